/*
 * Saves one purchase flag into private preferences, reached through the application instance so no
 * Context is needed.
 */
package predictor.ui.kaiyuncard;

import android.content.Context;

import com.easemob.chatuidemo.PredictorApplication2;

public class KaiYunCardUtils {

	/** 记下用户是否买过开运圣卡 */
	public static void setIsBuy(boolean isBuy) {
		// The value goes under key is_buy in file kai_yun_card, and commit writes it synchronously
		// before returning.
		PredictorApplication2.getInstance().getSharedPreferences("kai_yun_card", Context.MODE_PRIVATE).edit().putBoolean("is_buy", isBuy).commit();
	}
}
