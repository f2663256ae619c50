/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): groups. The local chat
 * store holds one-to-one chats only, so there are no groups to load.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}

	public void getGroupsFromServer() throws EaseMobException {
	}
}
