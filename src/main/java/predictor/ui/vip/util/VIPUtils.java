/*
 * Answers whether the logged-in user has VIP, from a per-user flag in the "vip" preferences.
 */
package predictor.ui.vip.util;

import android.content.Context;

import predictor.user.UserInfo;
import predictor.user.UserLocal;

public class VIPUtils {
	private final Context context;

	private VIPUtils(Context context) {
		this.context = context;
	}

	public static VIPUtils getInstance(Context context) {
		return new VIPUtils(context);
	}

	/** 已登录且当前用户开通了VIP */
	public boolean getIfVip() {
		UserInfo user = UserLocal.ReadUser(context);
		// user.User is read only after IsLogin succeeds, and IsLogin itself requires a saved user,
		// so a missing user yields false.
		return UserLocal.IsLogin(context) && context.getSharedPreferences("vip", Context.MODE_PRIVATE).getBoolean(user.User, false);
	}
}
