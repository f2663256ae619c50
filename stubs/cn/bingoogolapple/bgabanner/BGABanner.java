/*
 * Replacement for the BGABanner library (cn.bingoogolapple:bga-banner, whose builds for this code
 * are not served): a swipeable row of local images. A click on the enter (or skip) view goes to the
 * guide delegate; banners side by side in one parent page in step.
 */
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BGABanner extends RelativeLayout {
	private final ViewPager pager;
	private int[] images = new int[0];
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

	public interface GuideDelegate {
		void onClickEnterOrSkip();
	}

	public BGABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ViewGroup parent = (ViewGroup) getParent();
				for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
					View sibling = parent.getChildAt(i);
					if (sibling instanceof BGABanner && sibling != BGABanner.this)
						((BGABanner) sibling).pager.setCurrentItem(position);
				}
			}
		});
	}

	/**
	 * localImageSize is ignored: each page sets its image straight from the drawable id, whereas
	 * the library uses these bounds to scale the decoded image.
	 */
	public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... drawableIds) {
		this.scaleType = scaleType;
		images = drawableIds;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(BGABanner.this.scaleType);
				image.setImageResource(images[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onClickEnterOrSkip();
			}
		};
		Activity activity = (Activity) getContext();
		if (enterResId != 0)
			activity.findViewById(enterResId).setOnClickListener(click);
		if (skipResId != 0)
			activity.findViewById(skipResId).setOnClickListener(click);
	}
}
