/*
 * Fragment base that records its host activity and context when attached, and gives no-op key and
 * new-intent hooks for subclasses to override.
 */
package predictor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * Base of the other version's tab pages.
 */
public class BaseFragment extends Fragment {
	protected Activity mActivity;
	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both fields stay null until the fragment is attached.
		this.context = context;
		mActivity = getActivity();
	}

	/** 返回true时宿主不再处理该按键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onNewIntent(Intent intent) {
	}
}
