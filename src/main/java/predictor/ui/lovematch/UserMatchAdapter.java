/*
 * Binds a list of match entries to rows that show portrait, name, score, reason text, age,
 * address, gender icon and fortune tags, and routes each row's clicks through one listener per
 * row. Collecting, deleting, blacklisting, contacting and greeting run their network calls off the
 * UI thread. The results come back as messages to UI-thread handlers, which show toasts, rewrite
 * the saved lists through LoveMatchLocal and fade rows out before removing them from the shared
 * list. Contacting, greeting and blacklisting log in to chat first when needed. The `from` value
 * chooses between collect-list and normal-list behaviour throughout.
 */
package predictor.ui.lovematch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.PredictorApplication2;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import predictor.LZCalendar.Lunar;
import predictor.fate.CalUtils;
import predictor.fate.FateWeight;
import predictor.fate.WeightFateResultInfo;
import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.ui.AcLoveMatchDetail;
import predictor.ui.AcUserLogin;
import predictor.ui.CommonData;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.utilies.Translation;
import predictor.x.ChatUtils;
import predictor.x.DisplayUtil;

public class UserMatchAdapter extends BaseAdapter {
	private Context context;
	private List<LoveMatchInfo> list;
	private Handler handler;
	/**
	 * The value "collect" marks the collect list: rows start checked, removals rewrite the COLLECT
	 * list, and sayHi skips its save; the value is also passed on to every activity started from a
	 * row.
	 */
	private String from;

	/**
	 * The contact codes, together with COLLECT_OK through CANCEL_FAIL below, are message codes
	 * read by MyHandler and LoginHandler.
	 */
	private static final int CONTACT_OK = 1;
	private static final int CONTACT_FAIL = 2;

	/**
	 * These are list kinds passed to LoveMatchLocal.WriteList, not message codes, so sharing
	 * values with the codes above does not clash.
	 */
	private static final int COLLECT = 1;
	private static final int CHAT = 2;
	private static final int NORMAL = 3;

	/**
	 * The collect and cancel codes follow on from the contact codes, so MyHandler can tell them
	 * apart; any code it does not test for falls through to GoContact.
	 */
	private static final int COLLECT_OK = 3;
	private static final int COLLECT_FAIL = 4;

	private static final int CANCEL_OK = 5;
	private static final int CANCEL_FAIL = 6;

	/**
	 * ShowDialog creates this; it stays null until the first contact attempt, so MyHandler checks
	 * for null before dismissing it.
	 */
	private ProgressDialog dlg;

	/**
	 * Cleared when the contact dialog is shown and set when it is dismissed; OnLogin skips saving
	 * the login and opening the chat once it is true.
	 */
	private boolean isStop = false;
	private OnCollectChangeListner onCollectChangeListner;
	private DelHandler delHandler;

	/**
	 * Dismissed by LoginHandler when a greeting attempt ends.
	 */
	ProgressDialog helloDlg = null;

	/**
	 * The three handlers bind to the Looper of the thread that builds the adapter, so it must be
	 * built on the UI thread; context must also be an Activity, because ContactUser and
	 * MoveToBlacklist cast it.
	 */
	public UserMatchAdapter(List<LoveMatchInfo> list, Context context,
			String from) {
		this.list = list;
		this.context = context;
		this.from = from;
		handler = new MyHandler();
		helloDlg = new ProgressDialog(context);
		delHandler = new DelHandler();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vs = null;
		LoveMatchInfo info = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_list_item, null);

			vs = new ViewHolder();
			vs.imgPortrait = (ImageView) convertView
					.findViewById(R.id.userPortrait);
			vs.imgGender = (ImageView) convertView
					.findViewById(R.id.imgUserGender);
			vs.btnMore = (ImageButton) convertView.findViewById(R.id.btnMore);
			vs.tvName = (TextView) convertView.findViewById(R.id.tvUserName);
			vs.tvMark = (TextView) convertView.findViewById(R.id.tvMark);
			vs.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			vs.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			vs.cbCollect = (CheckBox) convertView.findViewById(R.id.cbCollect);
			vs.llAll = (LinearLayout) convertView.findViewById(R.id.llAll);
			vs.llChat = (LinearLayout) convertView.findViewById(R.id.llChat);
			vs.llHello = (LinearLayout) convertView.findViewById(R.id.llHello);

