// Stand-in for the list-animation library's SwipeDismissAdapter, written from the screens' calls:
// wraps an adapter; once it has its list, a row swiped off to either side goes to the callback (see SwipeDismissListViewTouchListener).
package com.haarman.listviewanimations.itemmanipulation;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.BaseAdapterWrapper;

public class SwipeDismissAdapter extends BaseAdapterWrapper {

	private final OnDismissCallback callback;

	public SwipeDismissAdapter(BaseAdapter adapter, OnDismissCallback callback, Context context) {
		super(adapter);
		this.callback = callback;
	}

	@Override
	public void setAbsListView(AbsListView listView) {
		listView.setOnTouchListener(new SwipeDismissListViewTouchListener(listView, callback));
	}
}
