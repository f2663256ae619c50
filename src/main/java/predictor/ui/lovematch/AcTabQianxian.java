/*
 * Shows the recently viewed matches in a pull-to-refresh list. The first lazy load reads the
 * stored NORMAL list and binds it. It then either starts a refresh after 200 ms when the list is
 * empty, or walks portraits on a snapshot thread. Each refresh runs MyThread off the main thread.
 * That thread opens portrait setup if the user still has the default portrait; otherwise, while
 * the remaining count is positive, it asks LoveMatchServer for matches not already listed. Results
 * travel through LoadHandler to the main thread, where they are prepended, redrawn and saved.
 * Hiding the fragment saves the list again.
 */
package predictor.ui.lovematch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.love.LoveMatchServer;
import predictor.tw.ui.R;
import predictor.ui.AcLoveMatchSetPortrait;
import predictor.user.PortraitUtils;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.user.UserUtils;

/**
 * 最新查看的
 */
public class AcTabQianxian extends BaseFragment
{

	public List<LoveMatchInfo> list;
	public UserMatchAdapter adapter;
	public List<String> exceptList;
	private boolean mHasLoadedOnce;
	private Context context;
	private Handler loadHandler;
	private UserInfo userInfo;
	private static final int LOAD_OK = 1;
	private static final int LOAD_FAIL = 2;

	public PullToRefreshListView lvUserList;

