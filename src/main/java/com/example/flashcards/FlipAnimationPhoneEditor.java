/*
 * Uses the same turn, but at its half-way point hides one editor view and shows the other. reverse
 * also swaps the two, so turning back hides the back and shows the face again.
 */
package com.example.flashcards;

import android.view.View;

// turns the phone editor's card over: half way the face holder goes and the back holder shows
public class FlipAnimationPhoneEditor extends FlipAnimation {

	private View fromView;
	private View toView;

	public FlipAnimationPhoneEditor(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
	}

	// turns from the back to the face
	@Override
	public void reverse() {
		super.reverse();
		View switchView = toView;
		toView = fromView;
		fromView = switchView;
	}

	@Override
	protected void showOtherSide() {
		fromView.setVisibility(View.GONE);
		toView.setVisibility(View.VISIBLE);
	}
}
