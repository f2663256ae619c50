/*
 * Stores a raw server reply under server_cache in the worship preferences, replacing any earlier
 * copy, with a synchronous commit.
 */
package predictor.ui.worshipnew;

import android.content.Context;

import com.easemob.chatuidemo.PredictorApplication2;

public class WoshipFileUtils {

	/** 保存服务器上的参拜列表（JSON） */
	public static void saveServerCache(String data) {
		PredictorApplication2.getInstance().getSharedPreferences("worship", Context.MODE_PRIVATE).edit().putString("server_cache", data).commit();
	}
}
