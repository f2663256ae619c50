/*
 * Binds MarkInfoKey history records to rows built from mark_history_item, reusing inflated rows
 * through a ViewHolder kept in each view's tag. Each row shows the date, a temple label derived
 * from the record's type code, the tag and an optional level.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import predictor.tw.ui.R;

/**
 * 
 * 该类是用于解签历史记录列表的适配器。
 * 
 */
public class MarkHistoryAdapter extends BaseAdapter {

	/**
	 * The list is held as given; count and items are read from it directly.
	 */
	private List<MarkInfoKey> data;
	private Context c;

	public MarkHistoryAdapter(List<MarkInfoKey> data, Context c) {
		super();
		this.data = data;
		this.c = c;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MarkInfoKey info = data.get(position);
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is passed in. Its four TextViews are looked
		// up once and cached in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(
					R.layout.mark_history_item, null);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.tvTemple = (TextView) convertView
					.findViewById(R.id.tvTemple);
			viewHolder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
			viewHolder.tvLevel = (TextView) convertView
					.findViewById(R.id.tvLevel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvDate.setText(info.date);
		// Upper-case type codes map to fixed labels. An unknown code sets nothing, so a recycled
		// row keeps its previous label.
		if ("GY".equals(info.type)) {
			viewHolder.tvTemple.setText("观音签");
		} else if ("GG".equals(info.type)) {
			viewHolder.tvTemple.setText("关帝签");
		} else if ("HDX".equals(info.type)) {
			viewHolder.tvTemple.setText("黄大仙签");
		} else if ("MZ".equals(info.type)) {
			viewHolder.tvTemple.setText("妈祖签");
		} else if ("YL".equals(info.type)) {
			viewHolder.tvTemple.setText("月老签");
		}
		viewHolder.tvTag.setText(info.tag);
		// The level is hidden when empty or "无", the placeholder MarkInfoKey.toString writes for
		// empty fields; otherwise "签" is appended. Visibility is set in both branches because rows
		// are recycled.
		if ("".equals(info.level) || "无".equals(info.level)) {
			viewHolder.tvLevel.setVisibility(View.GONE);
		} else {
			viewHolder.tvLevel.setVisibility(View.VISIBLE);
			viewHolder.tvLevel.setText(info.level + "签");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvDate;
		TextView tvTemple;
		TextView tvTag;
		TextView tvLevel;
	}
}
