/*
 * Holds no state; the constructor ignores its activity, and no methods are exposed.
 */
package predictor.ui;

import android.app.Activity;

/**
 * 首页网页的JS接口（androidInterface）
 */
public class JavaScriptInterface {

	public JavaScriptInterface(Activity activity) {
	}
}
