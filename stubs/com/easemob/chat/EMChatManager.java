/*
 * Stand-in for the Easemob chat SDK 2.x (an outside service that can't be had here): a local chat
 * store on this device. It keeps the messages it is given and tells the app of new ones by the
 * broadcast the SDK sends.
 */
package com.easemob.chat;

import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions options = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();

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

	public EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	public void logout() {
	}
}
