/*
 * ScrollView that reports each scroll change to one optional callback, passing only the new
 * horizontal and vertical offsets.
 */
package predictor.myview.observableScrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知滚动位置的ScrollView
 */
public class ObservableScrollView extends ScrollView {
	/**
	 * Null until set; setting a new callback replaces the old one.
	 */
	private OnScrollChangedCallback onScrollChangedCallback;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		onScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// super runs first, so the view's own scroll handling is done before the callback sees the
		// offsets.
		if (onScrollChangedCallback != null)
			onScrollChangedCallback.onScroll(l, t);
	}
}
