/*
 * List adapter that shows one row per PaperInfo from the given list. It reuses recycled rows and
 * converts name and function to traditional Chinese when the locale calls for it.
 */
package predictor.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import predictor.paper.PaperInfo;
import predictor.tw.ui.R;
import predictor.utilies.Translation;

/**
 * 符的列表：名称与功用
 */
public class PaperAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes to the list show after notifyDataSetChanged.
	 */
	private final List<PaperInfo> list;
	private final Activity activity;

	public PaperAdapter(List<PaperInfo> list, Activity activity) {
		this.list = list;
		this.activity = activity;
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
		// The position doubles as the id, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.item_paper, parent, false);
		PaperInfo info = list.get(position);
		String name = info.name, function = info.function;
		// This is checked on every bind, so a locale change shows on the next redraw without
		// rebuilding the adapter.
		if (CommonData.isTrandition()) {
			name = Translation.ToTradition(name);
			function = Translation.ToTradition(function);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(name);
		((TextView) convertView.findViewById(R.id.tvFunction)).setText(function);
		return convertView;
	}
}
