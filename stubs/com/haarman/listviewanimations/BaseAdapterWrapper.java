// Part of the stand-in for the list-animation library: the base of its wrapping adapters
// (SwingBottomInAnimationAdapter, SwipeDismissAdapter, ContextualUndoAdapter); hands every call on to the wrapped adapter.
package com.haarman.listviewanimations;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Only count, items, ids, stable ids and views are forwarded; view types and enabled state keep
 * BaseAdapter's defaults, unlike the library's wrapper.
 */
public class BaseAdapterWrapper extends BaseAdapter {

	protected final BaseAdapter adapter;

	public BaseAdapterWrapper(BaseAdapter adapter) {
		this.adapter = adapter;
		// a change in the wrapped adapter refreshes the list
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	// hands the list on to a wrapped wrapper
	public void setAbsListView(AbsListView listView) {
		if (adapter instanceof BaseAdapterWrapper) {
			((BaseAdapterWrapper) adapter).setAbsListView(listView);
		}
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}
}
