/*
 * Keeps a per-user portrait check flag in file_portrait_check, which defaults to true. It also
 * asks the server, through UserUtils.Ask, whether a user's portrait is still the default one.
 */
package predictor.user;

import android.content.Context;

import org.json.JSONObject;

/**
 * 提醒用户设置头像：每个用户一个"待检查"标记，默认需要检查
 */
public class PortraitUtils {
	private static final String FILE_CHECK = "file_portrait_check";

	public static class PortraitInfo {
		// 还是默认头像（没有上传过）
		public boolean IsDefault;
	}

	public static boolean hadCheckPortrait(String user, Context context) {
		return context.getSharedPreferences(FILE_CHECK, Context.MODE_PRIVATE).getBoolean(user, true);
	}

	public static void WriteCheckPortrait(String user, boolean check, Context context) {
		context.getSharedPreferences(FILE_CHECK, Context.MODE_PRIVATE).edit().putBoolean(user, check).commit();
	}

	/** 从服务器查询头像情况，网络失败时返回null */
	public static PortraitInfo getPortraitInfo(String user, Context context) {
		JSONObject answer = UserUtils.Ask("/User/PortraitInfo.aspx", context, "user", user);
		// Null covers both a failed request and any Code other than 1; a reply without IsDefault
		// counts as a default portrait.
		if (answer == null || answer.optInt("Code") != 1)
			return null;
		PortraitInfo info = new PortraitInfo();
		info.IsDefault = answer.optBoolean("IsDefault", true);
		return info;
	}
}
