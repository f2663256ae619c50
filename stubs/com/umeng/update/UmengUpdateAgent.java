/*
 * Stand-in for the Umeng auto-update SDK (an outside service, discontinued, not rebuilt): it never
 * finds a newer version.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
