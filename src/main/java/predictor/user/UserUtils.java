package predictor.user;

import android.content.Context;
import android.graphics.Bitmap;

public class UserUtils {

	/** 下载并缓存用户头像 */
	public static Bitmap GetUserPortrait(UserInfo user, Context context) {
		return null;
	}
}
