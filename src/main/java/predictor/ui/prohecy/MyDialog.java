/*
 * Wraps a Dialog styled with whats_new_theme that can be cancelled by back or an outside touch,
 * forwarding content, show, dismiss and dismiss-listener calls to it.
 */
package predictor.ui.prohecy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import predictor.tw.ui.R;

/**
 * 公用的dialong
 * 
 */
public class MyDialog {
	/**
	 * True when the device runs API level 11 or newer.
	 */
	public static boolean isAPI11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	private Context ac;
	private Dialog dlg;

	public MyDialog(Context ac) {
		this.ac = ac;
		dlg = new Dialog(ac, R.style.whats_new_theme);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
	}

	public void setContentView(View v) {
		dlg.setContentView(v);
	}

	public void setContentView(View v, ViewGroup.LayoutParams params) {
		dlg.setContentView(v, params);
	}

	public void show() {
		dlg.show();
	}

	public void dismiss() {
		dlg.dismiss();
	}

	public void setOndismisListner(DialogInterface.OnDismissListener l) {
		dlg.setOnDismissListener(l);
	}

	/**
	 * Sets the window's width and height, in pixels or as a WindowManager.LayoutParams size
	 * constant, and centers it; the attributes only take effect once written back with
	 * setAttributes.
	 */
	public void setProperty(int w, int h) {
		WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
		wl.width = w;
		wl.height = h;
		wl.gravity = Gravity.CENTER;
		dlg.getWindow().setAttributes(wl);
	}
}
