/*
 * Broadcast receiver whose onReceive is empty, so each received intent is dropped.
 */
package predictor.ui.new_dream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * DreamJobIntentService每五分钟发来的广播
 */
public class MyDreamReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
