/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): the callback of the
 * calls that run in the background. See chat/EMChatManager.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
