/*
 * GridView that measures to the full height of all its rows instead of scrolling inside its
 * parent.
 */
package predictor.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ScrollView中展开全部行的GridView
 */
public class GrapeGridview extends GridView {

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, leaving 30 bits for the size, so
		// MAX_VALUE >> 2 is the largest size it can carry.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
