// Replacement for HoloGraphLibrary's Line (not served on Maven Central): the points a LineGraph joins, in one colour.
package com.echo.holographlibrary;

import java.util.ArrayList;

public class Line {
	final ArrayList<LinePoint> points = new ArrayList<LinePoint>();
	int color;

	public void addPoint(LinePoint point) {
		points.add(point);
	}

	public void setColor(int color) {
		this.color = color;
	}
}
