/*
 * Lists a fixed set of temples and returns the code of the one the user taps. onCreate sets a
 * canceled result first, so leaving without a choice reports RESULT_CANCELED. InitView builds the
 * TempleInfo list in GetData and shows it through TempleAdapter. A tap puts that entry's code into
 * the "temple" extra, sets RESULT_OK and closes the screen.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import predictor.tw.ui.R;

public class AcTemples extends ActivityBase {

	private ListView lvTemples;
	private List<TempleInfo> list;
	private TempleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so any exit that is not a tap, such as Back, returns canceled
		// to the caller.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.ac_temples);
		InitView();
	}

	public void InitView() {
		OnItemClick onItemClick = new OnItemClick();
		lvTemples = (ListView) findViewById(R.id.lvTemples);
		lvTemples.setOnItemClickListener(onItemClick);
		list = GetData();
		adapter = new TempleAdapter(list);
		lvTemples.setAdapter(adapter);
	}

	/**
	 * Titles and descriptions come from string resources. The last constructor argument is the
	 * short code later returned to the caller in the "temple" extra.
	 */
	public List<TempleInfo> GetData() {
		List<TempleInfo> temples = new ArrayList<TempleInfo>();
		temples.add(new TempleInfo(getString(R.string.gy_temple),
				getString(R.string.gy_tip), R.drawable.temples_gy,"gy"));
		temples.add(new TempleInfo(getString(R.string.gg_temple),
				getString(R.string.gg_tip), R.drawable.temples_gg,"gg"));
		temples.add(new TempleInfo(getString(R.string.mz_temple),
				getString(R.string.mz_tip), R.drawable.temples_mz,"mz"));
		temples.add(new TempleInfo(getString(R.string.hdx_temple),
				getString(R.string.hdx_tip), R.drawable.temples_hdx,"hdx"));
		temples.add(new TempleInfo(getString(R.string.yl_temple),
				getString(R.string.yl_tip), R.drawable.temples_yl,"yl"));
		
		return temples;
	}
	
	/**
	 * Holds the same list instance the activity keeps, so the click handler's index into the
	 * activity's list lines up with the rows shown.
	 */
	public class TempleAdapter extends BaseAdapter {

		private List<TempleInfo> list;

		public TempleAdapter(List<TempleInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads entries from the list by position instead of going through
			// getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and filled from the entry at this position.
			View v = LayoutInflater.from(AcTemples.this).inflate(
					R.layout.temple_item, null);
			TextView tvTitle = (TextView) v.findViewById(R.id.tvName);
			tvTitle.setText(list.get(position).title);
			TextView tvDes = (TextView) v.findViewById(R.id.tvDes);
			tvDes.setText(list.get(position).des);
			ImageView imgTemple = (ImageView) v.findViewById(R.id.img);
			imgTemple.setImageResource(list.get(position).img);
			return v;
		}

	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent data=new Intent();
			// position indexes the same list the adapter displays, so the returned code matches
			// the tapped row.
			data.putExtra("temple", list.get(position).data);
			setResult(RESULT_OK,data);
			finish();
		}
	}
	
	class TempleInfo {
		String title,des,data;
		int img;

		public TempleInfo(String t, String d, int i,String data) {
			title = t;
			des = d;
			img = i;
			this.data=data;
		}
	}
}
