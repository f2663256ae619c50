/*
 * FragmentActivity base that keeps this screen in activity and context for subclasses, and offers
 * a status bar colour helper.
 */
package predictor.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the other version's screens.
 */
public class BaseActivity extends FragmentActivity {
	/** 状态栏是否透明、内容延伸到状态栏下 */
	public static boolean isImmersive = false;
	protected Activity activity;
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are set here, so subclasses can rely on them only after calling super.onCreate.
		activity = this;
		context = this;
	}

	public void setWindowStatusBarColor(int color) {
		// setStatusBarColor takes effect only with this flag set, and it needs API level 21 or
		// later.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(color);
	}
}
