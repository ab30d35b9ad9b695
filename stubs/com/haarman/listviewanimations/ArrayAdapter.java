// Stand-in for the list-animation library's ArrayAdapter, written from the screens' calls:
// a BaseAdapter over a list of items that tells its list of every change.
package com.haarman.listviewanimations;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ArrayAdapter<T> extends BaseAdapter {

	private final List<T> items = new ArrayList<>();

	public void add(T item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> more) {
		items.addAll(more);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
