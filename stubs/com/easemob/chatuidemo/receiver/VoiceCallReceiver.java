/*
 * Stand-in for the chat demo's voice call receiver (part of the Easemob sample that this app
 * names): the local chat store makes no calls, so an invitation is ignored.
 */
package com.easemob.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoiceCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
