/*
 * Shows a list of LoveMatchInfo matches as rows with portrait, name, age and gender, match mark,
 * reason, unread-message badge and colored advantage tags, and lets the user chat with, delete or
 * blacklist a match. ContactUser picks one of four paths: the login screen, a direct chat, a
 * background friend add, or a chat-server login whose result arrives in OnLogin. Results posted to
 * MyHandler dismiss the shared progress dialog dlg and then open ChatActivity or show a failure
 * toast. isStop links the dialog's dismiss listener to OnLogin, so a dialog the user closes stops
 * the chat from opening after login. The list is held by reference; Remove and MoveToTop change it
 * in place, and Remove and MoveToBlacklist save it through LoveMatchLocal.
 */
package predictor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.PredictorApplication2;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import predictor.LZCalendar.Lunar;
import predictor.fate.CalUtils;
import predictor.fate.FateWeight;
import predictor.fate.WeightFateResultInfo;
import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.utilies.Translation;
import predictor.x.ChatUtils;

public class LoveMatchAdapter extends BaseAdapter {
	/**
	 * Must be an Activity whenever a background path runs, because ContactUser and MoveToBlacklist
	 * cast it to post work back to the UI thread.
	 */
	private Context context;
	private List<LoveMatchInfo> list;
	// 联系对话框被关闭后置为true，登录成功后不再进入聊天
	private boolean isStop = false;
	/**
	 * Takes CONTACT_OK and CONTACT_FAIL results from background threads and SDK callbacks, so
	 * dialog and navigation work runs on this handler's looper thread.
	 */
	private Handler handler;
	/**
	 * Only the dialog from the most recent ShowDialog call is kept here; MyHandler and OnLogin
	 * dismiss whichever one this field holds at that moment.
	 */
	private ProgressDialog dlg;
	/**
	 * Used as Message.what values; MyHandler treats any value other than CONTACT_FAIL as success.
	 */
	private final static int CONTACT_OK = 1;
	private final static int CONTACT_FAIL = 2;

