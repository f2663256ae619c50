/*
 * Support-library fragment base that records the visible hint and calls lazyLoad only when the
 * hint is true and the view already exists. A true hint that arrives before onCreateView loads
 * nothing.
 */
package predictor.ui.pray;

import android.support.v4.app.Fragment;

/**
 * 功德簿各页的基类：页面已建好且切换到可见时才加载（lazyLoad）
 */
public abstract class BookFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisible && getView() != null)
			lazyLoad();
	}

	protected abstract void lazyLoad();
}
