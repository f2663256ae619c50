/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): one message of the local
 * chat store. See EMChatManager.
 */
package com.easemob.chat;

public class EMMessage {

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	String msgId;
	String from;
	String to;
	Type type;
	ChatType chatType = ChatType.Chat;
	Object body;

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public Object getBody() {
		return body;
	}
}
