/*
 * Stand-in for the Umeng feedback SDK (an outside service, discontinued, not rebuilt): there is no
 * feedback server, so sync finds nothing and the feedback screen does not open.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
