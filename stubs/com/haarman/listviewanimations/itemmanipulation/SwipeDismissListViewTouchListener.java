// Part of the stand-in for the list-animation library's swipe-to-dismiss: the touch listener SwipeDismissAdapter sets on its list.
// A row dragged sideways past a quarter of its width slides out; the direction goes into the default SharedPreferences
// as "dismissright" (true for right), then the callback's onDismiss gets the row's position. Taps stay the list's.
package com.haarman.listviewanimations.itemmanipulation;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	private final AbsListView listView;
	private final OnDismissCallback callback;
	private final int slop;
	private float downX;
	private float downY;
	private int position;
	private View row;
	private boolean swiping;

	public SwipeDismissListViewTouchListener(AbsListView listView, OnDismissCallback callback) {
		this.listView = listView;
		this.callback = callback;
		slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// the row under the finger, if any
			downX = event.getX();
			downY = event.getY();
			position = listView.pointToPosition((int) downX, (int) downY);
			row = listView.getChildAt(position - listView.getFirstVisiblePosition());
			swiping = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// a sideways drag past the slop becomes a swipe: the list drops its press
			if (!swiping && row != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				row.setTranslationX(dx);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			// Only distance counts here: the library also dismisses a quick fling and collapses
			// the row's height before reporting.
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > row.getWidth() / 4) {
				// slide the row out, then store the direction and report the row
				final View dismissed = row;
				final int dismissedPosition = position;
				row.animate().translationX(dx > 0 ? row.getWidth() : -row.getWidth()).alpha(0).setDuration(200).withEndAction(new Runnable() {
					@Override
					public void run() {
						PreferenceManager.getDefaultSharedPreferences(listView.getContext()).edit().putBoolean("dismissright", dx > 0).commit();
						callback.onDismiss(listView, new int[] {dismissedPosition});
						dismissed.setTranslationX(0);
						dismissed.setAlpha(1);
					}
				});
			} else {
				// not far enough: back into place
				row.animate().translationX(0).setDuration(200);
			}
			return true;
		}
		return false;
	}
}
