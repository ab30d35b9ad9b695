// Replacement for the SwipeListView library's list (not served on Maven Central): a horizontal swipe
// on a row opens it, or closes it when open, and tells the listener; a tap stays a normal click.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {
	private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
	private final SparseBooleanArray opened = new SparseBooleanArray();
	private final int slop;
	private float downX;
	private int downPosition;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// remember where a touch starts
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		}
		float dx = ev.getX() - downX;
		// a swipe on a row toggles it; the list and rows get a cancel instead of the click
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION && Math.abs(dx) > slop) {
			boolean right = dx > 0;
			if (opened.get(downPosition)) {
				listener.onStartClose(downPosition, right);
				listener.onClosed(downPosition, right);
			} else {
				listener.onStartOpen(downPosition, 0, right);
				listener.onOpened(downPosition, right);
			}
			opened.put(downPosition, !opened.get(downPosition));
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
