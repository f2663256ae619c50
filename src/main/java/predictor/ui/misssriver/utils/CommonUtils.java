/*
 * Reports whether the share_code preferences hold a non-empty code; a missing code and an empty
 * one both give false.
 */
package predictor.ui.misssriver.utils;

import android.content.Context;

public class CommonUtils {

	/** 是否带着别人的邀请码（由邀请链接记下） */
	public static boolean isShareCode(Context context) {
		return !"".equals(context.getSharedPreferences("share_code", Context.MODE_PRIVATE).getString("code", ""));
	}
}
