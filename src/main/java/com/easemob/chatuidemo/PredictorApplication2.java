/*
 * Application startup for the chat and love-match app. It begins a background download of festival
 * data, starts the analytics SDK and configures the image loader in every process. Only in the
 * process named after the package does it set up the chat SDK: notification options, notification
 * text and click callbacks, and receivers for new messages and incoming voice calls. New messages
 * lead to AddSenderToMatchList and AddSenderToChat, which look up the sender through
 * LoveMatchServer and record them in the locally stored CHAT list and the collect list. It also
 * caches the login name and password from the default SharedPreferences and a lazily loaded
 * contact map.
 */
package com.easemob.chatuidemo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chatuidemo.db.DbOpenHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.receiver.VoiceCallReceiver;
import com.easemob.chatuidemo.utils.PreferenceUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.upalytics.sdk.Upalytics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import predictor.dynamic.TodayInfo;
import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.love.LoveMatchServer;
import predictor.tw.ui.R;
import predictor.ui.calender.Holiday;
import predictor.ui.calender.ParseHoliday;
import predictor.ui.calender.PreShareHoliday;
import predictor.ui.lovematch.AcMainLoveMatch;
import predictor.ui.lovematch.LoveUtil;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.user.UserUtils;
import predictor.utilies.Internet;
import predictor.x.ChatUtils;

public class PredictorApplication2 extends Application {
	/**
	 * applicationContext and instance are set only in the main-process branch of onCreate, so in
	 * any other process they stay null, and getInstance and the preference-backed getters depend
	 * on them.
	 */
	public static Context applicationContext;
	private static PredictorApplication2 instance;
	// login user name
	public final String PREF_USERNAME = "username";

	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	private static final String PREF_PWD = "pwd";
	private String userName = null;
	private String password = null;

	private static final int NORMAL = 3; // 普通
	private static final int COLLECT = 1; // 匹配的聊天
	/**
	 * CHAT picks which stored list LoveMatchLocal reads and writes, and it is also the chatType
	 * extra for group notifications; NORMAL and COLLECT are not read anywhere in this class.
	 */
	private static final int CHAT = 2; // 聊天的

	private String baseUrl = "http://server.example:8997/XmlSource/";

	private String GET_FESTIVER_IMG = baseUrl
			+ "GetFestivalImage.aspx?Date=%s&Area=1";

	private String GET_ALL_FESTIVER = baseUrl
			+ "GetFestivalImage.aspx?Area=1";

	public HashMap<Integer, TodayInfo> map = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Started before the process check, so the festival download runs in every process that
		// creates this Application.
		MyThread my = new MyThread();
		my.start();

		// Any failure starting analytics is swallowed so the rest of startup still runs.
		try {
			Upalytics.start(this);
		} catch (Exception e) {
		}

		// 初始化 universal imageloader
		this.initImageLoader(this.getApplicationContext());

		map = new HashMap<Integer, TodayInfo>();

		// A remote service makes onCreate run once per process; the process name is compared with
		// the package name below so the chat SDK is set up only once.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);

		String pkgName = getPackageName();

		// 如果APP启用了远程的service，此application:onCreate会被调用2次
		// 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		// 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process
		// name就不初始化

