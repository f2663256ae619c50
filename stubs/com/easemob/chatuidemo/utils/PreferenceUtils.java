/*
 * Stand-in for the chat demo's settings helper (part of the Easemob sample that this app names):
 * the message notification, sound, vibration and speaker switches, kept in the app's preferences.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	private static final String FILE = "saveInfo";
	private static PreferenceUtils instance;
	private final SharedPreferences preferences;

	private PreferenceUtils(Context context) {
		preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtils getInstance(Context context) {
		if (instance == null)
			instance = new PreferenceUtils(context.getApplicationContext());
		return instance;
	}

	public boolean getSettingMsgNotification() {
		return preferences.getBoolean("shared_key_setting_notification", true);
	}

	public boolean getSettingMsgSound() {
		return preferences.getBoolean("shared_key_setting_sound", true);
	}

	public boolean getSettingMsgVibrate() {
		return preferences.getBoolean("shared_key_setting_vibrate", true);
	}

	public boolean getSettingMsgSpeaker() {
		return preferences.getBoolean("shared_key_setting_speaker", true);
	}
}
