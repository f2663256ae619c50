/*
 * Stand-in for the chat demo's contact table (part of the Easemob sample that this app names).
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the user name and nick; the header and unread count of a User are neither saved nor
 * loaded.
 */
public class UserDao {
	private final DbOpenHelper helper;

	public UserDao(Context context) {
		helper = DbOpenHelper.getInstance(context);
	}

	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = helper.getReadableDatabase().query(DbOpenHelper.CONTACTS, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUsername(cursor.getString(0));
			user.setNick(cursor.getString(1));
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	public void saveContact(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		helper.getWritableDatabase().insertWithOnConflict(DbOpenHelper.CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveContactList(List<User> users) {
		for (User user : users)
			saveContact(user);
	}

	public void deleteContact(String username) {
		helper.getWritableDatabase().delete(DbOpenHelper.CONTACTS, "username = ?", new String[] { username });
	}
}
