/*
 * Lazily created singleton over one private preferences file, opened through the application
 * instance so callers need no Context. It offers a boolean put and a boolean get.
 */
package predictor.ui.misssriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.PredictorApplication2;

public class SPUtils {
	private static SPUtils instance;
	private final SharedPreferences prefs;

	private SPUtils() {
		prefs = PredictorApplication2.getInstance().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SPUtils getInstance() {
		if (instance == null)
			instance = new SPUtils();
		return instance;
	}

	public void put(String key, boolean value) {
		// commit writes synchronously before returning.
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
}
