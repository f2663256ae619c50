/*
 * Inflates ac_temples and fills its ListView with five temples, each built from string and
 * drawable resources plus a lowercase code. Tapping a row passes that TempleInfo to the listener,
 * if one is set. The list is filled once in the constructor and never changes, so a row position
 * always points at the same entry.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import predictor.tw.ui.R;

/**
 * 选择寺庙的view(放在MyDialog中)，点一座寺庙即通知监听器
 */
public class TempleChooseView extends LinearLayout {
	private List<TempleInfo> list = new ArrayList<TempleInfo>();
	private OnItemClickListner itemClickListner;

	public TempleChooseView(Context context) {
		super(context);
		inflate(context, R.layout.ac_temples, this);
		// The order of these adds is both the on-screen order and the position the click handler
		// receives.
		list.add(new TempleInfo(context.getString(R.string.gy_temple), context.getString(R.string.gy_tip), R.drawable.temples_gy, "gy"));
		list.add(new TempleInfo(context.getString(R.string.gg_temple), context.getString(R.string.gg_tip), R.drawable.temples_gg, "gg"));
		list.add(new TempleInfo(context.getString(R.string.mz_temple), context.getString(R.string.mz_tip), R.drawable.temples_mz, "mz"));
		list.add(new TempleInfo(context.getString(R.string.hdx_temple), context.getString(R.string.hdx_tip), R.drawable.temples_hdx, "hdx"));
		list.add(new TempleInfo(context.getString(R.string.yl_temple), context.getString(R.string.yl_tip), R.drawable.temples_yl, "yl"));
		ListView lvTemples = (ListView) findViewById(R.id.lvTemples);
		lvTemples.setAdapter(new BaseAdapter() {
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
				// The position also serves as the row id, which stays stable because the list
				// never changes.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a fresh temple_item row and fills its name, description and
				// image from the entry at position.
				View v = inflate(getContext(), R.layout.temple_item, null);
				((TextView) v.findViewById(R.id.tvName)).setText(list.get(position).title);
				((TextView) v.findViewById(R.id.tvDes)).setText(list.get(position).des);
				((ImageView) v.findViewById(R.id.img)).setImageResource(list.get(position).img);
				return v;
			}
		});
		lvTemples.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, tapping a row does nothing.
				if (itemClickListner != null)
					itemClickListner.onItemClick(list.get(position));
			}
		});
	}

	public void setItemClickListner(OnItemClickListner l) {
		itemClickListner = l;
	}

	/**
	 * Receives the TempleInfo of the tapped row; its data field holds the lowercase temple code.
	 */
	public interface OnItemClickListner {
		void onItemClick(TempleInfo templeInfo);
	}
}
