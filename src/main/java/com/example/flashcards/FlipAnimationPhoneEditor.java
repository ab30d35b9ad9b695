package com.example.flashcards;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// turns the phone editor's card over: half way the face holder goes and the back holder shows
public class FlipAnimationPhoneEditor extends Animation {

	private Camera camera;
	private View fromView;
	private View toView;
	private float centerX;
	private float centerY;
	private boolean forward = true;
	private boolean turned = false;

	public FlipAnimationPhoneEditor(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	// turns from the back to the face
	public void reverse() {
		forward = false;
		View switchView = toView;
		toView = fromView;
		fromView = switchView;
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
		// first half turns the card edge-on, second half shows the other holder
		float degrees = 180 * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			degrees -= 180;
			if (!turned) {
				turned = true;
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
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
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
