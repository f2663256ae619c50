/*
 * Stand-in for MPAndroidChart 1.x (not served by Maven Central): the listener a chart tells when a
 * value is tapped.
 */
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

public interface OnChartValueSelectedListener {

	void onValuesSelected(Entry[] values, Highlight[] highlights);

	void onNothingSelected();
}
