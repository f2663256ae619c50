/*
 * History page of the book. Once it is visible with its view built, it reads the saved wishes from
 * WishSharePrefent and binds each wish's date, name and text into a SimpleAdapter list. tvEmpty
 * shows when there are no rows.
 */
package predictor.ui.pray;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.tw.ui.R;

/**
 * 功德簿的历史页：列出保存过的心愿，新的在前；isChange为true时下次显示重新读取
 */
public class FragmentHistoryTab extends BookFragment {
	/**
	 * Starts true so the first visible hint loads. lazyLoad clears it, so later hints keep the
	 * current list until something sets it true again.
	 */
	public boolean isChange = true;
	private ListView lvHistory;

	public static FragmentHistoryTab newInstance() {
		return new FragmentHistoryTab();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pray_history, container, false);
		lvHistory = (ListView) view.findViewById(R.id.lvHistory);
		// The ListView shows this empty view by itself whenever the adapter has no rows.
		lvHistory.setEmptyView(view.findViewById(R.id.tvEmpty));
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isChange)
			return;
		isChange = false;
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (PrayWish wish : WishSharePrefent.getPrayWishs(getActivity(), "")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("date", wish.date);
			map.put("name", wish.name);
			map.put("wish", wish.wish);
			data.add(map);
		}
		// Keys and view ids pair by position: date goes to tvDate, name to tvName and wish to
		// tvWish.
		lvHistory.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_pray_history,
				new String[] { "date", "name", "wish" }, new int[] { R.id.tvDate, R.id.tvName, R.id.tvWish }));
	}
}