	/**
	 * The Handler is created here, so it binds to the looper of the thread that builds the
	 * adapter.
	 */
	public LoveMatchAdapter(List<LoveMatchInfo> list, Context context) {
		super();
		this.context = context;
		this.list = list;
		handler = new MyHandler();

		// 装载繁简词典
		try {
			// A dictionary that fails to load is ignored, which leaves getView to call ToTradition
			// without it.
			Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		final LoveMatchInfo info = list.get(position);

		// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.love_match_item2, null);

			holder.imgGender = (ImageView) convertView
					.findViewById(R.id.imgGender);
			holder.imgPortrait = (ImageView) convertView
					.findViewById(R.id.imgPortrait);

			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
			holder.tvMatchTip = (TextView) convertView
					.findViewById(R.id.tvMatchTip);
			holder.tvMark = (TextView) convertView.findViewById(R.id.tvMark);

			holder.tvReason = (TextView) convertView
					.findViewById(R.id.tvReason);
			holder.btnContact = (Button) convertView
					.findViewById(R.id.btnContact);

			holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
			holder.btnMore = (ImageView) convertView.findViewById(R.id.btnMore);
			holder.llTags = (LinearLayout) convertView.findViewById(R.id.llTags);

			holder.rlAll = (RelativeLayout) convertView.findViewById(R.id.rlAll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 1. 图像
		try {
			// Any failure while loading the portrait is swallowed, so the row keeps whatever image
			// the view already had.
			UserLocal.ShowMyPortrait(info.userInfo.User, holder.imgPortrait,
					true, R.drawable.user_icon, context);
		} catch (Exception e) {
		}
		// Listeners are bound again on every call because a recycled row may now show a different
		// position.
		holder.imgPortrait.setOnClickListener(new PortraitOnClick(position));
		// 2. 姓名
		holder.tvName.setText(info.userInfo.User);

		// Only the reason text is converted to traditional characters; the name and the fixed tip
		// are set as they are.
		if (CommonData.isTrandition()) {
			holder.tvReason.setText(Translation.ToTradition(info.reason));
		} else {
			holder.tvReason.setText(info.reason);
		}
		holder.tvMatchTip.setText("匹配指数");
		
		holder.tvMark.setText(String.valueOf(info.mark) + "%");

		// 3. 年龄、性别
		if (info.userInfo.Age == 0) {
			// An Age of 0 means not yet known, so it is derived from the birthday and written back
			// to the item, which means later calls skip this step. Only the years are subtracted,
			// so a birthday later in the current year still counts the full difference.
			int year = CalUtils.getYear(Lunar
					.getWesternCalendar(info.userInfo.Birthday));
			int now = CalUtils.getYear(new Date());
			info.userInfo.Age = now - year;
		}

		// Gender 1 is shown as male; every other value, including 0, falls through to female.
		String infoDes = info.userInfo.Age
				+ context.getString(R.string.age)
				+ " "
				+ (info.userInfo.Gender == 1 ? context
						.getString(R.string.male) : context
						.getString(R.string.female));

		holder.tvInfo.setText(infoDes);

		holder.imgGender
				.setImageResource(info.userInfo.Gender == 1 ? R.drawable.man
						: R.drawable.woman);

		// 5. 联系按钮
		holder.btnContact.setOnClickListener(new ContactOnClick(position));
		// The button text follows the same rule: Gender 1 gets the "him" string, anything else the
		// "her" string.
		if (info.userInfo.Gender == 1) {
			holder.btnContact.setText(R.string.contact_him);
		} else {
			holder.btnContact.setText(R.string.contact_she);
		}

		// 6. 消息数目
		int count;
		try {
			// A missing conversation or any SDK error is caught, and the count falls back to 0,
			// which hides the badge.
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(info.userInfo.ChatUser);
			count = conversation.getUnreadMsgCount();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		if (count > 0) {
			holder.tvMsg.setVisibility(View.VISIBLE);
			holder.tvMsg.setText(String.valueOf(count));
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so the rest of the
			// row does not shift.
			holder.tvMsg.setVisibility(View.INVISIBLE);
		}
		// 7. 设置点击事件
		final View v = convertView;
		// The row view captured here is the one the delete fade-out later animates.
		holder.btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShowMenu(position, v);
			}
		});
		// 8. 设置标签
		AddTags(holder.llTags, position);
		return convertView;
	}

