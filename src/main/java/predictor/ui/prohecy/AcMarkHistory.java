/*
 * Lists the fortune readings saved in local preferences and lets the user open, delete or sync
 * them. Tapping a row loads the full reading from MarkDatabaseUtil and opens AcJieqianResult with
 * from set to "history". Long-pressing a row records its position in delId and shows a one-button
 * delete dialog. Tapping the sync bar runs MarkHistoryAsyncTask, which on a background thread
 * merges cloud records with pending local uploads and deletions and saves the result to the cloud.
 * On success it writes that result locally and rebuilds the list adapter.
 */
package predictor.ui.prohecy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.ui.lovematch.LoveUtil;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.utilies.Translation;
import predictor.x.MoneyUI;

/**
 * 历史签文页面
 */
public class AcMarkHistory extends ActivityBase {
	private ListView lvMarkHistory;
	private MarkHistoryAdapter adapter;
	/**
	 * Backing list shared with the adapter: a deletion removes from it directly, and a successful
	 * sync replaces it with a fresh read from preferences.
	 */
	private List<MarkInfoKey> list;

	// 顶部刷新控件变量
	private RelativeLayout rlSync;
	private ImageView imgFresh;
	private UserInfo userInfo;

	private MyDialog dialog;
	/**
	 * Position chosen by the latest long press, or -1 when none is pending; the delete button uses
	 * it and then resets it.
	 */
	private int delId = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mark_history);

		initView();
		TitleUtil.addBackBtn(this);
		ShareUtils.InitShare(R.id.rlParent, R.id.btnShare, R.id.adView, this);
	}

	/** 初始化顶部刷新栏,dialog,列表数据,点击事件 **/
	private void initView() {
		initRefresh();
		dialog = new MyDialog(this);
		Button btnDel = (Button) LayoutInflater.from(this).inflate(
				R.layout.history_del_dialog, null);
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The entry is removed from preferences first and then from the in-memory list at
				// the same position, so both stay aligned with the adapter.
				PreferenceMarkHistory.delHistory(AcMarkHistory.this,
						list.get(delId), UserLocal.IsLogin(AcMarkHistory.this));
				Toast.makeText(AcMarkHistory.this, R.string.del_suc,
						Toast.LENGTH_SHORT).show();
				list.remove(delId);
				delId = -1;
				adapter.notifyDataSetInvalidated();
				dialog.dismiss();
			}
		});

		dialog.setContentView(btnDel);
		lvMarkHistory = (ListView) findViewById(R.id.lvMarkHistory);
		list = getData();
		adapter = new MarkHistoryAdapter(list, this);
		lvMarkHistory.setAdapter(adapter);

		// listview子项点击事件处理，跳转到解签结果页面
		lvMarkHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The result page opens only when the database returns a reading for the saved
				// key; otherwise the tap does nothing.
				MyMarkInfo markInfo = MarkDatabaseUtil.getMarkInfoById(
						AcMarkHistory.this, list.get(position));
				if (markInfo != null) {
					Intent intent = new Intent(AcMarkHistory.this,
							AcJieqianResult.class);
					intent.putExtra("from", "history");
					intent.putExtra("markInfo", markInfo);

					startActivity(intent);
				}
			}
		});

		// lsitview长按事件处理 弹出dialog
		lvMarkHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				delId = position;
				dialog.show();
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
	}

	/** 初始化顶部刷新栏 **/
	private void initRefresh() {
		rlSync = (RelativeLayout) findViewById(R.id.rlSync);
		imgFresh = (ImageView) findViewById(R.id.imgFresh);
		rlSync.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new task is created on each tap, because an AsyncTask instance can be executed
				// only once.
				new MarkHistoryAsyncTask().execute();
			}
		});
	}

	/** 获取当前手机设备已经保存的历史签文记录 **/
	private List<MarkInfoKey> getData() {
		return PreferenceMarkHistory.getHistory(this);
	}

	/** 繁體轉换 **/
	private String fanyi(String simple) {

		if (CommonData.isTrandition()) {
			return Translation.ToTradition(simple);
		}
		return simple;
	}

	private List<MarkInfoKey> listOld;

	/**
	 * This runs on the background thread. It starts from the cloud records, appends local pending
	 * uploads, removes pending deletions, and saves the result to the cloud. It returns the save
	 * state. Each task keeps the listOld it built, so its onPostExecute stores that same list
	 * locally even while a later task builds the next one.
	 */
	private int uploadMark() {

		// 从本地读取需要上传的历史记录
		List<MarkInfoKey> listUpload = PreferenceMarkHistory
				.getNeedUpload(this);
		// 从本地读取需要删除的历史记录
		List<MarkInfoKey> listDelete = PreferenceMarkHistory
				.getNeedDelete(this);

		// 从网络中读取云端的签号记录
		listOld = MarkHistoryNetUtil.getMarkHistoryData(this, userInfo.User);
		// A null cloud read is reported as state 0, the same code the task uses for no network.
		if (listOld == null) {
			return 0;
		}
		listOld.addAll(listUpload);

		// 进行要删除项的检索
		List<Integer> dels = new ArrayList<Integer>();
		// Each matching index is collected once, even if several pending deletions equal the same
		// record.
		for (MarkInfoKey del : listDelete) {
			for (int i = 0; i < listOld.size(); i++) {
				MarkInfoKey old = listOld.get(i);
				if (old.equals(del) && !dels.contains(i)) {
					dels.add(i);
				}
			}
		}
		// 从大到小删除指定项，避免下标偏移
		Collections.sort(dels, Collections.reverseOrder());
		for (Integer i : dels) {
			// intValue() selects List.remove(int), so removal is by position rather than by
			// searching for an Integer object. For example, indices [1, 3] are removed as 3 and
			// then 1, so index 1 still points at the intended record.
			listOld.remove(i.intValue());
		}
		// The value returned by saveMarkHistory becomes the task state; onPostExecute acts on 1, 0
		// and 2.
		int state = MarkHistoryNetUtil.saveMarkHistory(this, userInfo.User,
				listOld);
		return state;
	}

	class MarkHistoryAsyncTask extends AsyncTask<Void, Void, Void> {

		public MarkHistoryAsyncTask() {
			// The animation is loaded when the task is created on the UI thread and is started in
			// onPreExecute.
			rotate = AnimationUtils.loadAnimation(AcMarkHistory.this,
					R.anim.fresh_rotate);
		}

		private Animation rotate;
		/**
		 * Stays -1 unless doInBackground assigns it; any code other than 0, 1 or 2 shows no
		 * message but still stops the animation.
		 */
		private int state = -1;
		private List<MarkInfoKey> merged;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			imgFresh.startAnimation(rotate);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 成功，更新列表
			if (state == 1) {
				// The merged list is written locally only on state 1. The list and adapter are
				// then rebuilt from preferences rather than from merged itself.
				PreferenceMarkHistory.saveHistorys(AcMarkHistory.this, merged);
				list = getData();
				adapter = new MarkHistoryAdapter(list, AcMarkHistory.this);
				lvMarkHistory.setAdapter(adapter);
				Toast.makeText(AcMarkHistory.this, R.string.asys_success,
						Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				Toast.makeText(AcMarkHistory.this,
						R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				MoneyUI.ShowToLoginDialog(AcMarkHistory.this);
			}
			imgFresh.clearAnimation();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 首先获取用户登录标识
			if (UserLocal.IsLogin(AcMarkHistory.this)) {
				// Stored on the activity because uploadMark reads userInfo.User.
				userInfo = UserLocal.ReadUser(AcMarkHistory.this);
				// 其次判断网络是否可用
				if (LoveUtil.isNetworkConnected(AcMarkHistory.this)) {
					// 首先从云端下载签号记录，然后与本地数据进行合并
					state = uploadMark();
					merged = listOld;

				}
				// 网络不可用
				else {
					state = 0;
				}
			}
			// 未登录
			else {
				state = 2;
			}
			return null;
		}
	}

}
