/*
 * Limits each of two interstitial ad slots, the main screen and the daily fortune screen, to one
 * showing per calendar day. Callers first ask the matching can-show method and, after showing the
 * ad, call the matching save method. The save method stores today's date under that slot's key in
 * a private preferences file.
 */
package predictor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.PredictorApplication2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 插屏广告每天最多展示一次：首页与每日运势各记一个日期
 */
public class InterstitialUtils {
	private static final String FILE = "interstitial";
	private static final String KEY_MAIN = "main";
	private static final String KEY_EVERYDAY = "everyday";

	private static SharedPreferences prefs() {
		return PredictorApplication2.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static boolean canShowInterstitialForMain() {
		// The default "" never equals a formatted date, so a slot that was never saved can show.
		// Once saved, it stays blocked until the local date string changes.
		return !today().equals(prefs().getString(KEY_MAIN, ""));
	}

	public static boolean canShowInterstitialForEveryday() {
		return !today().equals(prefs().getString(KEY_EVERYDAY, ""));
	}

	public static void saveInterstitialDateForMain() {
		prefs().edit().putString(KEY_MAIN, today()).commit();
	}

	public static void saveInterstitialDateForEveryday() {
		prefs().edit().putString(KEY_EVERYDAY, today()).commit();
	}
}
