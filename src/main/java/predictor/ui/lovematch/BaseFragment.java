/*
 * Turns setUserVisibleHint into onVisible and onInvisible hooks and records the hint in isVisible.
 * By default onVisible calls lazyLoad, which each subclass implements and guards for itself.
 */
package predictor.ui.lovematch;

import android.app.Fragment;

/**
 * 标签页的基类：可见时才加载（lazyLoad）
 */
public abstract class BaseFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser)
			onVisible();
		else
			onInvisible();
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected abstract void lazyLoad();

	protected void onInvisible() {
	}
}
