/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): the messages exchanged
 * with one user, kept by the local chat store. See EMChatManager.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages)
			if (message.unread)
				count++;
		return count;
	}

	public void resetUnsetMsgCount() {
		synchronized (this) {
			for (EMMessage message : messages)
				message.unread = false;
		}
		EMChatManager.getInstance().store.MarkRead(username);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public void addMessage(EMMessage message) {
		synchronized (this) {
			if (messages.contains(message))
				return;
			messages.add(message);
		}
		EMChatManager.getInstance().store.Save(message);
	}
}
