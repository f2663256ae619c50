/*
 * Records in a private preferences file, as a boolean for each pair of logged-in user and target
 * user, whether a hello has already been sent.
 */
package predictor.ui.lovematch;

import android.content.Context;

import predictor.user.UserLocal;

/**
 * 记录登录的用户已经向谁打过招呼，每人只打一次
 */
public class LoveLocalConfig {
	private static final String FILE = "file_love_config";

	public static boolean hasSayHello(Context context, String user) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(Key(context, user), false);
	}

	public static void sayHello(Context context, String user) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(Key(context, user), true).commit();
	}

	private static String Key(Context context, String user) {
		// The key joins both names, so logged-in user A and target B give hello_A/B, and each
		// account keeps its own record.
		return "hello_" + UserLocal.ReadUser(context).User + "/" + user;
	}
}
