/*
 * Pages through a caller-owned list of maps and builds each page from that map's "image" entry
 * through GenerateGodPager. The page is added straight to the container and removed again when the
 * pager discards it.
 */
package predictor.ui.pray;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * 神仙翻页：每页一张神像（data中的image）
 */
public class MyPageAdapter extends PagerAdapter {
	private Context context;
	private List<Map<String, Object>> data;

	public MyPageAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page view itself is returned as the key object, so isViewFromObject can compare by
		// identity and destroyItem can cast the object back to a View; the "image" entry is cast
		// to Integer.
		View view = GenerateGodPager.getGodPager(context, (Integer) data.get(position).get("image"));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
