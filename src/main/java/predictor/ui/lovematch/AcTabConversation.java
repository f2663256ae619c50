/*
 * Shows the current chat list in a fragment tab. When the fragment is prepared, visible and
 * flagged by the static isChange, an AsyncTask loads the stored CHAT list. It fetches the list
 * from LoveUtil and saves it only when the stored list is null or empty. A non-null result reaches
 * InitView, which binds the list to the ListView. If there are entries, a thread walks their
 * portraits and then redraws the list through a Handler. refreshUnNum works only after InitView
 * has run, and it needs setOnVisibleListner to have been called.
 */
package predictor.ui.lovematch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.user.UserLocal;
import predictor.user.UserUtils;

/**
 * 当前的聊天信息
 */
public class AcTabConversation extends BaseFragment
{

	public ChatListtAdapter adapter;
	public List<LoveMatchInfo> list;
	private ListView lvChatList;
	private boolean isFirst = true;
	private UpdateImageHandler updateImageHandler;
	public static boolean isChange = true;
	public OnVisibleListner onVisibleListner;
	private Context context;
	private View v;
	private boolean isPrepared;
	private static final int COLLECT = 1;
	private static final int CHAT = 2;
	private static final int NORMAL = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 判断如果已经实例化过，就不再重新实例化，有则直接取出
		if (null == v) {
			v = inflater.inflate(R.layout.ac_tab_conversation, container, false);
			isPrepared = true;
			// Setting the shared flag on first inflation lets the first lazyLoad start a load.
			isChange = true;
			context = getActivity();
		}
		return v;
	}

	/**
	 * 判断是否界面可视的回调 初次加载要做的取得第一屏数据的操作不要在这里写. 只有在改变了数据的时候才需要实时刷新.
	 **/
	@Override
	protected void lazyLoad() {
		if(isPrepared&&isVisible&&isChange){//当前已经初始化View，并且可见了，出于优化考虑，不再重新加载
			// Cleared before the task starts, so showing the tab again reloads nothing until some
			// code sets isChange back to true.
			isChange=false;
			// The stored user's User field becomes the name used for the network fallback.
			new LoadInterNetData(UserLocal.ReadUser(context).User).execute();
		}
	}

	@Override
	protected void onVisible() {
		super.onVisible();
	}

	interface OnVisibleListner
	{
		public void onVisible();
	}

	public AcTabConversation setOnVisibleListner(OnVisibleListner onVisibleListner) {
		this.onVisibleListner = onVisibleListner;
		return this;
	}

	private void InitView() {
		findView();
		if (list == null) {
			list = new ArrayList<LoveMatchInfo>();
		}
		// A new adapter is built on every load, because doInBackground has replaced the list field
		// with a new list object.
		adapter = new ChatListtAdapter(list, context);
		lvChatList.setAdapter(adapter);
		isFirst = false;
		updateImageHandler = new UpdateImageHandler();
		// With an empty list there are no portraits to walk, so no thread and no redraw message
		// are started.
		if (list.size() != 0) {
			new LoadImageThread().start();
		}
	}

	public class LoadImageThread extends Thread
	{
		@Override
		public void run() {
			super.run();
			Bitmap bmp;
			try {
				// Each portrait is fetched and recycled at once; this loop keeps no bitmap. A user
				// without a portrait gives null. Any exception ends the loop early, but the list is
				// still redrawn below.
				for (int i = 0; i < list.size(); i++) {
					bmp = UserUtils.GetUserPortrait(list.get(i).userInfo, context);
					if (bmp != null)
						bmp.recycle();
				}
			} catch (Exception e) {
			}
			// 无论加载是否出错都刷新列表
			updateImageHandler.sendEmptyMessage(0);
		}
	}

	private void findView() {
		lvChatList = (ListView)v.findViewById(R.id.lvUserList);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			refreshUnNum();
		}
	}

	public void refreshUnNum() {
		// isFirst turns false only in InitView; before that the adapter is null and no listener
		// call is made.
		if (!isFirst) {
			adapter.notifyDataSetInvalidated();
			onVisibleListner.onVisible();
		}
	}

	/**
	 * Created in InitView on the main thread, so notifyDataSetChanged runs there even though
	 * LoadImageThread sends the message.
	 */
	public class UpdateImageHandler extends Handler
	{
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			adapter.notifyDataSetChanged();

		}
	}

	// 加载网络数据
	class LoadInterNetData extends AsyncTask<Void, Void, List<LoveMatchInfo>>
	{
		private String name = "";

		public LoadInterNetData(String name) {
			this.name = name;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(List<LoveMatchInfo> result) {
			// A null result leaves the list view unbound, and the next load needs isChange to be
			// set again.
			if (result != null) {
				InitView();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected List<LoveMatchInfo> doInBackground(Void... params) {
			// The local read is outside the try. An exception in the fetch or write swaps in an
			// empty list, so InitView still binds an empty view.
			list=LoveMatchLocal.ReadList(context, false, CHAT);
			try {
				if(list==null||list.size()==0){
					list=LoveUtil.getChatList(name,context);
					LoveMatchLocal.WriteList(list, context, Context.MODE_PRIVATE, false, CHAT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list=new ArrayList<LoveMatchInfo>();
			}
			return list;
		}
	}

}
