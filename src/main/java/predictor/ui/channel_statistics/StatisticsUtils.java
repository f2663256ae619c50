/*
 * Returns the install package's channel, read through MyUtil, as the promotion id.
 */
package predictor.ui.channel_statistics;

import android.content.Context;

import predictor.util.MyUtil;

public class StatisticsUtils {

	/** 推广编号：安装包的渠道 */
	public static String getPromotionId(Context context) {
		return MyUtil.getUmengChannel(context);
	}
}