		if (processAppName != null && processAppName.equalsIgnoreCase(pkgName)) {
			applicationContext = this;
			instance = this;

			// 初始化环信sdk
			EMChat.getInstance().init(applicationContext);
			// 设置sdk是否为调试模式
			EMChat.getInstance().setDebugMode(false);
			// 获取chatoptions对象
			EMChatOptions options = EMChatManager.getInstance()
					.getChatOptions();
			// Invitations are accepted automatically and the roster is used; the four flags that
			// follow come from the user's stored notification settings.
			options.setAcceptInvitationAlways(true);
			options.setUseRoster(true);
			// 设置收到消息是否有通知
			options.setNotifyBySoundAndVibrate(PreferenceUtils.getInstance(
					applicationContext).getSettingMsgNotification());
			// 设置收到消息是否有声音提示
			options.setNoticeBySound(PreferenceUtils.getInstance(
					applicationContext).getSettingMsgSound());
			// 设置收到消息是否震动
			options.setNoticedByVibrate(PreferenceUtils.getInstance(
					applicationContext).getSettingMsgVibrate());
			// 设置语音消息播放是否设置为扬声器播放
			options.setUseSpeaker(PreferenceUtils.getInstance(
					applicationContext).getSettingMsgSpeaker());

			// A tap on a chat notification opens AcMainLoveMatch. A one-to-one message adds
			// from=Notifi; any other chat type adds the group id, taken from message.getTo(), and
			// chatType=CHAT (2).
			options.setOnNotificationClickListener(new OnNotificationClickListener() {

				@Override
				public Intent onNotificationClick(EMMessage message) {

					Intent intent = new Intent(applicationContext, AcMainLoveMatch.class);
					ChatType chatType = message.getChatType();

					if (chatType == ChatType.Chat) { // 单聊信息

						intent.putExtra("from", "Notifi");

					} else { // 群聊信息
								// message.getTo()为群聊id
						intent.putExtra("groupId", message.getTo());
						intent.putExtra("chatType", CHAT);
					}
					return intent;
				}
			});

			// 设置连接监听
			EMChatManager.getInstance().addConnectionListener(
					new MyConnectionListener());

			options.setNotifyText(new OnMessageNotifyListener() {

				// Display names of every sender notified while the app lives, in arrival order;
				// nothing in this class removes entries, and onSetNotificationTitle joins them
				// into the title.
				List<String> users = new ArrayList<String>();

				@Override
				public String onNewMessageNotify(EMMessage message) {

					String user = ChatUtils.getUser(message.getFrom(),
							PredictorApplication2.this);

					// Each name is kept once: messages from A, B, then A give [A, B]. After this,
					// the sender is appended to the match list only if absent, and AddSenderToChat
					// runs for every message.
					if (!users.contains(user)) {
						users.add(user);
					}

					// 保存阅读历史
					if (!LoveMatchLocal.IsSenderInList(message.getFrom(),
							PredictorApplication2.this))
						AddSenderToMatchList(message.getFrom(), false,
								PredictorApplication2.this);
					// 保存会话列表
					AddSenderToChat(message.getFrom(), applicationContext);

					// The notification line is the display name plus either the message text or a
					// fixed phrase for file, image, voice, video or any other type.
					String s = "";
					if (message.getType().equals(Type.TXT)) {

						String msg = "";

						try {
							// The text is cut from the first to the last double quote of the
							// body's string form: a body printing as txt:"hi" yields hi. Any
							// exception leaves msg empty, so the line shows just the name and the
							// separator.
							String body = message.getBody().toString();
							msg = body.substring(body.indexOf("\"") + 1,
									body.lastIndexOf("\""));
						} catch (Exception e) {
							e.printStackTrace();
						}
						s = user + " : " + msg;
					} else if (message.getType().equals(Type.FILE)) {
						s = user + "发来了一个文件";
					} else if (message.getType().equals(Type.IMAGE)) {
						s = user + "发来了一张图片";
					} else if (message.getType().equals(Type.VOICE)) {
						s = user + "发来了一条语音消息";
					} else if (message.getType().equals(Type.VIDEO)) {
						s = user + "发来了一个视频";
					} else {
						s = user + "发来了一条消息";
					}

					return s;
				}

				@Override
				public String onLatestMessageNotify(EMMessage message,
						int fromUsersNum, int messageNum) {
					String user = ChatUtils.getUser(message.getFrom(),
							PredictorApplication2.this);
					String s = "";

					// Unlike onNewMessageNotify, a text message here returns only the quoted text
					// without the sender's name; fromUsersNum and messageNum are not used.
					if (message.getType().equals(Type.TXT)) {
						try {
							String body = message.getBody().toString();
							s = body.substring(body.indexOf("\"") + 1,
									body.lastIndexOf("\""));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (message.getType().equals(Type.FILE)) {
						s = user + "发来了一个文件";
					} else if (message.getType().equals(Type.IMAGE)) {
						s = user + "发来了一张图片";
					} else if (message.getType().equals(Type.VOICE)) {
						s = user + "发来了一条语音消息";
					} else if (message.getType().equals(Type.VIDEO)) {
						s = user + "发来了一个视频";
					} else {
						s = user + "发来了一条消息";
					}

					return s;
				}

				@Override
				public String onSetNotificationTitle(EMMessage message) {

					StringBuffer sb = new StringBuffer();
					for (String u : users) {
						sb.append(u + "、");
					}
					// Every name is followed by 、, and the cut at the last one removes the
					// trailing separator: [A, B] builds A、B、 and returns A、B.
					return sb.toString().substring(0, sb.lastIndexOf("、"));
				}

				@Override
				public int onSetSmallIcon(EMMessage arg0) {
					// The same icon_notifi_many drawable is returned for every message; size and
					// user do not affect it.
					int size = users.size();
					String user = ChatUtils.getUser(arg0.getFrom(),
							PredictorApplication2.this);
					return R.drawable.icon_notifi_many;
				}
			});

			// new message broadcast
			NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager
					.getInstance().getNewMessageBroadcastAction());
			// Ordered-broadcast priority 3 sets where this receiver falls among receivers of the
			// SDK's new-message action; the voice-call receiver below keeps the default priority.
			intentFilter.setPriority(3);
			registerReceiver(msgReceiver, intentFilter);

			// voice calling
			IntentFilter callFilter = new IntentFilter(EMChatManager
					.getInstance().getIncomingVoiceCallBroadcastAction());
			registerReceiver(new VoiceCallReceiver(), callFilter);
		}
	}

