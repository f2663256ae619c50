/*
 * Binds a list of matched users to chat rows and handles tapping, long-pressing and deleting those
 * rows. Each row shows an avatar read from a local file under PATH, the user's name, and the
 * unread count, last message text and time from that user's EaseMob conversation. Tapping a row
 * checks the network, then ContactUser makes sure the chat account is logged in and the other user
 * is a contact before GoContact opens ChatActivity. Results from background threads and SDK
 * callbacks come back through MyHandler or DelHandler, or through runOnUiThread. The progress
 * dialog dlg and the isStop flag are shared by ShowDialog, OnMyLogin and MyHandler, so only one
 * contact attempt at a time is tracked.
 */
package predictor.ui.lovematch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.PredictorApplication2;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.example.imagecheckdemo.ImageDownLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.ui.AcUserLogin;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.x.ChatUtils;

/**
 * 对话列表适配器
 */
public class ChatListtAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference. Remove changes and saves it, and the positions
	 * captured by row listeners index into it.
	 */
	private List<LoveMatchInfo> chatInfo;
	private Context context;
	/**
	 * Codes for MyHandler, which treats every code other than CONTACT_FAIL as success.
	 */
	private final static int CONTACT_OK = 1;
	private final static int CONTACT_FAIL = 2;
	private Handler handler;
	private DelHandler delHandler;
	/**
	 * Replaced by each ShowDialog call. isStop turns true as soon as that dialog is dismissed in
	 * any way.
	 */
	private ProgressDialog dlg;
	private boolean isStop = false;
	/**
	 * List kinds passed to LoveMatchLocal.WriteList: CHAT for this chat list, NORMAL for the
	 * black-list append.
	 */
	private final static int COLLECT = 1;
	private final static int CHAT = 2;
	private final static int NORMAL = 3;
	private PopupWindow mPopDel;
	/**
	 * Avatars are looked up as PATH + user name + ".jpg".
	 */
	public final static String PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/Predictor/";
	/**
	 * Shows only hour and minute, so a last message sent at 14:05 shows "14:05" whatever day it
	 * was sent.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	public ChatListtAdapter(List<LoveMatchInfo> chatInfo, Context context) {
		this.chatInfo = chatInfo;
		this.context = context;
		// The no-argument Handler constructor binds to the calling thread's Looper, so the adapter
		// must be built on a thread that has one, normally the UI thread.
		handler = new MyHandler();
		delHandler=new DelHandler();
	}

	@Override
	public int getCount() {
		return chatInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return chatInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final LoveMatchInfo info = chatInfo.get(position);
		// Views are inflated once per recycled row, and the holder keeps the lookups so
		// findViewById is not run again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.conversattion_list_item, null);
			holder = new ViewHolder();
			holder.llAll = (LinearLayout) convertView.findViewById(R.id.llAll);
			holder.imgHead = (ImageView) convertView
					.findViewById(R.id.userPortrait);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);
			holder.tvHowMany =(TextView) convertView
					.findViewById(R.id.tvHowMany);
			holder.tvLastMsg =(TextView) convertView
					.findViewById(R.id.tvLastMsg);
			holder.tvTime =(TextView) convertView
					.findViewById(R.id.tvTime);
			holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

	    // Listeners are rebuilt on every bind so a recycled row carries the current info and
	    // position.
	    ItemOnClick click=new ItemOnClick(info,position);
	    holder.llAll.setOnClickListener(click);
	    holder.llAll.setOnLongClickListener(new longClick(holder.llAll,position));
		// Any failure here is ignored and the name and avatar are left as the row last showed
		// them.
		try {
			ImageDownLoader.showLocationImage(PATH + info.userInfo.User
					+ ".jpg", holder.imgHead, R.drawable.user_icon);
			holder.tvUserName.setText(info.userInfo.User);
		} catch (Exception e) {
		}
		holder.imgHead.setOnClickListener(click);
		EMConversation conversation =null;
		int count=0;
		try{
			// If this throws, count becomes 0 and conversation stays null. The later
			// getLastMessage call then throws too, so content and time stay "".
			conversation = EMChatManager.getInstance().getConversation(info.userInfo.ChatUser);
			count =conversation.getUnreadMsgCount();
		}catch(Exception e){
			e.printStackTrace();
			count = 0;
		}
		if (count>0) {
			holder.tvHowMany.setVisibility(View.VISIBLE);
			holder.tvHowMany.setText(String.valueOf(count));
		}else{
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			holder.tvHowMany.setVisibility(View.INVISIBLE);
		}
		String content="";
		String time ="";
		try {
			content=conversation.getLastMessage().getBody().toString();
			// Keeps the text between the first and last double quote of the body's string form.
			// For example, txt:"hi" gives hi. With one quote, as in a"b, substring(2,1) throws,
			// and content keeps the whole body string while time stays "".
			content=content.substring(content.indexOf("\"")+1, content.lastIndexOf("\""));
			time=sdf.format(new Date(conversation.getLastMessage().getMsgTime()));
		} catch (Exception e) {}
		holder.tvLastMsg.setText(content);
		holder.tvTime.setText(time);
		return convertView;
	}

	/**
	 * Takes one of three paths: no chat account opens login, not logged in starts an async login,
	 * and otherwise the contact is added if needed before the chat opens.
	 */
	public void ContactUser(final LoveMatchInfo loveMatchInfo,
			final int position) {
		UserInfo user = UserLocal.ReadUser(context);
		if (user.ChatUser==null || user.ChatUser.equals("")) {
			Intent intent=new Intent(context,AcUserLogin.class);
			context.startActivity(intent);
			Toast.makeText(context, context.getString(R.string.need_login), Toast.LENGTH_LONG).show();
			return;
		}
		// The login result arrives in OnMyLogin, which carries the friend and position so it can
		// continue to GoContact.
		if (ChatUtils.IsChatLogin()==false) {
			ShowDialog(loveMatchInfo);
			EMChatManager.getInstance().login(user.ChatUser, user.ChatPassword,new OnMyLogin(user.ChatUser, user.ChatPassword,loveMatchInfo.userInfo,position));	
			return;
		}
		// Already a contact, so the chat opens directly with no dialog.
		if (HadAdd(loveMatchInfo.userInfo.ChatUser)) {
			GoContact(loveMatchInfo.userInfo,position);
		}
		else{
			ShowDialog(loveMatchInfo);
			// The context must be an Activity here, or this cast throws.
			final Activity ac = (Activity) context;
			new Thread(new Runnable() {
				public void run() {
					// A failed addContact is ignored, and the chat opens either way. Here CONTACT_FAIL
					// is sent only if posting to the UI thread throws.
					try {
						EMContactManager.getInstance().addContact(loveMatchInfo.userInfo.ChatUser,"月老帮我牵的红线");
					} catch (Exception e) {
					}
					try {
						ac.runOnUiThread(new Runnable() {
							public void run() {
								dlg.dismiss();
								GoContact(loveMatchInfo.userInfo,position);
							}
						});
					} catch (Exception e) {
						Message msg=Message.obtain();
						msg.what=CONTACT_FAIL;
						msg.obj="无法添加对方为好友";
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	/**
	 * Login callback that stores the credentials in the application, adds the friend if needed and
	 * reports to MyHandler by message.
	 */
	public class OnMyLogin implements EMCallBack {
		String username;
		String password;
        UserInfo friend;
        int position;
		public OnMyLogin(String username,String password,UserInfo friend,int position) {
			this.username=username;
			this.password=password;
			this.friend=friend;
			this.position=position;
		}

		public void onSuccess() {
			UserInfo user = UserLocal.ReadUser(context);
			// The nickname comes from the locally stored user, and the chat name and password come
			// from the values passed in.
			PredictorApplication2.currentUserNick = user.User;
			PredictorApplication2.getInstance().setUserName(username);
			PredictorApplication2.getInstance().setPassword(password);
			try {
				// An EaseMobException from addContact skips the save and the chat and sends
				// CONTACT_FAIL instead.
				if (HadAdd(friend.ChatUser)==false) {
					EMContactManager.getInstance().addContact(friend.ChatUser,"月老帮我牵的红线");
				}
				// isStop is set by the dismiss listener in ShowDialog: once the user has closed this
				// contact's dialog, the login is not saved and no chat is opened.
				if (!isStop) {
					UserLocal.WriteLogin(true, context);
					UserLocal.WriteUser(user, context);
					dlg.dismiss();
					Message msg=Message.obtain();
					msg.what=CONTACT_OK;
					msg.obj=friend;msg.arg1=position;
					handler.sendMessage(msg);
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
				Message msg=Message.obtain();
				msg.what=CONTACT_FAIL;
				msg.obj="无法添加对方为好友";
				handler.sendMessage(msg);
			}
		}

		public void onProgress(int progress, String status) {
		}

		/**
		 * Passes the SDK's error message to MyHandler. The number it shows in brackets is
		 * msg.what, so a failure toast always ends in "(2)".
		 */
		public void onError(int code, String message) {
			Message msg=Message.obtain();
			msg.what=CONTACT_FAIL;
			msg.obj=message;msg.arg1=position;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Checks only the application's cached contact map, keyed by chat user name.
	 */
	private boolean HadAdd(String user) {
		return PredictorApplication2.getInstance().getContactList()
				.containsKey(user);
	}

	/**
	 * position must still be valid in chatInfo. The entry copied from there goes in as the "info"
	 * extra, next to the chat id and display name taken from info.
	 */
	public void GoContact(UserInfo info,int position) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", info.ChatUser);
		intent.putExtra("userName", info.User);
		intent.putExtra("from", "chat");
		intent.putExtra("info", chatInfo.get(position).Copy(false));
		context.startActivity(intent);
	}

	/**
	 * Runs on the Looper it was created on and dismisses dlg first. On success, msg.obj must be a
	 * UserInfo and arg1 the row position.
	 */
	public class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			dlg.dismiss();
			if (msg.what == CONTACT_FAIL) {
				Toast.makeText(
						context,
						context.getString(R.string.contact_fail_reason)
								+ msg.obj.toString() + "(" + msg.what + ")",
						Toast.LENGTH_SHORT).show();
			} else {
				GoContact((UserInfo)msg.obj,msg.arg1);
			}
		}
	}

	/**
	 * Resets isStop before the new dialog is shown. Any later dismiss, including one from the back
	 * key, sets it again.
	 */
	private void ShowDialog(LoveMatchInfo loveMatchInfo) {
		isStop = false;
		dlg = new ProgressDialog(context);
		dlg.setMessage(String.format(context.getString(R.string.contacting),
				loveMatchInfo.userInfo.User));
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				isStop = true;
			}
		});
		dlg.show();
	}

	/**
	 * Sets a contact's index header. "item_new_friends" gets "" and a name starting with a digit
	 * gets "#". Otherwise the pinyin of the first character is used, uppercased: "alice" gives
	 * "A". Any first letter outside a–z gives "#". An empty nick falls back to the username, and
	 * an empty name makes charAt(0) throw.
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

	/**
	 * The menu has one item, so which 0 means delete. Deletion runs on a delUser thread only when
	 * the network is connected.
	 */
	public void ShowMenu(final int position,final View v) {
		List<String> items = new ArrayList<String>();
        items.add("删除");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items.toArray(new String[1]),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int which) {
						switch (which) {
						case 0:
							try{
			                	if(LoveUtil.isNetworkConnected(context)){
									new delUser(position,v).start();
			                	}else{
			                		Toast.makeText(context, context.getString(R.string.err_net_disconneted), Toast.LENGTH_SHORT).show();
			                	}
			                }catch(Exception e){}
							break;
						}
					}
		});
		builder.create().show();
	}
	
	/**
	 * what 0 reports failure. what 1 reads the name before Remove so the toast names the entry
	 * just deleted.
	 */
	class DelHandler extends Handler{
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				 Toast.makeText(context, context.getString(R.string.cannot_deleted), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				 Toast.makeText(context, ""+ chatInfo.get(msg.arg1).userInfo.User +context.getString(R.string.have_deleted), Toast.LENGTH_SHORT).show();
				 Remove(msg.arg1,(View)msg.obj);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Overwrites the saved chat list with MODE_PRIVATE after removing the entry, then redraws the
	 * list.
	 */
	private void Remove(int position,View v) {
		chatInfo.remove(position);
		LoveMatchLocal.WriteList(chatInfo, context, Context.MODE_PRIVATE,false, CHAT);
		notifyDataSetChanged();
	}

	/**
	 * The server call runs on a new thread, and both outcomes return to the UI thread to close pd.
	 * The context must be an Activity.
	 */
	private void MoveToBlacklist(final int position,final View v) {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.moving_black_list));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		final Activity ac = (Activity) context;
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addUserToBlackList(chatInfo.get(position).userInfo.ChatUser, false);
					ac.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, R.string.move_to_black_list_ok,Toast.LENGTH_SHORT).show();
							List<LoveMatchInfo> userInfos=new ArrayList<LoveMatchInfo>();
							// The entry is copied out before Remove shifts the list. It is appended
							// to the local black list, then the chat list is written again by
							// Remove once the entry is gone.
							userInfos.add(chatInfo.get(position));
							LoveMatchLocal.WriteList(userInfos, ac, Context.MODE_APPEND,true,NORMAL);
							LoveMatchLocal.WriteList(chatInfo, ac, Context.MODE_PRIVATE,false, CHAT);
						    Remove(position,v);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					ac.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, R.string.move_to_black_list_fail,Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		}).start();
	}
	/**
	 * Row views cached on each convertView's tag.
	 */
	static class ViewHolder {
		 public LinearLayout llAll;
		 public ImageView imgHead ;
		 public TextView tvUserName ;
		 public TextView tvHowMany ;
		 public TextView tvLastMsg ;
		 public TextView tvTime ;
		 public Button btnAdd;
	}

	// ---- 长按删除操作 -----
		private void initOperatePopWindow(int position) {
			// Builds a full-screen popup whose three areas all share one MyOnClick bound to the
			// given position.
			View v = LayoutInflater.from(context).inflate(
					R.layout.chat_operate_layout, null);
			mPopDel = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mPopDel.setBackgroundDrawable(new BitmapDrawable());
			mPopDel.setFocusable(true);
			mPopDel.setOutsideTouchable(false);

			LinearLayout llParent = (LinearLayout) v
					.findViewById(R.id.rlParent);
			LinearLayout llCollect = (LinearLayout) v
					.findViewById(R.id.llCollect);
			LinearLayout llDel = (LinearLayout) v.findViewById(R.id.llDel);
			MyOnClick onclick = new MyOnClick(position);
			llParent.setOnClickListener(onclick);
			llCollect.setOnClickListener(onclick);
			llDel.setOnClickListener(onclick);

		}

		/**
		 * Closes the popup on any click. Only llDel acts: it calls delMachUser with the logged-in
		 * user's name and the entry's name, and the list itself is left unchanged here.
		 */
		class MyOnClick implements View.OnClickListener {
			private int position = 0;

			public MyOnClick(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				mPopDel.dismiss();
				switch (v.getId()) {
				case R.id.llDel:// 移除改匹配用户
					LoveUtil.delMachUser(UserLocal.ReadUser(context).User,chatInfo.get(position).userInfo.User, context);
					break;
				}

			}
		}
		// 删除好友服务器
		class delUser extends Thread{
			/**
			 * Captured when the menu item is chosen. chatInfo is read at that index when the
			 * thread runs.
			 */
			private int position;
			private View v;
			public delUser(int position,View v) {
				this.position=position;
				this.v=v;
			}
			@Override
			public void run() {
				super.run();
				
				// delMachUser runs on this background thread, and the outcome reaches DelHandler
				// as what 1, with the position and row, or what 0.
				if(LoveUtil.delMachUser(UserLocal.ReadUser(context).User,chatInfo.get(position).userInfo.User, context)){
					Message msg=new Message();
					msg.what=1;
					msg.arg1=position;
					msg.obj=v;
					delHandler.sendMessage(msg);
				}else{
					Message msg=new Message();
					msg.what=0;
					delHandler.sendMessage(msg);
				}
			}
		}
		//++++++++++++++++++++长按效果+++++++++++++++++++++++++++++++++
		class longClick implements View.OnLongClickListener{
			private View row;
			private int position;
			public longClick(View v,int position) {
				row=v;
				this.position=position;
			}
			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the row's click handler does not also
				// fire.
				ShowMenu(position,row);
				return true;
			}
		}
		/**
		 * Dispatches by the clicked view's id, since one instance serves both the row and the
		 * avatar.
		 */
		class ItemOnClick implements View.OnClickListener{
			private LoveMatchInfo info;private int position;
			public ItemOnClick(LoveMatchInfo info,int position) {
				this.info=info;this.position=position;
			}
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.llAll:
					try{
	                	// A connected network is required before ContactUser is tried, and any
	                	// exception from either call is swallowed.
	                	if(LoveUtil.isNetworkConnected(context)){
	        				ContactUser(info,position);
	                	}else{
	                		Toast.makeText(context, context.getString(R.string.err_net_disconneted), Toast.LENGTH_SHORT).show();
	                	}
	                }catch(Exception e){}
					break;
				case R.id.userPortrait:
					Intent intent =new Intent(context,AcUserInfo.class);
					Bundle bundle =new Bundle();
				    // Passes a serializable copy made with Copy(false) so the next screen gets its
				    // own object.
				    bundle.putSerializable("matchInfo", info.Copy(false));
				    intent.putExtras(bundle);
					intent.putExtra("from", "qianxian");
					context.startActivity(intent);
					break;
				}
			}
		}
}