	private List<Map<String, Object>> msgList = new ArrayList<Map<String, Object>>();
	private RemindPortraitHandler remindPortraitHandler;
	public static final int SET_PORTRAIT = 2;
	private static final int COLLECT = 1;
	private static final int CHAT = 2;
	private static final int NORMAL = 3;
	private View v;
	private UpdateImageHandler updateImageHandler;
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 判断如果已经实例化过，就不再重新实例化，有则直接取出
		if (null == v) {
			v = inflater.inflate(R.layout.ac_tab_qianxian, container, false);
			isPrepared = true;
			context = getActivity();
			// Marks the fragment visible as soon as its view exists, so the visibility checks in
			// lazyLoad can pass on first creation.
			setUserVisibleHint(true);
		}
		return v;
	}

	/**
	 * 判断是否界面可视的回调 初次加载要做的取得第一屏数据的操作写在这里
	 **/
	@Override
	protected void lazyLoad() {
		// mHasLoadedOnce limits InitView to one run per fragment instance; later data arrives only
		// through pull-to-refresh.
		if(isPrepared&&isVisible&&!mHasLoadedOnce){//当前已经初始化View，并且可见了，出于优化考虑，不再重新加载
			mHasLoadedOnce=true;
			InitView();
		}
	}

	private void InitView() {
		userInfo = UserLocal.ReadUser(context);
		list = LoveMatchLocal.ReadList(context, false, NORMAL);
		adapter = new UserMatchAdapter(list, context, "qianxian");
		adapter.setOnCollectChangeListner(new UserMatchAdapter.OnCollectChangeListner()
		{
			@Override
			public void OnCollectChange() {
				//当前片段被收藏，去改变收藏的isChange
				AcTabCollect collect = (AcTabCollect) getFragmentManager().findFragmentByTag(AcTabCollect.class.getSimpleName());
				// The collect tab is found by its simple class name as tag and flagged through
				// isChange after a collect change here.
				collect.isChange = true;
			}
		});
		lvUserList = (PullToRefreshListView) v.findViewById(R.id.lvUserList);
		lvUserList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvUserList.setAdapter(adapter);
		loadHandler = new LoadHandler();
		remindPortraitHandler = new RemindPortraitHandler();
		updateImageHandler = new UpdateImageHandler();
		lvUserList.setOnRefreshListener(new OnRefreshList());
		//如果本地数据为0，则主动加载联网的数据
		if (list.size() == 0) {
			// After 200 ms the list is put into the refreshing state, so an empty tab fetches from
			// the server as a manual pull would.
			new Handler().postDelayed(new Runnable()
			{
				public void run() {
					lvUserList.setRefreshing(true);
				}
			}, 200);
		}else{
			// A copy is passed so the thread walks a fixed snapshot while LoadHandler may prepend
			// to list on the main thread.
			new LoadImageThread(new ArrayList<LoveMatchInfo>(list)).start();
		}
	}

	public class LoadImageThread extends Thread
	{
		private List<LoveMatchInfo> tempList;

		public LoadImageThread(List<LoveMatchInfo> tempList) {
			this.tempList = tempList;
		}

		@Override
		public void run() {
			super.run();
			Bitmap bmp;
			try {
				for (int i = 0; i < tempList.size(); i++) {
					bmp = UserUtils.GetUserPortrait(tempList.get(i).userInfo, context);
					if (bmp != null)
						bmp.recycle();
				}
				// Sent inside the try, so an exception while reading portraits skips the redraw.
				updateImageHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class UpdateImageHandler extends Handler
	{
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * 检测是否上传了图片的，如果没有上传，则提醒用户设置
	 */
	public boolean RemindIfNoPortrait() {
		// Looks only when a check is pending. A default portrait sends the reminder and returns
		// true, which stops the refresh. A custom portrait clears the pending check so later
		// refreshes skip it. Null info returns false.
		if (PortraitUtils.hadCheckPortrait(userInfo.User, context)) {
			PortraitUtils.PortraitInfo info = PortraitUtils.getPortraitInfo(userInfo.User, context);
			if (info != null) {
				if (info.IsDefault) {
					remindPortraitHandler.sendEmptyMessage(0);
					return true;
				} else {
					PortraitUtils.WriteCheckPortrait(userInfo.User, false, context);
				}
			}
		}
		return false;
	}

	// 组建排除列表
	public List<String> getExceptList(List<LoveMatchInfo> src) {
		// Collects each entry's User in order, duplicates kept; entries for users a and b give [a,
		// b].
		List<String> temp = new ArrayList<String>();
		for (int i = 0; i < src.size(); i++) {
			temp.add(src.get(i).userInfo.User);
		}
		return temp;
	}

	private class LoadHandler extends Handler
	{

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Ends the refresh spinner on both paths before anything else.
			lvUserList.onRefreshComplete();
			if (msg.what == LOAD_OK) {
				List<LoveMatchInfo> temp = (List<LoveMatchInfo>) msg.obj;
				// Prepends new matches: a list [A, B] with temp [C, D] becomes [C, D, A, B].
				list.addAll(0, temp);
				adapter.notifyDataSetChanged();
				Toast.makeText(context, String.format(context.getString(R.string.find_match), String.valueOf(temp.size())), Toast.LENGTH_SHORT)
						.show();

				// 更新图像
				new LoadImageThread(new ArrayList<LoveMatchInfo>(list)).start();
				// 写到本地
				LoveMatchLocal.WriteList(list, context, Context.MODE_PRIVATE, false, NORMAL);

			} else {
				// 搜索没有找到相关匹配信息
				Toast.makeText(context, R.string.no_found_match, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class MyThread extends Thread
	{
		@Override
		public void run() {
			super.run();
			if (RemindIfNoPortrait()) {
				return;
			}
			int remain = LoveMatchLocal.GetRemainCount(context);

			if (remain > 0) {// 还可以访问网络
				// The list is read on this background thread while the main thread may also change
				// it.
				exceptList = getExceptList(list);// 组建排除列表
				List<LoveMatchInfo> temp = LoveMatchServer.getMachList(userInfo, 5, exceptList, context);
				if (temp.size() != 0) {
					Message msg = Message.obtain();
					msg.what = LOAD_OK;
					msg.obj = temp;
					loadHandler.sendMessage(msg);
				} else {
					loadHandler.sendEmptyMessage(LOAD_FAIL);// 在没有更多数据的显示Toast
				}
			} else {// 做一次随机延时操作
				Random rand = new Random();
				// nextInt(5) gives 0 to 4; a roll of 3 sleeps 3000 ms before LOAD_FAIL ends the
				// spinner and shows the no-match toast.
				int seconds = rand.nextInt(5);
				long millis = seconds * 1000;
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				loadHandler.sendEmptyMessage(LOAD_FAIL);
			}
		}
	}

	class OnRefreshList implements PullToRefreshBase.OnRefreshListener<ListView>
	{
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The label is the current date and time in abbreviated form, shown as the last update
			// in the pull header.
			String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			new MyThread().start();
			System.out.println("启动刷新……");
		}
	}

	public class RemindPortraitHandler extends Handler
	{
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// 设置图像
			Intent intent = new Intent(context, AcLoveMatchSetPortrait.class);
			// The activity starts the portrait screen with SET_PORTRAIT, so the result goes to the
			// activity rather than this fragment; the refresh spinner is then closed.
			getActivity().startActivityForResult(intent, SET_PORTRAIT);
			lvUserList.onRefreshComplete();
		}
	}
	
	
	@Override
	protected void onInvisible() {
		super.onInvisible();
		try {
			// Saves on every hide; a failure, such as list still being null before InitView, is
			// only printed.
			LoveMatchLocal.WriteList(list, context, Context.MODE_PRIVATE, false, NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
