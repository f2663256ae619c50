/*
 * Shows a two-button alert whose texts pass through MyUtil.TranslateChar. The positive button
 * starts AcSign from the given activity, and the negative button only dismisses the alert.
 */
package predictor.ui.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import predictor.tw.ui.R;
import predictor.util.MyUtil;

/**
 * 签到提醒：去签到页
 */
public class SignAlertDialog {
	private final Activity activity;

	public SignAlertDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		// A new dialog is built and shown on every show call, and nothing keeps a reference to it.
		new AlertDialog.Builder(activity).setMessage(MyUtil.TranslateChar(activity.getString(R.string.newshell_sign_tip), activity))
				.setPositiveButton(MyUtil.TranslateChar(activity.getString(R.string.newshell_sign), activity), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, AcSign.class));
					}
				}).setNegativeButton(MyUtil.TranslateChar(activity.getString(R.string.newshell_later), activity), null).show();
	}
}
