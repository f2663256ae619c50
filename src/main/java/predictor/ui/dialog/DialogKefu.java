/*
 * Shows an alert with the customer-service text as its title and one OK button that only
 * dismisses; both strings pass through MyUtil.TranslateChar first.
 */
package predictor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import predictor.tw.ui.R;
import predictor.util.MyUtil;

/**
 * 联系客服
 */
public class DialogKefu extends DialogFragment {

	public static DialogKefu getInstance() {
		return new DialogKefu();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(MyUtil.TranslateChar(getString(R.string.newshell_kefu), getActivity()))
				.setPositiveButton(MyUtil.TranslateChar(getString(R.string.newshell_ok), getActivity()), null).create();
	}
}
