package predictor.ui.newad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页顶部的自家广告位
 */
public class HttpsAdView extends FrameLayout {

	public HttpsAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startScroll() {
	}

	public void stopScroll() {
	}

	public void onAdDestory() {
	}
}
