// Stand-in for the list-animation library's OnDismissCallback: what SwipeDismissAdapter tells of a row swiped off.
package com.haarman.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

public interface OnDismissCallback {

	void onDismiss(AbsListView listView, int[] reverseSortedPositions);
}
