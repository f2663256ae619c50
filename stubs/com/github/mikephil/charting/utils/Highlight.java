/*
 * Stand-in for MPAndroidChart 1.x (not served by Maven Central): the highlighted x index of a
 * data set.
 */
package com.github.mikephil.charting.utils;

public class Highlight {
	private final int xIndex;
	private final int dataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		this.xIndex = xIndex;
		this.dataSetIndex = dataSetIndex;
	}
}
