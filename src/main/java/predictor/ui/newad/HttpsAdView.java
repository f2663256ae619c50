/*
 * Banner carousel view. On construction it shows the cached banner ads at once, then fetches the
 * list over HTTP, saves it and rebuilds the pager on the main thread. Each page is an image loaded
 * with Glide that opens the ad's link in AcWebView when tapped. Auto-advance is a runnable that
 * reposts itself on a main-looper Handler. startScroll starts it, and stopScroll or onAdDestory
 * removes it; it keeps reposting until one of those is called.
 */
package predictor.ui.newad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import predictor.ui.AcWebView;
import predictor.util.OkHttpUtils;

/**
 * 首页顶部的自家广告轮播：先显示缓存，再从服务器取新的列表；点击打开广告的网页
 */
public class HttpsAdView extends FrameLayout {
	/**
	 * Milliseconds between automatic page changes.
	 */
	private static final int INTERVAL = 3000;
	private final ViewPager pager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<HttpsAdInfo> ads = new ArrayList<HttpsAdInfo>();
	/**
	 * Guards startScroll so repeated calls do not post the runnable twice, which would double the
	 * advance rate.
	 */
	private boolean scrolling;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps back to 0 after the last page, so 3 ads cycle 0, 1, 2, 0. With one ad or none
			// it only reschedules itself.
			if (ads.size() > 1)
				pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size());
			// Reposting from inside run keeps the loop going until removeCallbacks clears it.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public HttpsAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Cached ads show right away, so the view is not blank while the request runs.
		show(HttpsAdUtil.getCache(context, "banner"));
		load();
	}

	private void load() {
		OkHttpUtils.get(HttpsAdUtil.URL, new Callback() {
			// A failed request leaves the cached ads on screen.
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					JSONObject answer = new JSONObject(response.body().string());
					// Only ResultCode "1" is accepted. Its Data string then replaces the whole
					// cache, including the cp ads read at the next start.
					if (!"1".equals(answer.optString("ResultCode")))
						return;
					HttpsAdUtil.saveCache(getContext(), answer.getString("Data"));
					// The pager is rebuilt through the main-looper handler so the view is changed
					// on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							show(HttpsAdUtil.getCache(getContext(), "banner"));
						}
					});
				} catch (Exception e) {
				}
			}
		});
	}

	private void show(List<HttpsAdInfo> list) {
		// The adapter reads the ads field, not the argument, so ads must be assigned before
		// setAdapter.
		ads = list;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ads.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, which is why destroyItem can cast it
				// back to a View to remove it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final HttpsAdInfo info = ads.get(position);
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The ad id is set as each image's content description.
				image.setContentDescription(info.getId());
				Glide.with((Activity) getContext()).load(info.getImageUrl()).into(image);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AcWebView.open(getContext(), info.getLinkUrl());
					}
				});
				// The page is added to the container here and removed again in destroyItem.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void startScroll() {
		if (!scrolling) {
			scrolling = true;
			handler.postDelayed(next, INTERVAL);
		}
	}

	public void stopScroll() {
		scrolling = false;
		handler.removeCallbacks(next);
	}

	public void onAdDestory() {
		stopScroll();
	}
}
