package predictor.ui.lovematch;

import android.content.Context;

/**
 * 记录已经打过招呼的用户，每人只打一次
 */
public class LoveLocalConfig {
	private static final String FILE = "file_love_config";

	public static boolean hasSayHello(Context context, String user) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("hello_" + user, false);
	}

	public static void sayHello(Context context, String user) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("hello_" + user, true).commit();
	}
}
