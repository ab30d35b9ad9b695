// Replacement for HoloGraphLibrary's PieGraph (not served on Maven Central): draws its slices
// as a ring of the given thickness, each slice's arc in proportion to its value.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;

public class PieGraph extends View {
	final ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	private int thickness;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void removeSlices() {
		slices.clear();
		invalidate();
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		invalidate();
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice s : slices) {
			total += s.value;
		}
		float size = Math.min(getWidth(), getHeight());
		RectF oval = new RectF(thickness / 2f, thickness / 2f, size - thickness / 2f, size - thickness / 2f);
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		paint.setStrokeWidth(thickness);
		// slices one after another clockwise from the top
		float start = -90;
		for (PieSlice s : slices) {
			float sweep = s.value / total * 360;
			paint.setColor(s.color);
			// Slices meet with no gap and ignore taps, unlike the library's PieGraph, which pads
			// between slices and reports a tapped one.
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}
}
