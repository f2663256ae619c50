/*
 * Stores the first-visit flag for the kai yun page in the app-wide "pray_tab" preferences, reached
 * through the application instance so callers need no Context; an unset flag reads as true.
 */
package predictor.ui.pray_tab;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.PredictorApplication2;

public class PrayTabUtils {

	private static SharedPreferences prefs() {
		return PredictorApplication2.getInstance().getSharedPreferences("pray_tab", Context.MODE_PRIVATE);
	}

	/** 是否第一次进入开运页 */
	public static boolean isFirstKaiYun() {
		return prefs().getBoolean("first_kai_yun", true);
	}

	public static void setFirstKaiYun(boolean first) {
		prefs().edit().putBoolean("first_kai_yun", first).commit();
	}
}
