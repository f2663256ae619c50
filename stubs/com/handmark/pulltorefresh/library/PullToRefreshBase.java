/*
 * Stand-in for Android-PullToRefresh (an outside library served as an apklib only, which Maven puts
 * on no class path): a view that holds a scrolling view under a header. Pulling the view down from
 * its top past a threshold, or setRefreshing(), shows "正在载入…" in the header and calls the
 * refresh listener; onRefreshComplete() hides the header again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a text header above the wrapped view during a pull or refresh, but, unlike the library,
 * never moves the header or view with the finger.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final T refreshableView;
	private final float threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private CharSequence lastUpdated;
	private boolean refreshing;
	private float downY;
	private boolean pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = 60 * context.getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view is scrolled to its very top, so a pull can start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				lastUpdated = label;
				if (refreshing)
					ShowHeader("正在载入…");
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * doScroll is ignored; the library scrolls the header into view when it is true.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (refreshing)
			return;
		refreshing = true;
		ShowHeader("正在载入…");
		if (listener != null)
			listener.onRefresh(this);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private void ShowHeader(String text) {
		header.setText(lastUpdated == null ? text : text + "\n最后更新：" + lastUpdated);
		header.setVisibility(VISIBLE);
	}

	/**
	 * Only pulls from the top start here; the library also refreshes on pulls from the end in
	 * PULL_FROM_END or BOTH.
	 */
	private boolean CanPull() {
		return !refreshing && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && CanPull() && event.getY() - downY > threshold / 4) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pulled = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return CanPull();
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !CanPull())
				return false;
			pulling = true;
			ShowHeader(pulled > threshold ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling)
				return false;
			pulling = false;
			if (pulled > threshold && event.getAction() == MotionEvent.ACTION_UP)
				setRefreshing(true);
			else
				header.setVisibility(GONE);
			return true;
		}
		return false;
	}
}
