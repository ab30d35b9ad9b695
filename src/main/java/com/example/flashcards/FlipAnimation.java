/*
 * Turns a view half a turn about its vertical center line in 500 ms and swaps the card's content
 * at the half-way point, when the card is edge-on. initialize runs before the first frame. It sets
 * the pivot and creates the Camera that applyTransformation needs. reverse must be called before
 * the animation starts. Subclasses override showOtherSide to swap other views.
 */
package com.example.flashcards;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

// turns a study or quiz card over about its vertical axis; fromView and toView are the same card
// (half way showOtherSide() changes what the card shows)
public class FlipAnimation extends Animation {

	private Camera camera;
	private TextView tv;
	private String question;
	private String answer;
	private LinearLayout imageSection;
	private Context context;
	private float centerX;
	private float centerY;
	private boolean forward = true;
	/**
	 * Makes showOtherSide run once, although every frame from the half-way point on reaches that
	 * branch; it is never reset, so each flip needs a new instance.
	 */
	private boolean turned = false;

	public FlipAnimation(View fromView, View toView, TextView tv, String question, String answer, LinearLayout imageSection, Context context) {
		this();
		this.tv = tv;
		this.question = question;
		this.answer = answer;
		this.imageSection = imageSection;
		this.context = context;
	}

	protected FlipAnimation() {
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	// turns back from the answer to the question
	public void reverse() {
		forward = false;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// first half turns the card edge-on, second half shows the other side
		float degrees = 180 * interpolatedTime;
		// Example: at 0.25 the angle is 45; at 0.75 it is 135 - 180 = -45, so the second half runs
		// from -90 back to 0 and the new side ends flat and unmirrored.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180;
			if (!turned) {
				turned = true;
				showOtherSide();
			}
		}
		if (!forward) {
			degrees = -degrees;
		}

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Translating by the center before and after makes the turn pivot on the middle of the
		// view, not its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	// answer without picture, or the question with its picture if the face showed it
	protected void showOtherSide() {
		if (forward) {
			tv.setText(answer);
			imageSection.setVisibility(View.INVISIBLE);
		} else {
			tv.setText(question);
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("faceImgShowing", false)) {
				imageSection.setVisibility(View.VISIBLE);
			}
		}
	}
}
