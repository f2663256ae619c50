/*
 * Reads the UMENG_CHANNEL manifest meta-data to switch behaviour per channel, converts display
 * text to traditional characters when CommonData says so, and checks whether a package is
 * installed. Each channel check reads the manifest again through the application instance.
 */
package predictor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.easemob.chatuidemo.PredictorApplication2;

import predictor.ui.CommonData;
import predictor.utilies.Translation;

public class MyUtil {

	/** 渠道名取自清单的UMENG_CHANNEL，未设置时为空串 */
	public static String getUmengChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Null metaData, meaning the manifest declares no meta-data, gives "" instead of
			// throwing.
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? "" : channel.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String getChannel() {
		return getUmengChannel(PredictorApplication2.getInstance());
	}

	public static boolean isHWChannel() {
		return "HW".equals(getChannel());
	}

	public static boolean isBDChannel() {
		return "BD".equals(getChannel());
	}

	/** 阿里UC渠道不显示付费内容 */
	public static boolean isShowAliUCPay() {
		return !"aliUC".equals(getChannel());
	}

	public static String TranslateChar(String text, Context context) {
		// Conversion depends only on the global CommonData.isTrandition setting, not on the
		// context passed in.
		return CommonData.isTrandition() ? Translation.ToTradition(text) : text;
	}

	public static boolean checkPackage(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException for an absent package, and that
			// becomes false; null or empty names return false before any lookup.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
