/*
 * Placeholder tab page that shows an empty FrameLayout; it only stores the bottom-bar listener the
 * host passes in, and reLoad does nothing.
 */
package predictor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class KaiYunFragment extends BaseFragment {
	/**
	 * Null until setOnMainBottomListener is called.
	 */
	private OnMainBottomListener onMainBottomListener;

	/** 页面滚动时让宿主移动底部栏 */
	public interface OnMainBottomListener {
		boolean onBottomOffset(float offset, boolean show);

		void autoShow();

		void autoHide();
	}

	public void setOnMainBottomListener(OnMainBottomListener onMainBottomListener) {
		this.onMainBottomListener = onMainBottomListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public void reLoad() {
	}
}
