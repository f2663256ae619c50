/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): its start. See
 * EMChatManager.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		EMChatManager.getInstance().Start();
	}

	public Context getAppContext() {
		return context;
	}

	public void setDebugMode(boolean debug) {
	}
}
