/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): the text of a message.
 * Its toString() is txt:"<text>", as callers read the text between the first and last quote.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