	/**
	 * Opens the chat screen keyed by the match's chat account name, passed as the "userId" extra.
	 */
	public void GoContact(UserInfo info) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra(
				"userId", info.ChatUser));
	}

	/**
	 * Reads the local user first; an empty or null ChatUser means no chat account, so the user is
	 * sent to the login screen.
	 */
	public void ContactUser(final LoveMatchInfo loveMatchInfo) {
		// 如果用户已经登录并且和对方属于好友关系，则直接联系；如果没有添加好友，则添加好友；如果没有登录，则以相同用户名登录
		// 1.先是否已经登录
		UserInfo info = UserLocal.ReadUser(context);
		if (info.ChatUser == null || info.ChatUser.equals("")) {
			Intent intent = new Intent(context, AcUserLogin.class);
			context.startActivity(intent);
			Toast.makeText(context, context.getString(R.string.need_login),
					Toast.LENGTH_LONG).show();
			return;
		}

		// 只有真正的联通之后，才能进行处理
		if (ChatUtils.IsChatLogin()) {
			// 已经添加好友了，直接联系
			if (HadAdd(loveMatchInfo.userInfo.ChatUser)) {
				GoContact(loveMatchInfo.userInfo);
				return;
			}
			// 未添加好友
			ShowDialog(loveMatchInfo);
			// The cast is needed so the background thread can return to the UI thread for
			// dismissing the dialog and navigating.
			final Activity ac = (Activity) context;
			// addContact blocks, so it runs off the UI thread. On success the dialog is dismissed
			// and the chat opens without going through the handler; on failure a CONTACT_FAIL
			// message goes to the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						EMContactManager.getInstance().addContact(
								loveMatchInfo.userInfo.ChatUser,
								"月老帮我牵的红线");
						ac.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dlg.dismiss();
								GoContact(loveMatchInfo.userInfo);
							}
						});
					} catch (Exception e) {
						Message msg = Message.obtain();
						msg.what = CONTACT_FAIL;
						msg.obj = "无法添加对方为好友";
						handler.sendMessage(msg);
					}
				}
			}).start();
		} else {
			// 尚未登录聊天服务器，先登录
			ShowDialog(loveMatchInfo);
			// The login result is handled by OnLogin, which carries the credentials and the target
			// user so it can finish adding the friend and open the chat.
			EMChatManager.getInstance().login(
					info.ChatUser,
					info.ChatPassword,
					new OnLogin(info.ChatUser, info.ChatPassword,
							loveMatchInfo.userInfo));
		}
	}

	/**
	 * Resets isStop for each new attempt. Dismissing this dialog for any reason, including
	 * programmatic dismiss calls, sets isStop back to true.
	 */
	private void ShowDialog(LoveMatchInfo loveMatchInfo) {
		isStop = false;
		dlg = new ProgressDialog(context);
		dlg.setMessage(String.format(context.getString(R.string.contacting),
				loveMatchInfo.userInfo.User));
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isStop = true;
			}
		});
		dlg.show();
	}

	/**
	 * Sets the header letter used to group contacts. The nick is used when present, otherwise the
	 * username. "item_new_friends" gets an empty header, a leading digit gives "#" (for example
	 * "7am" gives "#"), and other names use the uppercased first letter of the pinyin of their
	 * first character.
	 */
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			// Any pinyin first letter outside a–z is replaced by "#", so the header is always a
			// letter or "#".
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * Applies the same header rules as setUserHearder to a newly created User. Only the username
	 * is set here, so the username is what decides the header unless User starts out with a nick.
	 */
	User setUserHead(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}

		return user;
	}

	/**
	 * A chat account counts as already added only if it is a key in the application's in-memory
	 * contact map.
	 */
	private boolean HadAdd(String user) {
		return PredictorApplication2.getInstance().getContactList()
				.containsKey(user);
	}

	/**
	 * Checks the lowercased name and its US-uppercase form. For example, "Abc" is stored under
	 * "abc" and is skipped if "abc" or "ABC" is already a key. A new entry is saved to the
	 * database and also put into the in-memory map.
	 */
	private void AddUserToContactList(String chatUser) {
		// 添加本地
		String userName = chatUser.toLowerCase();
		Map<String, User> localUsers = PredictorApplication2.getInstance()
				.getContactList();

		Map<String, User> toAddUsers = new HashMap<String, User>();
		UserDao dao = new UserDao(context);
		User user = setUserHead(userName);
		toAddUsers.put(userName, user);

		if (!localUsers.containsKey(userName)
				&& !localUsers.containsKey(userName.toUpperCase(Locale.US))) {
			dao.saveContact(user);
			localUsers.putAll(toAddUsers);
		}
	}

	/**
	 * Login callback for ContactUser: it loads the chat state, rebuilds the contact list, adds the
	 * target as a friend, and then asks the handler to open the chat.
	 */
	public class OnLogin implements EMCallBack {
		String username;
		String password;
		UserInfo friend;

		public OnLogin(String username, String password, UserInfo friend) {
			super();
			this.username = username;
			this.password = password;
			this.friend = friend;
		}

		@Override
		public void onSuccess() {
			// The nickname comes from the locally stored user, while the chat username and
			// password come from the values this callback was built with.
			UserInfo userInfo = UserLocal.ReadUser(context);
			PredictorApplication2.currentUserNick = userInfo.User;
			PredictorApplication2.getInstance().setUserName(username);
			PredictorApplication2.getInstance().setPassword(password);

			try {
				// ** 第一次登录或者之前logout后，加载所有本地群和会话
				// ** manually load all local groups and conversations
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();

				// 处理好友和群组，使用username的首字母作为header
				List<String> usernames = EMContactManager.getInstance()
						.getContactUserNames();
				EMLog.d("roster", "contacts size: " + usernames.size());
				// The rebuilt map replaces the in-memory contact list, so HadAdd reflects the
				// server roster from this point on. The two extra entries, "item_new_friends" and
				// "item_groups", get empty headers.
				Map<String, User> userlist = new HashMap<String, User>();
				for (String username : usernames) {
					User user = new User();
					user.setUsername(username);
					setUserHearder(username, user);
					userlist.put(username, user);
				}
				// 添加user"申请与通知"
				User newFriends = new User();
				newFriends.setUsername("item_new_friends");
				newFriends.setNick("申请与通知");

				newFriends.setHeader("");
				userlist.put("item_new_friends", newFriends);
				// 添加"群聊"
				User groupUser = new User();
				groupUser.setUsername("item_groups");
				groupUser.setNick("群聊");
				groupUser.setHeader("");
				userlist.put("item_groups", groupUser);

				// 存入内存
				PredictorApplication2.getInstance().setContactList(userlist);
				// 存入db
				UserDao dao = new UserDao(context);
				// The same entries, including the two extra ones, are also written to the
				// database.
				List<User> users = new ArrayList<User>(userlist.values());
				dao.saveContactList(users);

				// 从服务器获取群聊列表
				EMGroupManager.getInstance().getGroupsFromServer();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 更新当前用户的nickname
			boolean updatenick = EMChatManager.getInstance()
					.updateCurrentUserNick(
							PredictorApplication2.currentUserNick);
			// A failed nick update is only logged; the contact flow carries on.
			if (!updatenick) {
				EMLog.e("LoginActivity", "update current user nick fail");
			}

			// 实现好友的添加

			try {
				// Friend-add errors are swallowed, so the chat still opens even if the add request
				// failed.
				if (!HadAdd(friend.ChatUser)) {
					// 添加至服务器
					try {
						EMContactManager.getInstance().addContact(
								friend.ChatUser, "月老帮我牵的红线");
					} catch (Exception e) {
					}
				}
				// If the dialog was closed during login, isStop is true, and the login and user
				// info are not saved and no chat opens.
				if (!isStop) {
					UserLocal.WriteLogin(true, LoveMatchAdapter.this.context);
					// 补充信息
					UserLocal.WriteUser(userInfo, LoveMatchAdapter.this.context);
					dlg.dismiss();
					Message msg = Message.obtain();
					msg.what = CONTACT_OK;
					msg.obj = friend;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any other failure in this block still sends CONTACT_OK, so the chat screen opens
				// anyway.
				e.printStackTrace();
				// 仍然进入留言模式
				Message msg = Message.obtain();
				msg.what = CONTACT_OK;
				msg.obj = friend;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onProgress(int progress, String status) {
		}

		@Override
		public void onError(int code, String message) {
			Message msg = Message.obtain();
			// A failed login reports the failure; without a session no message could be sent.
			msg.what = CONTACT_FAIL;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Each listener stores its row's position when getView binds it and looks the item up in the
	 * live list when clicked.
	 */
	class ContactOnClick implements View.OnClickListener {
		int position;

		public ContactOnClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			ContactUser(list.get(position));
		}
	}

	class DetailOnClick implements View.OnClickListener {
		int position;

		public DetailOnClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, AcLoveMatchDetail.class);
			// Passes a copy made with Copy(false) as the "loveMatchInfo" extra, not the list item
			// itself.
			intent.putExtra("loveMatchInfo", list.get(position).Copy(false));
			context.startActivity(intent);
		}
	}

	class PortraitOnClick implements View.OnClickListener {
		int position;

		public PortraitOnClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, AcLoveMatchUserInfo.class);
			// Passes a copy of the user made with Copy(false) as the "userInfo" extra for the
			// profile screen.
			UserInfo temp = list.get(position).userInfo.Copy(false);

			intent.putExtra("userInfo", temp);
			context.startActivity(intent);
		}
	}

	public class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Every message dismisses dlg after the default dispatch. A failure toast shows the
			// reason and then the code, so a failure text appears followed by "(2)".
			dlg.dismiss();
			if (msg.what == CONTACT_FAIL) {
				Toast.makeText(
						context,
						context.getString(R.string.contact_fail_reason)
								+ msg.obj.toString() + "(" + msg.what + ")",
						Toast.LENGTH_SHORT).show();
			} else {
				GoContact((UserInfo) msg.obj);
			}
		}
	}

	/**
	 * Fills temp with copies made by Copy(true) and notes the index of the last item whose
	 * ChatUser matches. That copy then moves to the front with a fresh addTime.
	 */
	public void MoveToTop(String chatUser) {
		List<LoveMatchInfo> temp = new ArrayList<LoveMatchInfo>();

		int k = -1;
		for (int i = 0; i < list.size(); i++) {
			temp.add(list.get(i).Copy(true));
			if (list.get(i).userInfo.ChatUser.equals(chatUser)) {
				k = i;
			}
		}

		// When no item matches (or the list is empty), nothing moves.
		if (k == -1)
			return;
		LoveMatchInfo item = temp.remove(k);
		item.addTime = new Date();
		temp.add(0, item);

		// The contents are replaced in place, not the list reference, so anyone else holding this
		// list sees the new order.
		list.clear();
		list.addAll(temp);
		this.notifyDataSetChanged();
	}

	/**
	 * Resets the conversation's unread count and redraws, so the badge for that user is hidden on
	 * the next getView.
	 */
	public void ClearMessage(String chatUser) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(chatUser);
		conversation.resetUnsetMsgCount();
		this.notifyDataSetChanged();
	}

	/**
	 * Menu items come from the love_match_item_menu array; index 0 deletes the row and index 1
	 * blacklists the match.
	 */
	public void ShowMenu(final int position, final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(R.array.love_match_item_menu,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {
						switch (which) {
						case 0:
							Remove(position, v);
							// The item is still in the list here, because Remove drops it only
							// when the fade ends, so the toast can read the name.
							Toast.makeText(
									context,
									list.get(position).userInfo.User
											+ context
													.getString(R.string.have_deleted),
									Toast.LENGTH_SHORT).show();
							break;
						case 1:
							MoveToBlacklist(position, v);
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Fades the row out over 300 ms. The removal, the save and the redraw all wait for the
	 * animation to end and use the position captured now.
	 */
	public void Remove(final int position, View v) {
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(300);
		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				list.remove(position);
				LoveMatchLocal.WriteList(list, context, Context.MODE_PRIVATE, false, 1);
				LoveMatchAdapter.this.notifyDataSetChanged();
			}
		});
		v.startAnimation(alpha);
	}

	/**
	 * The dialog cannot be closed by touching outside it, so the user waits for the blocking
	 * blacklist call to finish.
	 */
	private void MoveToBlacklist(final int position, final View v) {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.moving_black_list));
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		final Activity ac = (Activity) context;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This call blocks, so it runs on a new thread. Success and failure both
					// return to the UI thread to dismiss pd and show a toast.
					EMContactManager.getInstance().addUserToBlackList(
							list.get(position).userInfo.ChatUser, false);
					ac.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(context,
									R.string.move_to_black_list_ok,
									Toast.LENGTH_SHORT).show();
							
							List<LoveMatchInfo> target = new ArrayList<LoveMatchInfo>();
							// The target is read before Remove, while position still points at the
							// blacklisted item. It is appended to the black list, then the whole
							// list is saved, and Remove saves it once more without that item.
							target.add(list.get(position));
							// 本地黑名单，同时引入mask
							LoveMatchLocal.WriteList(target, ac, Context.MODE_APPEND, true, 1);
							LoveMatchLocal.WriteList(list, ac, Context.MODE_PRIVATE, false, 1);
							Remove(position, v);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					// On failure the list is left unchanged, so the row stays visible.
					ac.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(context,
									R.string.move_to_black_list_fail,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Caches a row's child views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		ImageView imgGender;
		ImageView imgPortrait;
		TextView tvName;
		TextView tvInfo;
		TextView tvMatchTip;
		TextView tvMark;

		TextView tvReason;
		Button btnContact;
		TextView tvMsg;
		ImageView btnMore;

		LinearLayout llTags;
		RelativeLayout rlAll;
	}

	/**
	 * Computes advantages only when they are missing or empty, from the birthday's year, month,
	 * day and hour and a gender flag (Gender 1 means true). The result is stored on the item and
	 * reused by later calls.
	 */
	public void InitAdvantage(LoveMatchInfo info) {
		if (info.advantages == null || info.advantages.length <= 0) {
			int y, m, d, h;
			y = CalUtils.getYear(info.userInfo.Birthday);
			m = CalUtils.getMonth(info.userInfo.Birthday);
			d = CalUtils.getDay(info.userInfo.Birthday);
			h = CalUtils.getHour(info.userInfo.Birthday);

			FateWeight fate = new FateWeight(y, m, d, h);
			WeightFateResultInfo fateInfo = fate.GetResult(
					info.userInfo.Gender == 1 ? true : false,
					R.raw.fate_weight_result_list, context);

			info.advantages = fateInfo.advantages;
		}
	}

	/**
	 * Rebuilds the tag row from scratch because the LinearLayout may still hold tags from a
	 * recycled row.
	 */
	public void AddTags(LinearLayout ll, int postion) {
		InitAdvantage(list.get(postion));
		String[] advantages = list.get(postion).advantages;
		ll.removeAllViews();

		// 产生不同的背景
		int[] tags = getTagsDrawable(postion);
		// The tag at index i uses the drawable at index i of the rotated array, so neighboring
		// rows start with different colors.
		for (int i = 0; i < advantages.length; i++) {
			TextView tv = new TextView(context);
			tv.setTextColor(context.getResources().getColor(R.color.white));
			tv.setBackgroundResource(tags[i]);
			tv.setText(advantages[i]);
			tv.setPadding(getPx(5), 0, getPx(5), 0);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Every tag except the first gets a 5 dp left margin, which spaces the tags without
			// indenting the row.
			if (i != 0) {
				params.setMargins(getPx(5), 0, 0, 0);
			}

			ll.addView(tv, params);
		}
	}
	
	/**
	 * Converts dp to pixels by multiplying by screen density and truncating. For example, 5 dp is
	 * 10 px at density 2.0 and 7 px at density 1.5.
	 */
	public int getPx(int dip) {
		  double scale = context.getResources().getDisplayMetrics().density;
		  return (int)(dip*scale);
		}

	/**
	 * Rotates the four tag drawables by position modulo 4. For example, position 5 gives start 1,
	 * so the order is tag2, tag3, tag4, tag1.
	 */
	public int[] getTagsDrawable(int postion) {
		int[] tags = { R.drawable.tag1, R.drawable.tag2, R.drawable.tag3,
				R.drawable.tag4 };

		int start = postion % tags.length;
		int[] rotated = new int[tags.length];

		for (int i = 0; i < rotated.length; i++) {
			rotated[i] = tags[start % rotated.length];
			start++;
		}

		return rotated;
	}

}
