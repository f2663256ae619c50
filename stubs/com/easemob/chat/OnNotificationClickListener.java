/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service). See EMChatManager.
 */
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {

	Intent onNotificationClick(EMMessage message);
}
