/*
 * Passes a download url to DownloadApkService.run together with the app name; isClick does not
 * affect the call.
 */
package predictor.ui.star_spread;

import android.app.Activity;

import predictor.download.DownloadApkService;
import predictor.tw.ui.R;

public class StarSpreadUtils {

	/** 下载推广的应用 */
	public static void downloadStar(Activity activity, String url, boolean isClick) {
		DownloadApkService.run(activity, activity.getString(R.string.app_name), "", url, "");
	}
}
