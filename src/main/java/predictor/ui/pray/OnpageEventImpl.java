/*
 * Handles MoneyUI payment outcomes for one god slot. A successful payment or an earlier purchase
 * hands godImage and witch to GfGodShare.setGFGod, sets RESULT_OK and closes the activity. A
 * payment error shows a toast, and recharge or cancel change nothing.
 */
package predictor.ui.pray;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import predictor.x.MoneyUI;

/**
 * 付费神位：付款成功或已买过时把神请到该神位，返回RESULT_OK
 */
public class OnpageEventImpl implements MoneyUI.OnPayEvent {
	private Activity activity;
	private String witch;
	private int godImage;

	public OnpageEventImpl(Activity activity, String witch, int godImage) {
		this.activity = activity;
		this.witch = witch;
		this.godImage = godImage;
	}

	@Override
	public void onRecharge() {
	}

	@Override
	public void onHasPay() {
		SetGod();
	}

	@Override
	public void onPaySuccess() {
		SetGod();
	}

	@Override
	public void onPayError(String err) {
		Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
	}

	/**
	 * setResult has to come before finish, or the result does not reach the activity that started
	 * this one.
	 */
	private void SetGod() {
		GfGodShare.setGFGod(activity, witch, godImage);
		activity.setResult(Activity.RESULT_OK, new Intent());
		activity.finish();
	}
}
