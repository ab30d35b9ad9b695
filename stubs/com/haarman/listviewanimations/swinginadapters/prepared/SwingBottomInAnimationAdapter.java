// Stand-in for the list-animation library's SwingBottomInAnimationAdapter, written from the screens' calls:
// wraps an adapter (setAbsListView hands the list on to a wrapped SwipeDismissAdapter); a row rises from the list's bottom the first time it shows.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.BaseAdapterWrapper;

public class SwingBottomInAnimationAdapter extends BaseAdapterWrapper {

	private int lastShown = -1;

	public SwingBottomInAnimationAdapter(BaseAdapter adapter) {
		super(adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// a row not shown before rises from the bottom
		if (position > lastShown) {
			lastShown = position;
			view.setTranslationY(parent.getHeight());
			view.animate().translationY(0).setDuration(300);
		}
		return view;
	}
}