			vs.llCollect = (LinearLayout) convertView
					.findViewById(R.id.llCollect);

			vs.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
			vs.llTags = (LinearLayout) convertView.findViewById(R.id.llTags);
			convertView.setTag(vs);
		} else
			vs = (ViewHolder) convertView.getTag();

		// A failed portrait load is ignored, so the row still binds with the rest of its data.
		try {
			UserLocal.ShowMyPortrait(info.userInfo.User, vs.imgPortrait, true,
					R.drawable.user_icon, context);
		} catch (Exception e) {
		}

		// Listeners are rebuilt on every bind so that a recycled row acts on its current position,
		// not the one it was first made for.
		setOnclickEvent(vs, position);
		// The check state comes from which list this is, not from the item.
		vs.cbCollect.setChecked(from.equals("collect"));
		vs.tvName.setText(info.userInfo.User);
		vs.tvMark.setText(info.mark + "%");
		// The converted text replaces info.reason in place, so later Copy calls carry it, and the
		// conversion is run again on each bind.
		if (CommonData.isTrandition())
			info.reason = Translation.ToTradition(info.reason);
		vs.tvContent.setText(info.reason);

		// An age of 0 is treated as unknown. The birthday is converted to the western calendar
		// first, and only years are subtracted, so a birth year of 1990 with a current year of
		// 2020 gives 30 whatever the month. The result is stored on the item, so later binds skip
		// this step.
		if (info.userInfo.Age == 0) {
			int y = CalUtils.getYear(Lunar.getWesternCalendar(info.userInfo.Birthday));

			int now = CalUtils.getYear(new Date());
			info.userInfo.Age = now - y;
		}
		vs.tvAge.setText(info.userInfo.Age
				+ context.getString(R.string.age));
		vs.tvAddress.setText(info.userInfo.Address);
		// Gender 1 shows the man icon; any other value shows the woman icon.
		vs.imgGender
				.setImageResource(info.userInfo.Gender == 1 ? R.drawable.ic_man
						: R.drawable.ic_woman);

		AddTags(vs.llTags, position);

		return convertView;
	}

	/**
	 * One listener instance serves all seven clickable views of the row and tells them apart by
	 * view id.
	 */
	private void setOnclickEvent(ViewHolder vs, int position) {
		Onclick listener = new Onclick(vs, position);

		vs.imgPortrait.setOnClickListener(listener);
		vs.cbCollect.setOnClickListener(listener);
		vs.llChat.setOnClickListener(listener);
		vs.llHello.setOnClickListener(listener);
		vs.llCollect.setOnClickListener(listener);
		vs.btnMore.setOnClickListener(listener);
		vs.llAll.setOnClickListener(listener);

	}

	class Onclick implements View.OnClickListener {
		private ViewHolder vs;
		private int position;

		public Onclick(ViewHolder vs, int position) {
			this.vs = vs;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The portrait passes a copy of the item, not the list entry itself, plus the list
			// source.
			case R.id.userPortrait:
				Intent intent = new Intent(context, AcUserInfo.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("matchInfo",
						list.get(position).Copy(false));
				intent.putExtras(bundle);
				intent.putExtra("from", from);
				context.startActivity(intent);
				break;
			// By the time onClick runs, the checkbox has already toggled. When offline, the toggle
			// is undone and nothing is sent; an exception from the network check is swallowed and
			// the request still goes ahead.
			case R.id.cbCollect:
				try {
					if (!LoveUtil.isNetworkConnected(context)) {
						Toast.makeText(context,
								context.getString(R.string.err_net_disconneted),
								Toast.LENGTH_SHORT).show();
						vs.cbCollect.setChecked(!vs.cbCollect.isChecked());
						return;
					}
				} catch (Exception e) {
				}
				// The checked state is the new one, so checking saves the match with flag "1" and
				// unchecking deletes it. Each result goes to handler with the position in arg1 and
				// the holder in obj.
				if (vs.cbCollect.isChecked())
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (LoveUtil.saveMachUser(
									UserLocal.ReadUser(context).User,
									list.get(position).userInfo.User, "1",
									context)) {
								Message msg = new Message();
								msg.what = COLLECT_OK;
								msg.arg1 = position;
								msg.obj = vs;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = COLLECT_FAIL;
								msg.obj = vs;
								handler.sendMessage(msg);
							}
						}
					}).start();
				else
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (LoveUtil.delMachUser(
									UserLocal.ReadUser(context).User,
									list.get(position).userInfo.User, context)) {
								Message msg = new Message();
								msg.what = CANCEL_OK;
								msg.arg1 = position;
								msg.obj = vs;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = CANCEL_FAIL;
								msg.obj = vs;
								handler.sendMessage(msg);
							}
						}
					}).start();
				break;
			case R.id.llChat:
				ContactUser(list.get(position), position);
				break;
			case R.id.llHello:
				try {
					if (LoveUtil.isNetworkConnected(context))
						sayHey(position);
					else
						Toast.makeText(context,
								context.getString(R.string.err_net_disconneted),
								Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}

				break;
			// Forwards to the checkbox, which toggles it and runs the same collect path as a
			// direct tap.
			case R.id.llCollect:
				vs.cbCollect.performClick();
				break;
			case R.id.btnMore:
				// The whole row view is passed so the chosen menu action can fade it out.
				ShowMenu(position, vs.llAll);
				break;
			case R.id.llAll:

				Intent detailIntent = new Intent(context, AcLoveMatchDetail.class);
				detailIntent.putExtra("loveMatchInfo", list.get(position).Copy(false));
				detailIntent.putExtra("from", from);
				context.startActivity(detailIntent);

				break;

			}
		}
	}

	/**
	 * Does nothing but toast when this user was already greeted. When chat is logged in, it posts
	 * CONTACT_OK straight to a new LoginHandler; otherwise it logs in and hands that LoginHandler
	 * to OnEmLogin for the result.
	 */
	private void sayHey(int position) {
		if (!LoveLocalConfig.hasSayHello(context, list.get(position).userInfo.User))
			if (ChatUtils.IsChatLogin()) {
				Message msg = new Message();
				msg.what = CONTACT_OK;
				new LoginHandler(list.get(position).userInfo, position)
						.sendMessage(msg);
			} else {
				UserInfo info = UserLocal.ReadUser(context);
				EMChatManager.getInstance().login(
						info.ChatUser,
						info.ChatPassword,
						new OnEmLogin(info.ChatUser, info.ChatPassword,
								new LoginHandler(list.get(position).userInfo,
										position), context));
			}
		else
			Toast.makeText(
					context,
					String.format(
							context.getString(R.string.alredy_say_hello),
							list.get(position).userInfo.User),
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the greeting, marks the user as greeted, and saves the match with flag "0" unless this
	 * list is the collect list. It then appends the item to the local CHAT list and flags
	 * the conversation tab to reload.
	 */
	private void sayHi(UserInfo user, int position) {
		SendHelloMsg(user.ChatUser);
		LoveLocalConfig.sayHello(context, user.User);
		Toast.makeText(
				context,
				String.format(context.getString(R.string.say_hello), user.User),
				Toast.LENGTH_SHORT).show();

		// Only entries outside the collect list are saved, with flag "0" where collecting uses
		// "1".
		if (!from.equals("collect"))
			LoveUtil.saveMachUser(UserLocal.ReadUser(context).User,
					list.get(position).userInfo.User, "0", context);

		List<LoveMatchInfo> sList = new ArrayList<LoveMatchInfo>();
		sList.add(list.get(position));
		// MODE_APPEND adds this single entry to the existing CHAT list rather than replacing it.
		LoveMatchLocal.WriteList(sList, context, Context.MODE_APPEND, false, CHAT);

		// A static flag on the conversation tab, which reloads when it sees it set.
		AcTabConversation.isChange = true;
	}

	/**
	 * Skipped when the adapter's list is empty. Otherwise it builds a text message addressed to
	 * chatUser, adds it to the local conversation so it shows there, and sends it with no
	 * callback, so failures are not reported here.
	 */
	public void SendHelloMsg(String chatUser) {
		if (!(list.size() == 0)) {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(chatUser);

			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(ChatUtils.SayHello());
			message.addBody(txtBody);
			message.setReceipt(chatUser);

			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, null);
		}
	}

	public void setOnCollectChangeListner(
			OnCollectChangeListner onCollectChangeListner) {
		this.onCollectChangeListner = onCollectChangeListner;
	}

	/**
	 * Menu item 0 deletes the match on a delUser thread, but only when online. Item 1 blacklists
	 * the user, logging in to chat first when needed; the inline handler runs MoveToBlacklist for
	 * any message it receives.
	 */
	public void ShowMenu(final int position, final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(R.array.love_match_item_menu,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {
						switch (which) {
						case 0:
							try {
								if (LoveUtil.isNetworkConnected(context))
									new delUser(position, v).start();
								else
									Toast.makeText(
											context,
											context.getString(R.string.err_net_disconneted),
											Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
							break;
						case 1:
							if (ChatUtils.IsChatLogin())
								MoveToBlacklist(position, v);
							else {
								UserInfo info = UserLocal.ReadUser(context);
								EMChatManager.getInstance().login(info.ChatUser, info.ChatPassword,
										new OnEmLogin(info.ChatUser, info.ChatPassword, new Handler() {
											@Override
											public void handleMessage(Message msg) {
												MoveToBlacklist(position, v);
											}
										}, context));
							}
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Deletes the match on the server, then posts code 1 with the position and row view, or code 0
	 * on failure, to delHandler.
	 */
	class delUser extends Thread {
		private int position;
		private View v;

		public delUser(int position, View v) {
			this.position = position;
			this.v = v;
		}

		@Override
		public void run() {
			// Thread.run does nothing here, since no Runnable was given to the constructor.
			super.run();

			if (LoveUtil
					.delMachUser(UserLocal.ReadUser(context).User,
							list.get(position).userInfo.User, context)) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.obj = v;
				delHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				delHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * super.dispatchMessage only reaches the default empty handleMessage, and the switch does the
	 * real work.
	 */
	class DelHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context,
						context.getString(R.string.cannot_deleted),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The name is read before Remove, while the entry is still at msg.arg1.
				Toast.makeText(
						context,
						list.get(msg.arg1).userInfo.User
								+ context.getString(R.string.have_deleted),
						Toast.LENGTH_SHORT).show();
				Remove(msg.arg1, (View) msg.obj);
				break;

			}
		}

	}

	/**
	 * The row is removed only after the 300 ms fade ends, so the position captured here must still
	 * match the list at that time. After removing it, the whole list is written back as the COLLECT
	 * list for "collect" and the NORMAL list otherwise.
	 */
	public void Remove(final int position, final View v) {
		// Fades from fully opaque to transparent over 300 ms.
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(300);
		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				list.remove(position);
				LoveMatchLocal.WriteList(list, context, Context.MODE_PRIVATE,
						false, "collect".equals(from) ? COLLECT : NORMAL);
				notifyDataSetChanged();
			}
		});
		v.startAnimation(alpha);
	}

	/**
	 * The blacklist call runs on a worker thread, and both outcomes go back to the UI thread
	 * through the Activity. On success, the entry is appended to the NORMAL list with the third
	 * flag true, and the current list is rewritten while it still holds the entry. Remove then
	 * rewrites it again without the entry once the fade ends.
	 */
	private void MoveToBlacklist(final int position, final View v) {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.moving_black_list));
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// Throws ClassCastException if the adapter was built with a non-Activity context.
		final Activity ac = (Activity) context;

		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addUserToBlackList(
							list.get(position).userInfo.ChatUser, false);

					ac.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, R.string.move_to_black_list_ok,
									Toast.LENGTH_SHORT).show();

							List<LoveMatchInfo> temp = new ArrayList<LoveMatchInfo>();
							temp.add(list.get(position));
							LoveMatchLocal.WriteList(temp, ac,
									Context.MODE_APPEND, true, NORMAL);
							if (from.equals("collect"))
								LoveMatchLocal.WriteList(list, ac,
										Context.MODE_PRIVATE, false, COLLECT);
							else
								LoveMatchLocal.WriteList(list, ac,
										Context.MODE_PRIVATE, false, NORMAL);
							Remove(position, v);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					ac.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, R.string.move_to_black_list_fail,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Resets the unread count only while chat is connected, and redraws the rows; any exception is
	 * ignored.
	 */
	public void ClearMessage(String chatUser) {

		try {
			if (EMChatManager.getInstance().isConnected()) {

				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(chatUser);
				conversation.resetUnsetMsgCount();
				notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Picks an index header from the nickname, or from the username when the nickname is empty.
	 * "item_new_friends" gets an empty header, and a leading digit gives "#". Otherwise the first
	 * character's pinyin is used, with its first letter upper-cased, so "Bob" gives "B"; a result
	 * outside a to z becomes "#". An empty name makes charAt(0) throw.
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
					.get(headerName.substring(0, 1)).get(0).target.substring(0,
					1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	static class ViewHolder {
		public TextView tvContent;
		public TextView tvName;
		public TextView tvAddress;
		public LinearLayout llTags;
		LinearLayout llAll, llChat, llHello, llCollect;
		ImageView imgPortrait, imgGender;
		TextView tvMark;
		CheckBox cbCollect;
		ImageButton btnMore;
		TextView tvAge;
	}

	/**
	 * The login callback for ContactUser. On success, it stores the nickname, user name and
	 * password on the application and adds the friend as a contact when missing, ignoring
	 * failures. If the dialog is still open, it saves the login and user, dismisses the dialog and
	 * posts CONTACT_OK with the friend and position, which MyHandler turns into GoContact.
	 */
	public class OnLogin implements EMCallBack {

		String username, password;
		UserInfo friend;
		int position;

		public OnLogin(String username, String password, UserInfo friend,
				int position) {
			this.username = username;
			this.password = password;
			this.friend = friend;
			this.position = position;
		}

		@Override
		public void onSuccess() {
			System.out.println("登录成功:==>username:" + username);
			UserInfo userInfo = UserLocal.ReadUser(context);

			PredictorApplication2.currentUserNick = userInfo.User;
			PredictorApplication2.getInstance().setUserName(username);
			PredictorApplication2.getInstance().setPassword(password);

			try {
				// HadAdd returns true when the contact list cannot be read, so addContact is
				// skipped in that case.
				if (!HadAdd(friend.ChatUser))
					try {
						EMContactManager.getInstance().addContact(
								friend.ChatUser, "月老帮我牵的红线");
					} catch (Exception e) {
					}
				if (!isStop) {
					UserLocal.WriteLogin(true, context);
					UserLocal.WriteUser(userInfo, context);

					dlg.dismiss();
					Message msg = Message.obtain();
					msg.what = CONTACT_OK;
					msg.obj = friend;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = CONTACT_FAIL;
				// Falls through to MyHandler's CONTACT_FAIL toast, which shows this fixed text.
				msg.obj = "无法添加对方为好友";
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onProgress(int progress, String status) {
		}

		/**
		 * Posts CONTACT_FAIL with the SDK's message text; the dialog is only dismissed here while
		 * it is still open.
		 */
		@Override
		public void onError(int code, String message) {
			try {
				if (!isStop)
					dlg.dismiss();
				Message msg = Message.obtain();
				msg.what = CONTACT_FAIL;
				msg.obj = message;
				msg.arg1 = position;
				handler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Needs a stored chat account; without one, it opens the login screen. When logged in and the
	 * user is already a contact, it opens the chat at once. When not yet a contact, it adds the
	 * contact on a worker thread and then opens the chat on the UI thread, even if adding failed,
	 * because that inner exception is swallowed. When not logged in, it shows the dialog and logs
	 * in through OnLogin.
	 */
	public void ContactUser(final LoveMatchInfo loveMatchInfo, final int position) {
		final UserInfo info = UserLocal.ReadUser(context);
		if (info.ChatUser != null && !info.ChatUser.equals("")) {
			if (ChatUtils.IsChatLogin()) {
				if (HadAdd(loveMatchInfo.userInfo.ChatUser))
					GoContact(loveMatchInfo.userInfo, position);
				else {
					ShowDialog(loveMatchInfo);
					final Activity ac = (Activity) context;
					new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										try {
											EMContactManager.getInstance().addContact(
													loveMatchInfo.userInfo.ChatUser,
													"月老帮我牵的红线");
										} catch (Exception e) {
										}
										ac.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												dlg.dismiss();
												GoContact(
														loveMatchInfo.userInfo,
														position);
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
				}
			} else {
				ShowDialog(loveMatchInfo);
				EMChatManager.getInstance().login(
						info.ChatUser,
						info.ChatPassword,
						new OnLogin(info.ChatUser, info.ChatPassword,
								loveMatchInfo.userInfo, position));
			}
		} else {

			Intent intent = new Intent(context, AcUserLogin.class);
			context.startActivity(intent);
			Toast.makeText(context, context.getString(R.string.need_login),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Any exception while reading the contact map counts as already added.
	 */
	private boolean HadAdd(String user) {
		try {
			return PredictorApplication2.getInstance().getContactList()
					.containsKey(user);
		} catch (Exception e) {
			return true;
		}
	}

	public void GoContact(UserInfo info, int position) {
		Intent intent = new Intent(context, ChatActivity.class);
		// Locale.US keeps the lower-casing independent of the device locale.
		intent.putExtra("userId", info.ChatUser.toLowerCase(Locale.US));
		intent.putExtra("userName", info.User);
		intent.putExtra("from", from);
		intent.putExtra("info", list.get(position).Copy(false));
		context.startActivity(intent);
	}

	/**
	 * Every message first dismisses the contact dialog, then is handled by its code. COLLECT_OK
	 * appends the entry to the COLLECT list, fades it out of this list and notifies the listener,
	 * so setOnCollectChangeListner must have been called.
	 */
	public class MyHandler extends Handler {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			if (dlg != null)
				dlg.dismiss();
			// The toast shows the reason from msg.obj followed by the code, for example "(2)".
			if (msg.what == CONTACT_FAIL)
				Toast.makeText(
						context,
						context.getString(R.string.contact_fail_reason)
								+ msg.obj.toString() + "(" + msg.what + ")",
						Toast.LENGTH_SHORT).show();
			else if (msg.what == COLLECT_OK) {
				Toast.makeText(
						context,
						"\"" + list.get(msg.arg1).userInfo.User + "\""
								+ context.getString(R.string.collect_suc),
						Toast.LENGTH_SHORT).show();

				List<LoveMatchInfo> tp = new ArrayList<LoveMatchInfo>();
				tp.add(list.get(msg.arg1));
				LoveMatchLocal.WriteList(tp, context, Context.MODE_APPEND, false,
						COLLECT);

				Remove(msg.arg1, ((ViewHolder) msg.obj).llAll);

				onCollectChangeListner.OnCollectChange();

			} else if (msg.what == COLLECT_FAIL) {
				Toast.makeText(context,
						context.getString(R.string.collect_fail),
						Toast.LENGTH_SHORT).show();
				((ViewHolder) msg.obj).cbCollect.setChecked(false);
			} else if (msg.what == CANCEL_OK) {
				Toast.makeText(context,
						context.getString(R.string.collect_cancel),
						Toast.LENGTH_SHORT).show();
				// The write below runs before the fade ends, so it still includes the entry;
				// Remove writes the list again after removing it.
				Remove(msg.arg1, ((ViewHolder) msg.obj).llAll);
				LoveMatchLocal.WriteList(list, context, Context.MODE_PRIVATE,
						false, COLLECT);
			} else if (msg.what == CANCEL_FAIL) {
				Toast.makeText(context, context.getString(R.string.cancel_fail),
						Toast.LENGTH_SHORT).show();
				((ViewHolder) msg.obj).cbCollect.setChecked(true);
			} else
				GoContact((UserInfo) msg.obj, msg.arg1);
		}
	}

	/**
	 * Each call replaces dlg with a new dialog and clears isStop; dismissing the dialog, whether
	 * by code or by the user, sets isStop.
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

	interface OnCollectChangeListner {
		public void OnCollectChange();
	}

	/**
	 * Computes the fortune tags when they are missing and clears tag views left over from a
	 * recycled row. It then adds one white-text label per tag, with 5 dp of horizontal padding and
	 * a 5 dp left margin on every label but the first.
	 */
	public void AddTags(LinearLayout ll, int postion) {
		InitAdvantage(list.get(postion));
		String[] advantages = list.get(postion).advantages;
		ll.removeAllViews();
		int[] tags = getTagsDrawable(postion, advantages.length);
		for (int i = 0; i < advantages.length; i++) {
			TextView tv = new TextView(context);
			tv.setTextColor(context.getResources().getColor(R.color.white));
			tv.setBackgroundResource(tags[i]);
			tv.setText(advantages[i]);
			tv.setPadding(DisplayUtil.dip2px(context, 5), 0,
					DisplayUtil.dip2px(context, 5), 0);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i != 0)
				p.setMargins(DisplayUtil.dip2px(context, 5), 0, 0, 0);
			ll.addView(tv, p);
		}
	}

	/**
	 * Runs only when the item has no tags yet. It builds FateWeight from the birthday's year,
	 * month, day and hour, with gender 1 passed as true, and stores the resulting tags on the
	 * item. Unlike the age step, the birthday is used here without conversion.
	 */
	public void InitAdvantage(LoveMatchInfo info) {
		if (info.advantages == null || info.advantages.length <= 0) {
			int y = CalUtils.getYear(info.userInfo.Birthday);
			int m = CalUtils.getMonth(info.userInfo.Birthday);
			int d = CalUtils.getDay(info.userInfo.Birthday);
			int h = CalUtils.getHour(info.userInfo.Birthday);
			FateWeight fate = new FateWeight(y, m, d, h);
			WeightFateResultInfo fateInfo = fate.GetResult(
					info.userInfo.Gender == 1 ? true : false,
					R.raw.fate_weight_result_list, context);
			info.advantages = fateInfo.advantages;
		}

	}

	/**
	 * Starts at position modulo 4 and cycles through the four backgrounds; for example, position 6
	 * with 3 tags gives start 2, which yields tag3, tag4 and tag1.
	 */
	public int[] getTagsDrawable(int postion, int length) {
		int[] tags = new int[] { R.drawable.tag1, R.drawable.tag2,
				R.drawable.tag3, R.drawable.tag4 };
		int start = postion % tags.length;
		int[] rotated = new int[length];
		for (int i = 0; i < rotated.length; i++) {
			rotated[i] = tags[start % tags.length];
			start++;
		}

		return rotated;
	}

	/**
	 * Handles the greeting after login. CONTACT_OK adds the user as a contact when missing,
	 * ignoring failures, and then greets; CONTACT_FAIL only shows a toast. helloDlg is dismissed
	 * in both cases.
	 */
	class LoginHandler extends Handler {
		private UserInfo user;
		private int position;

		public LoginHandler(UserInfo user, int position) {
			this.user = user;
			this.position = position;
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case CONTACT_OK:
				if (HadAdd(user.ChatUser))
					sayHi(user, position);
				else {
					try {
						EMContactManager.getInstance().addContact(user.ChatUser,
								"月老帮我牵的红线");
					} catch (Exception e) {
					}
					try {
						sayHi(user, position);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "打招呼失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				helloDlg.dismiss();
				break;

			case CONTACT_FAIL:
				helloDlg.dismiss();
				Toast.makeText(context, "打招呼失败", Toast.LENGTH_SHORT).show();
				break;

			}
		}

	}
}
