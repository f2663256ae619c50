/*
 * Writes the is_created flag to the worship preferences through the application instance, with a
 * synchronous commit.
 */
package predictor.ui.worshipnew;

import android.content.Context;

import com.easemob.chatuidemo.PredictorApplication2;

public class WorshipUtils {

	/** 记下用户是否建立过参拜 */
	public static void setIsCreatedWorship(boolean created) {
		PredictorApplication2.getInstance().getSharedPreferences("worship", Context.MODE_PRIVATE).edit().putBoolean("is_created", created).commit();
	}
}
