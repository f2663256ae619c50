/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): its log, written to the
 * platform log.
 */
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
