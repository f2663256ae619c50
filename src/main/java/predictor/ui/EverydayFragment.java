/*
 * Placeholder tab page: each onCreateView returns a new empty FrameLayout, and setTop does
 * nothing.
 */
package predictor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EverydayFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public void setTop() {
	}
}
