/*
 * Saves the current wall-clock time in milliseconds under start_time in the private life
 * preferences file, and commit writes it synchronously.
 */
package predictor.ui.life;

import android.content.Context;

public class LifePreferenceUtils {

	/** 记下放生功能的启动时间 */
	public static void startTask(Context context) {
		context.getSharedPreferences("life", Context.MODE_PRIVATE).edit().putLong("start_time", System.currentTimeMillis()).commit();
	}
}
