/*
 * Checks for an app update when constructed, reading the newest version code, download url and
 * release notes from online parameters keyed by package name. It compares the newest version code
 * with the installed one. If the online version is newer and a url exists, a dialog offers a
 * download through DownloadApkService. Otherwise only a manual check, with isAuto false, shows an
 * "already newest" toast.
 */
package predictor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import predictor.download.DownloadApkService;
import predictor.tw.ui.R;
import predictor.ui.online.OnLineUtils;
import predictor.utilies.Utilities;

/**
 * 检查更新：在线参数“包名.version”大于本机版本号时提示下载“包名.url”
 */
public class UpdateUtil {

	public UpdateUtil(final Activity activity, boolean isAuto) {
		OnLineUtils onLine = OnLineUtils.getInstance(activity);
		String pkg = activity.getPackageName();
		int newest = 0;
		try {
			// A missing or non-numeric value leaves newest at 0, which never exceeds the installed
			// version, so no update is offered.
			newest = Integer.parseInt(onLine.getValueByKey(pkg + ".version"));
		} catch (NumberFormatException e) {
		}
		final String url = onLine.getValueByKey(pkg + ".url");
		// Example: online 12, installed 10 and a non-empty url show the dialog, while online 10
		// returns, silently when isAuto.
		if (newest <= Utilities.GetVersionCode(activity) || url.equals("")) {
			if (!isAuto)
				ToastUtil.makeText(activity.getString(R.string.newshell_newest));
			return;
		}
		final String content = onLine.getValueByKey(pkg + ".content");
		new AlertDialog.Builder(activity).setTitle(R.string.newshell_update_title).setMessage(MyUtil.TranslateChar(content, activity))
				.setPositiveButton(R.string.newshell_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadApkService.run(activity, activity.getString(R.string.newshell_tip), activity.getString(R.string.newshell_not_wifi),
								activity.getString(R.string.app_name), content, url, "");
					}
				}).setNegativeButton(R.string.newshell_later, null).show();
	}
}
