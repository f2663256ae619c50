/*
 * Loads the traditional Chinese dictionary only when traditional mode is on; a load failure is
 * silently ignored.
 */
package predictor.ui;

import android.app.Activity;

import predictor.tw.ui.R;
import predictor.utilies.Translation;

/**
 * 不经启动页打开的界面（如从通知进入）需要的初始化
 */
public class APPInit {

	public static void InitAll(Activity activity) {
		if (CommonData.isTrandition()) {
			try {
				Translation.InitDictionary(R.raw.fan, R.raw.jian, activity);
			} catch (Exception e) {
			}
		}
	}
}
