// Replacement for HoloGraphLibrary's LinePoint (not served on Maven Central): one point of a Line.
package com.echo.holographlibrary;

public class LinePoint {
	float x;
	float y;

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
