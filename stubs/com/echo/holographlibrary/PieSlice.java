// Replacement for HoloGraphLibrary's PieSlice (not served on Maven Central): one coloured share of a PieGraph.
package com.echo.holographlibrary;

public class PieSlice {
	int color;
	float value;

	public void setColor(int color) {
		this.color = color;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
