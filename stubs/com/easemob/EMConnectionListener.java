/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): a local chat store that
 * works on this device alone. See chat/EMChatManager.
 */
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
