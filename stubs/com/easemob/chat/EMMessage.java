/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): one message of the local
 * chat store. See EMChatManager.
 */
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	String msgId;
	String from;
	String to;
	Type type;
	ChatType chatType = ChatType.Chat;
	Direct direct;
	MessageBody body;
	long msgTime;
	boolean unread;

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage();
		message.msgId = UUID.randomUUID().toString();
		message.type = type;
		message.direct = Direct.SEND;
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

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

	public Direct direct() {
		return direct;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	/** The other party of the conversation that holds this message. */
	String peer() {
		return direct == Direct.SEND ? to : from;
	}
}
