/*
 * Adapts a list of PageFirstBean entries to rows inflated from item_page_first, each showing the
 * entry's icon and description. setList swaps the list and refreshes the view. getList hands back
 * the same list, so changes made through it show only after notifyDataSetChanged.
 */
package predictor.ui.fragmentPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.fragmentPage.model.PageFirstBean;

public class PageFirstAdapter extends BaseAdapter {
	private List<PageFirstBean> list;
	private final Context context;

	public PageFirstAdapter(List<PageFirstBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public List<PageFirstBean> getList() {
		return list;
	}

	public void setList(List<PageFirstBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused with only their image and text rebound. Inflating with the
		// parent but without attaching keeps the parent's layout params without adding the view
		// twice.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_page_first, parent, false);
		PageFirstBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.img_page_first)).setImageResource(bean.icon);
		((TextView) convertView.findViewById(R.id.tv_page_first)).setText(bean.description);
		return convertView;
	}
}
