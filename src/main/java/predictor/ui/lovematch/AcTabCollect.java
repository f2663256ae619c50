/*
 * Fragment for the collect tab. It inflates its view once, and its list is filled through
 * BaseFragment's lazyLoad the first time the tab is shown. A background task reads the locally
 * stored collect list, and if that is empty it asks the server and stores the result locally. On
 * the UI thread, the result is bound to the list view through a UserMatchAdapter.
 */
package predictor.ui.lovematch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.user.UserLocal;

/**
 * 收藏的红线
 */
public class AcTabCollect extends BaseFragment {
	private static final int COLLECT = 1;
	/**
	 * Public, so other code can set it back to true and force a reload on the next visible hint.
	 * It starts true so the first showing loads.
	 */
	public boolean isChange = true;
	public List<LoveMatchInfo> list;
	public UserMatchAdapter adapter;
	private Context context;
	private View v;
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so later onCreateView calls return the same view with its list
		// intact.
		if (null == v) {
			v = inflater.inflate(R.layout.ac_tab_conversation, container, false);
			isPrepared = true;
			context = getActivity();
		}
		return v;
	}

	@Override
	protected void lazyLoad() {
		// Loads only when the view is inflated, the tab is visible and the data is marked changed.
		// isChange is cleared before the task starts, so a repeated hint does not start a second
		// load.
		if (isPrepared && isVisible && isChange) {
			isChange = false;
			new LoadData(UserLocal.ReadUser(context).User).execute();
		}
	}

	/** 先读本地的收藏，没有时向服务器要 */
	class LoadData extends AsyncTask<Void, Void, List<LoveMatchInfo>> {
		private String name;

		public LoadData(String name) {
			this.name = name;
		}

		@Override
		protected List<LoveMatchInfo> doInBackground(Void... params) {
			List<LoveMatchInfo> temp = LoveMatchLocal.ReadList(context, false, COLLECT);
			// An empty local list triggers a server fetch, and its result is written locally so
			// later loads can be served locally.
			if (temp.size() == 0) {
				temp = LoveUtil.getCollectList(name, context);
				LoveMatchLocal.WriteList(temp, context, Context.MODE_PRIVATE, false, COLLECT);
			}
			return temp;
		}

		@Override
		protected void onPostExecute(List<LoveMatchInfo> result) {
			list = result;
			adapter = new UserMatchAdapter(list, context, "collect");
			((ListView) v.findViewById(R.id.lvUserList)).setAdapter(adapter);
		}
	}
}
