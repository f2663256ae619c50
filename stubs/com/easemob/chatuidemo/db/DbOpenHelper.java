/*
 * Stand-in for the chat demo's database helper (part of the Easemob sample that this app names):
 * the SQLite file that holds the contacts of the logged-in chat user.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
	static final String CONTACTS = "uers";
	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, "chat_contacts.db", null, 1);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null)
			instance = new DbOpenHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CONTACTS + " (username TEXT PRIMARY KEY, nick TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void closeDB() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}
}
