/*
 * Reads the "device_used" flag from the share_code preferences, which is false when never written.
 */
package predictor.ui.share_friend;

import android.content.Context;

public class GetDeviceId {

	/** 本机是否已经领过邀请奖励 */
	public static boolean isExist(Context context) {
		return context.getSharedPreferences("share_code", Context.MODE_PRIVATE).getBoolean("device_used", false);
	}
}
