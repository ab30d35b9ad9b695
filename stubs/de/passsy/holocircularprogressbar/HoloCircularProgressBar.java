// Replacement for the HoloCircularProgressBar library's view (not served on Maven Central):
// a ring filled to its progress (0..1) in the progress colour over a grey track.
package de.passsy.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {
	private float progress;
	private int progressColor = Color.parseColor("#FFBB33");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	// the screens' ObjectAnimator animates "progress"
	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void settheProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	// grey track, then the arc from the top clockwise
	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The ring width is fixed at a tenth of the side here; the library takes it from a layout
		// attribute and draws a thumb.
		float stroke = size / 10;
		paint.setStrokeWidth(stroke);
		RectF oval = new RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(progressColor);
		canvas.drawArc(oval, -90, 360 * progress, false, paint);
	}
}