	/**
	 * Only the first server result is used. If the sender is missing from the collect list, they
	 * are saved with flag "0". Their portrait is then fetched, and they are added to the CHAT list
	 * if absent. An empty lookup returns before anything is stored.
	 */
	public void AddSenderToChat(String sender, Context c) {
		UserInfo userInfo = UserLocal.ReadUser(c);
		List<LoveMatchInfo> list = LoveMatchServer.getSender(userInfo.User,
				sender, c);

		// 没有查到发送者
		if (list.size() == 0)
			return;

		List<LoveMatchInfo> Chatlist = LoveMatchLocal.ReadList(c, false, CHAT);
		List<LoveMatchInfo> colList = LoveUtil.getCollectList(userInfo.User, c);

		boolean isFound = false;
		if (list.size() != 0) {
			for (LoveMatchInfo lo : colList) {

				if (list.get(0).userInfo.User.equals(lo.userInfo.User))
					isFound = true;
			}
		}

		if (!isFound)
			LoveUtil.saveMachUser(userInfo.User, list.get(0).userInfo.User, "0",
					c);

		UserUtils.GetUserPortrait(list.get(0).userInfo, c);

		if (Chatlist != null) {
			isFound = false;
			for (LoveMatchInfo lo : Chatlist) {

				if (list.get(0).userInfo.User.equals(lo.userInfo.User))
					isFound = true;
			}
			if (!isFound)
				Chatlist.add(list.get(0));
		}
		// Writes the whole merged list with MODE_PRIVATE, whereas AddSenderToMatchList appends
		// with MODE_APPEND.
		LoveMatchLocal.WriteList(Chatlist, c, Context.MODE_PRIVATE, false, CHAT);
	}

	public static PredictorApplication2 getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		// The map is loaded from UserDao once, and only after a user name is known; before that it
		// returns whatever was last set, possibly null. logout sets it to null so the next call
		// reloads it.
		if (getUserName() != null && contactList == null) {
			UserDao dao = new UserDao(applicationContext);
			// 获取本地好友user list到内存,方便以后获取好友list
			contactList = dao.getContactList();
		}

		return contactList;
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 内存中的好友列表
	 */
	private Map<String, User> contactList;

	public void setStrangerList(Map<String, User> List) {
	}

	public String getUserName() {

		// Only a non-null name is cached, so while none is stored every call reads preferences
		// again.
		if (userName == null) {
			userName = PreferenceManager.getDefaultSharedPreferences(
					applicationContext).getString(PREF_USERNAME, null);
		}
		return userName;
	}

	public String getPassword() {

		if (password == null) {
			password = PreferenceManager.getDefaultSharedPreferences(
					applicationContext).getString(PREF_PWD, null);
		}
		return password;
	}

	public void setUserName(String username) {

		// A null name is ignored, and the cached value changes only when commit() reports the
		// write succeeded.
		if (username != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			if (preferences.edit().putString(PREF_USERNAME, username).commit()) {
				userName = username;
			}
		}
	}

