/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): the messages of one chat
 * user, kept in a database on this device. See EMChatManager.
 */
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps text only: any other body is saved as empty text, and each loaded message comes back as
 * TXT. With no user the database has no file name, so it lives only in memory.
 */
class MessageStore extends SQLiteOpenHelper {

	MessageStore(Context context, String user) {
		super(context, user == null ? null : "chat_" + user + ".db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (id TEXT PRIMARY KEY, sender TEXT, receiver TEXT, direct INTEGER, "
				+ "body TEXT, time INTEGER, unread INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	synchronized void Save(EMMessage message) {
		ContentValues values = new ContentValues();
		values.put("id", message.msgId);
		values.put("sender", message.from);
		values.put("receiver", message.to);
		values.put("direct", message.direct.ordinal());
		values.put("body", message.body instanceof TextMessageBody ? ((TextMessageBody) message.body).getMessage() : "");
		values.put("time", message.msgTime);
		values.put("unread", message.unread ? 1 : 0);
		getWritableDatabase().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	synchronized void MarkRead(String peer) {
		ContentValues values = new ContentValues();
		values.put("unread", 0);
		getWritableDatabase().update("message", values, "sender = ? OR receiver = ?", new String[] { peer, peer });
	}

	synchronized List<EMMessage> LoadAll() {
		List<EMMessage> messages = new ArrayList<EMMessage>();
		Cursor cursor = getReadableDatabase().query("message", new String[] { "id", "sender", "receiver", "direct", "body",
				"time", "unread" }, null, null, null, null, "time");
		while (cursor.moveToNext()) {
			EMMessage message = new EMMessage();
			message.msgId = cursor.getString(0);
			message.from = cursor.getString(1);
			message.to = cursor.getString(2);
			message.direct = EMMessage.Direct.values()[cursor.getInt(3)];
			message.type = EMMessage.Type.TXT;
			message.body = new TextMessageBody(cursor.getString(4));
			message.msgTime = cursor.getLong(5);
			message.unread = cursor.getInt(6) == 1;
			messages.add(message);
		}
		cursor.close();
		return messages;
	}
}
