/*
 * Fragment whose view is an empty FrameLayout built from the inflater's context, with no layout
 * inflated and nothing attached to the container.
 */
package predictor.ui.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import predictor.ui.BaseFragment;

public class VIPSettingFragment3 extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