	public void setPassword(String pwd) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		// Passing null stores nothing under the key, the same as remove in SharedPreferences, so
		// after logout getPassword reads null.
		if (preferences.edit().putString(PREF_PWD, pwd).commit()) {
			password = pwd;
		}
	}

	/**
	 * 退出登录,清空数据
	 */
	public void logout() {
		// 先调用sdk logout，在清理app中自己的数据
		EMChatManager.getInstance().logout();
		DbOpenHelper.getInstance(applicationContext).closeDB();
		// Only the password is cleared; the stored user name stays, so getUserName still returns
		// it after logout.
		setPassword(null);
		setContactList(null);
	}

	/**
	 * 根据pid获取进程名
	 * 
	 * @param pID
	 * @return
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Walks the running processes and returns the name of the one whose pid matches.
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					// The label lookup's result is discarded. If it throws, the exception is
					// swallowed and the loop continues, so the method returns null and onCreate
					// skips the chat SDK setup.
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}

		return processName;
	}

	/**
	 * synchronized on the application because both the notification callback and the receiver's
	 * worker thread call this. It keeps the read, check and append for a sender from interleaving.
	 */
	public synchronized void AddSenderToMatchList(String sender,
			boolean isShowMessage, final Context c) {
		UserInfo userInfo = UserLocal.ReadUser(c);
		List<LoveMatchInfo> list = LoveMatchServer.getSender(userInfo.User,
				sender, c);

		List<LoveMatchInfo> all = LoveMatchLocal.ReadList(c, false, CHAT);
		boolean isFound = false;

		// Nothing is stored or shown when the server lookup finds no sender.
		if (list.size() != 0) {
			for (int i = 0; i < all.size(); i++) {
				if (list.get(0).userInfo.User.equals(all.get(i).userInfo.User))
					isFound = true;
			}

			if (!isFound) {
				// Appends every result of the lookup, not just the first, then broadcasts
				// action_refresh_list so any screen listening for it can reload.
				LoveMatchLocal.WriteList(list, c, Context.MODE_APPEND, false,
						CHAT);
				// 广播刷新list
				c.sendBroadcast(new Intent("action_refresh_list"));
			}

			if (isShowMessage) {
				final String text = ChatUtils.getUser(sender, c)
						+ "在月老红线中给您发来新消息";
				// 可在后台线程调用，提示回到主线程显示
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					// Toast must run on the main looper because callers may be on a worker thread.
					public void run() {
						Toast.makeText(c, text, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * Static, so it needs no instance. It configures two download threads at priority MAX_PRIORITY
	 * - 1 (9), taken in FIFO order, with a 40 MB disk cache (41,943,040 bytes), a 1 MB memory
	 * cache, and 10 s connect and 30 s read timeouts.
	 */
	public static void initImageLoader(Context context) {
		@SuppressWarnings("deprecation")
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"qebb/imageloader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.MAX_PRIORITY - 1)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory().threadPoolSize(2)
				.diskCacheSize(40 * 1024 * 1024).memoryCacheSize(1024 * 1024)
				// connectTimeout (10 s), readTimeout (30 s) 超时时间
				.imageDownloader(new BaseImageDownloader(context, 10000, 30000))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			// The SDK's broadcast carries the message id, sender and type as the extras msgid,
			// from and type.
			String msgId = intent.getStringExtra("msgid");
			final String msgFrom = intent.getStringExtra("from");
			int msgType = intent.getIntExtra("type", 0);
			Log.d("main", "新消息new message id:" + msgId + " from:" + msgFrom
					+ " type:" + msgType);
			// 获取到message
			EMChatManager.getInstance().getMessage(msgId);

			// The toast here appears only for senders already in the list and only if
			// notifications are enabled. A new sender is handled by the worker thread below, which
			// toasts with isShowMessage true regardless of that setting.
			if (PreferenceUtils.getInstance(context).getSettingMsgNotification()) {
				if (LoveMatchLocal.IsSenderInList(msgFrom, context))
					Toast.makeText(
							context,
							ChatUtils.getUser(msgFrom, context)
									+ "在月老红线中给您发来新消息",
							Toast.LENGTH_LONG).show();
			}

			// 查找发送者要联网，不在主线程做
			if (!LoveMatchLocal.IsSenderInList(msgFrom, context))
				new Thread() {
					public void run() {
						AddSenderToMatchList(msgFrom, true, context);
					}
				}.start();
		}
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			super.run();

			try {
				// Does nothing when there is no network connection.
				if (LoveUtil.isNetworkConnected(PredictorApplication2.this)) {
					String url = String.format(GET_ALL_FESTIVER);
					System.out.println("请求匹配链接：" + url);

					String xml = Internet.GetStringFromServer(url,
							PredictorApplication2.this.getApplicationContext());

					// An empty or null response ends the thread and leaves previously saved
					// holidays untouched.
					if (xml == null || "".equals(xml)) {
						return;
					}

					// getBytes() uses the platform default charset to feed the XML parser.
					InputStream inputStream = new ByteArrayInputStream(
							xml.getBytes());

					ParseHoliday parse = new ParseHoliday(inputStream);

					List<Holiday> list = parse.GetList();
					// Saves only when parsing yields at least one holiday, so an empty parse keeps
					// the old data.
					if (list != null && list.size() > 0) {

						PreShareHoliday.saveHoliday(PredictorApplication2.this,
								list);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both callbacks are empty, so connection and disconnection events change no state here.
	 */
	class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(int error) {
		}
	}
}
