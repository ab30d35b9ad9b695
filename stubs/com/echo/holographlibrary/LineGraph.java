// Replacement for HoloGraphLibrary's LineGraph (not served on Maven Central): draws the Lines it holds,
// X scaled over the points' span, Y over the range given, the area under one line filled.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;

public class LineGraph extends View {
	final ArrayList<Line> lines = new ArrayList<Line>();
	private float minY;
	private float maxY;
	private int lineToFill = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(4);
	}

	public void addLine(Line line) {
		lines.add(line);
		invalidate();
	}

	public void setRangeY(float min, float max) {
		minY = min;
		maxY = max;
		invalidate();
	}

	public void setLineToFill(int index) {
		lineToFill = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// the X span of all points
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		for (Line line : lines) {
			for (LinePoint p : line.points) {
				minX = Math.min(minX, p.x);
				maxX = Math.max(maxX, p.x);
			}
		}
		float w = getWidth();
		float h = getHeight();
		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			Path path = new Path();
			float x = 0;
			for (int j = 0; j < line.points.size(); j++) {
				LinePoint p = line.points.get(j);
				x = (p.x - minX) / Math.max(1, maxX - minX) * w;
				float y = h - (p.y - minY) / (maxY - minY) * h;
				if (j == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(line.color);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			// close the line down to the bottom and fill it faintly
			if (i == lineToFill && !line.points.isEmpty()) {
				path.lineTo(x, h);
				path.lineTo((line.points.get(0).x - minX) / Math.max(1, maxX - minX) * w, h);
				path.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setAlpha(60);
				canvas.drawPath(path, paint);
			}
		}
	}
}
