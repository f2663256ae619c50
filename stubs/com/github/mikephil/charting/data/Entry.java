/*
 * Stand-in for MPAndroidChart 1.x (not served by Maven Central): one value of a chart at an x
 * index, as the app's WeekChartView hands it to its selection listener.
 */
package com.github.mikephil.charting.data;

public class Entry {
	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public int getXIndex() {
		return xIndex;
	}
}
