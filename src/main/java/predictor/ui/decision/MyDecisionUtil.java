/*
 * Lazily creates one shared wrapper around a private preferences file. Values are stored and read
 * with a type chosen from the runtime class of the value or of the default.
 */
package predictor.ui.decision;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值设置；值的类型随默认值或写入的值
 */
public class MyDecisionUtil {
	private static MyDecisionUtil instance;
	private final SharedPreferences prefs;

	private MyDecisionUtil(Context context) {
		// Keeping the application context means the singleton does not hold on to the first
		// Activity passed in.
		prefs = context.getApplicationContext().getSharedPreferences("my_decision", Context.MODE_PRIVATE);
	}

	public static synchronized MyDecisionUtil getInstance(Context context) {
		if (instance == null)
			instance = new MyDecisionUtil(context);
		return instance;
	}

	public Object get(String key, Object defaultValue) {
		// A key stored as a different type from the default's makes SharedPreferences throw
		// ClassCastException.
		if (defaultValue instanceof Boolean)
			return prefs.getBoolean(key, (Boolean) defaultValue);
		if (defaultValue instanceof Integer)
			return prefs.getInt(key, (Integer) defaultValue);
		if (defaultValue instanceof Long)
			return prefs.getLong(key, (Long) defaultValue);
		// Any other default, such as a Float, is read as its string form, and a null default stays
		// null.
		return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
	}

	public void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Types other than Boolean, Integer and Long are stored as text, so a null value becomes
		// the string "null". commit writes synchronously.
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else
			editor.putString(key, String.valueOf(value));
		editor.commit();
	}
}
