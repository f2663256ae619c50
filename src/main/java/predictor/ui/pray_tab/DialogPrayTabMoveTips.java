/*
 * Builds a one-button message dialog whose text and button label both pass through
 * MyUtil.TranslateChar. The button has no listener, so tapping it only dismisses the dialog.
 */
package predictor.ui.pray_tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import predictor.tw.ui.R;
import predictor.util.MyUtil;

/**
 * 告诉用户祈福等功能已移到开运页
 */
public class DialogPrayTabMoveTips extends DialogFragment {

	public static DialogPrayTabMoveTips getInstance() {
		return new DialogPrayTabMoveTips();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setMessage(MyUtil.TranslateChar(getString(R.string.newshell_pray_moved), getActivity()))
				.setPositiveButton(MyUtil.TranslateChar(getString(R.string.newshell_ok), getActivity()), null).create();
	}
}
