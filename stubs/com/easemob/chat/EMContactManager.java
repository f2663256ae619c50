/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): contacts and blacklist of
 * the logged-in user, kept by the chat relay of the stand-in server. See EMChatManager.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void addContact(String username, String reason) throws EaseMobException {
		Ask("contact", "contact", username, "reason", reason);
	}

	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		Ask("blacklist", "contact", username, "both", String.valueOf(both));
	}

	public List<String> getContactUserNames() throws EaseMobException {
		List<String> names = new ArrayList<String>();
		for (String name : Ask("contacts").split("\n"))
			if (name.length() > 0)
				names.add(name);
		return names;
	}

	private String Ask(String path, String... params) throws EaseMobException {
		String answer = EMChatManager.getInstance().Call(path, params);
		if (answer == null)
			throw new EaseMobException("chat server refused " + path);
		return answer;
	}
}
