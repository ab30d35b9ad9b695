// Stand-in for the list-animation library's ContextualUndoAdapter, written from the editors' calls: they only build one
// around their adapter and implement its DeleteItemCallback, so it passes everything on (the undo row ids go unused).
package com.haarman.listviewanimations.itemmanipulation.contextualundo;

import android.widget.BaseAdapter;

import com.haarman.listviewanimations.BaseAdapterWrapper;

public class ContextualUndoAdapter extends BaseAdapterWrapper {

	/**
	 * Never calls deleteItem; the library shows an undo row first.
	 */
	public ContextualUndoAdapter(BaseAdapter adapter, int undoLayoutId, int undoButtonId) {
		super(adapter);
	}

	public interface DeleteItemCallback {

		void deleteItem(int position);
	}
}
