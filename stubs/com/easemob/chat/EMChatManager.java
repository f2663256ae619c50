/*
 * Stand-in for the Easemob chat SDK 2.x (an outside service that can't be had here). The chat
 * service is the chat relay of the stand-in server (chat.example): it checks the chat accounts,
 * keeps contacts and blacklists, and holds each message until its receiver fetches it. This side
 * keeps the conversations on this device, logs in again at start as the last user who logged in,
 * fetches new messages while logged in, and tells the app of each by a notification and the
 * broadcast the SDK sends.
 */
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the chat state of the logged-in user on this device and talks to an HTTP relay rather than
 * the SDK's own servers. A login checks the account with one request, then a daemon Receiver asks
 * the relay for new messages once a second. Each Open raises session, so a Receiver or a Receive
 * from an earlier login, or one still running after a logout, stops at its next session check.
 */
public class EMChatManager {
	private static final String SERVER = "http://chat.example/chat/";
	private static final int NOTIFY_ID = 341;
	private static final long RECEIVE_PERIOD = 1000;
	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions options = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private String user, password;
	private boolean connected;
	private int session;
	MessageStore store;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + EMChat.getInstance().getAppContext().getPackageName();
	}

	public String getIncomingVoiceCallBroadcastAction() {
		return "easemob.incomingvoicecall.invite." + EMChat.getInstance().getAppContext().getPackageName();
	}

	/** Logs in at the chat relay in the background, then keeps fetching new messages. */
	public void login(final String username, final String pwd, final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				if (!"ok".equals(Send("login", username, pwd))) {
					callback.onError(-1005, "invalid user name or password");
					return;
				}
				int current;
				synchronized (EMChatManager.this) {
					current = Open(username, pwd);
					connected = true;
				}
				Saved().edit().putString("user", username).putString("password", pwd).commit();
				loadAllConversations();
				for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners))
					listener.onConnected();
				new Receiver(current).start();
				callback.onSuccess();
			}
		}.start();
	}

	public synchronized boolean isConnected() {
		return connected;
	}

	public synchronized void logout() {
		Open(null, null);
		Saved().edit().clear().commit();
	}

	/** A new start of the SDK: the user who logged in last, and has not logged out, logs in again. */
	void Start() {
		synchronized (this) {
			Open(null, null);
		}
		String username = Saved().getString("user", null);
		if (username != null)
			login(username, Saved().getString("password", null), new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, String message) {
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
	}

	private SharedPreferences Saved() {
		return EMChat.getInstance().getAppContext().getSharedPreferences("easemob_login", Context.MODE_PRIVATE);
	}

	private int Open(String username, String pwd) {
		session++;
		connected = false;
		user = username;
		password = pwd;
		conversations.clear();
		if (store != null)
			store.close();
		store = new MessageStore(EMChat.getInstance().getAppContext(), username);
		return session;
	}

	synchronized String getCurrentUser() {
		return user;
	}

	/**
	 * Sends the nick nowhere and only reports whether a user is logged in, unlike the SDK, which
	 * updates the nick on its server for push notifications.
	 */
	public boolean updateCurrentUserNick(String nick) {
		return isConnected();
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public void loadAllConversations() {
		for (EMMessage message : store.LoadAll()) {
			EMConversation conversation = getConversation(message.peer());
			synchronized (conversation) {
				if (!conversation.messages.contains(message))
					conversation.messages.add(message);
			}
		}
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values())
			for (EMMessage message : conversation.getAllMessages())
				if (message.msgId.equals(msgId))
					return message;
		return null;
	}

	/** Keeps the message in its conversation and hands it to the relay; the callback may be null. */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		getConversation(message.to).addMessage(message);
		new Thread() {
			@Override
			public void run() {
				String text = message.body instanceof TextMessageBody ? ((TextMessageBody) message.body).getMessage() : "";
				boolean sent = "ok".equals(Call("send", "to", message.to, "id", message.msgId, "time",
						String.valueOf(message.msgTime), "text", text));
				if (callback == null)
					return;
				if (sent)
					callback.onSuccess();
				else
					callback.onError(-2, "message not sent");
			}
		}.start();
	}

	/** Asks the relay as the logged-in user; null when not logged in or refused. */
	String Call(String path, String... params) {
		String u, p;
		synchronized (this) {
			if (!connected)
				return null;
			u = user;
			p = password;
		}
		return Send(path, u, p, params);
	}

	private static String Send(String path, String username, String pwd, String... params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder url = new StringBuilder(SERVER + path + "?user=" + Encode(username) + "&password=" + Encode(pwd));
			for (int i = 0; i + 1 < params.length; i += 2)
				url.append('&').append(params[i]).append('=').append(Encode(params[i + 1]));
			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String Encode(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	/** Fetches the messages the relay holds for the logged-in user, while its session lasts. */
	private class Receiver extends Thread {
		private final int mySession;

		Receiver(int mySession) {
			this.mySession = mySession;
			setDaemon(true);
		}

		@Override
		public void run() {
			while (true) {
				synchronized (EMChatManager.this) {
					if (session != mySession)
						return;
				}
				String answer = Call("receive");
				if (answer != null)
					for (String line : answer.split("\n"))
						if (line.length() > 0)
							Receive(line, mySession);
				try {
					Thread.sleep(RECEIVE_PERIOD);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** One line of the relay: id, sender, time and text, separated by tabs, the text URL-encoded. */
	private void Receive(String line, int mySession) {
		String[] parts = line.split("\t", 4);
		EMMessage message = new EMMessage();
		synchronized (this) {
			if (session != mySession || parts.length < 4)
				return;
			message.to = user;
		}
		message.msgId = parts[0];
		message.from = parts[1];
		message.msgTime = Long.parseLong(parts[2]);
		try {
			message.body = new TextMessageBody(URLDecoder.decode(parts[3], "UTF-8"));
		} catch (Exception e) {
			return;
		}
		message.type = EMMessage.Type.TXT;
		message.direct = EMMessage.Direct.RECEIVE;
		message.unread = true;
		getConversation(message.from).addMessage(message);
		Context context = EMChat.getInstance().getAppContext();
		Notify(message, context);
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.msgId);
		intent.putExtra("from", message.from);
		intent.putExtra("type", message.type.ordinal());
		context.sendOrderedBroadcast(intent, null);
	}

	private void Notify(EMMessage message, Context context) {
		if (!options.notifyBySoundAndVibrate)
			return;
		int fromUsers = 0, messages = 0;
		synchronized (this) {
			for (EMConversation conversation : conversations.values()) {
				int unread = conversation.getUnreadMsgCount();
				messages += unread;
				if (unread > 0)
					fromUsers++;
			}
		}
		String text = ((TextMessageBody) message.body).getMessage();
		OnMessageNotifyListener listener = options.notifyListener;
		String ticker = listener == null ? message.from + ": " + text : listener.onNewMessageNotify(message);
		String title = listener == null ? message.from : listener.onSetNotificationTitle(message);
		String content = listener == null ? text : listener.onLatestMessageNotify(message, fromUsers, messages);
		int icon = listener == null ? context.getApplicationInfo().icon : listener.onSetSmallIcon(message);
		Intent click = options.notificationClickListener == null ? context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName()) : options.notificationClickListener.onNotificationClick(message);
		click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(ticker)
				.setContentTitle(title).setContentText(content).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, click, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
	}
}
