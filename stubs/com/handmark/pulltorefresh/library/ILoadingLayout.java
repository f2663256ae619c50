/*
 * Part of the stand-in for Android-PullToRefresh (an outside library served as an apklib only): the
 * texts of the header that shows while pulling. See PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
