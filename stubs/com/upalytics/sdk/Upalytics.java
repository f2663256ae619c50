/*
 * Stand-in for the Upalytics analytics SDK (an outside service, not rebuilt): it records nothing.
 */
package com.upalytics.sdk;

import android.content.Context;

public class Upalytics {

	public static void start(Context context) {
	}
}
