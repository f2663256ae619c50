/*
 * Activity with a static launcher that starts it with an isOldUser boolean extra.
 */
package predictor.ui.life;

import android.content.Context;
import android.content.Intent;

import predictor.ui.BaseActivity;

public class AcLifeWebView extends BaseActivity {

	public static void open(Context context, boolean isOldUser) {
		// The started activity reads the flag back with getBooleanExtra under the key isOldUser.
		context.startActivity(new Intent(context, AcLifeWebView.class).putExtra("isOldUser", isOldUser));
	}
}
