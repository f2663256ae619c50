/*
 * Builds a dialog whose only content is an ImageView that Glide fills from the ad's image URL.
 */
package predictor.ui.fragmentPage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import predictor.ui.newad.HttpsAdInfo;

/**
 * 全屏展示一条自家广告
 */
public class CoverScreenAdDialog extends DialogFragment {

	public static CoverScreenAdDialog getInstance(HttpsAdInfo info) {
		CoverScreenAdDialog dialog = new CoverScreenAdDialog();
		Bundle args = new Bundle();
		// Passing the ad through arguments lets it be read back if the fragment is recreated,
		// which requires HttpsAdInfo to be Serializable.
		args.putSerializable("info", info);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		HttpsAdInfo info = (HttpsAdInfo) getArguments().getSerializable("info");
		ImageView image = new ImageView(getActivity());
		// Glide loads asynchronously, so the dialog can appear before the image arrives.
		Glide.with(getActivity()).load(info.getImageUrl()).into(image);
		return new AlertDialog.Builder(getActivity()).setView(image).create();
	}
}
