/*
 * Keeps one boolean flag in a private preferences file reached through the application instance.
 * The flag reads true until it is set otherwise, so the guide shows on first use.
 */
package predictor.ui.fragmentPage;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.PredictorApplication2;

public class HomeGuideUtils {

	private static SharedPreferences prefs() {
		return PredictorApplication2.getInstance().getSharedPreferences("home_guide", Context.MODE_PRIVATE);
	}

	/** 首页是否还要显示“已经移到这里了”的引导 */
	public static boolean isShowWorshipGuide() {
		return prefs().getBoolean("worship_guide", true);
	}

	public static void setIsShowWorshipGuide(boolean show) {
		// commit writes the flag synchronously.
		prefs().edit().putBoolean("worship_guide", show).commit();
	}
}
