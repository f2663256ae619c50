/*
 * Runs the in-app currency flows against MoneyServer: claiming a reward SKU, paying for a SKU with
 * a currency password, and prompting the user to recharge or log in. Server calls run on new
 * background threads. Their results are posted back to the main looper, where toasts, dialogs and
 * OnPayEvent callbacks run. After a successful server call, SkuUtils reloads the purchase history
 * so later IsConsume checks see it. Other result codes index a string array for user-facing
 * messages.
 */
package predictor.x;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import predictor.money.MoneyServer;
import predictor.money.SkuUtils;
import predictor.tw.ui.R;
import predictor.ui.AcRecharge;
import predictor.ui.AcUserLogin;

/**
 * 易币的界面：领取奖励、输入易币密码购买、提示登录
 */
public class MoneyUI {
	/**
	 * These server result codes get their own handling; any other code is reported through
	 * GetCodeDes.
	 */
	public static final int CODE_OK = 1;
	public static final int CODE_NOT_ENOUGH = 3;
	public static final int CODE_HAS_PAY = 4;

	/**
	 * Payment outcome callbacks. MakeMoneyUI accepts a null listener, but ShowInputPasswordDialog
	 * calls its listener without a null check and needs a real one.
	 */
	public interface OnPayEvent {
		void onRecharge();

		void onHasPay();

		void onPaySuccess();

		void onPayError(String err);

		void onCancel();
	}

	/** 领取奖励sku（如每日签到），成功时提示获得的易币 */
	public static void MakeMoneyUI(final String user, final String sku, final String title, final OnPayEvent event,
			final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				final int code = MoneyServer.Reward(user, sku, activity);
				if (code == CODE_OK) {
					SkuUtils.LoadHistoryAndWirte(0, activity);
					// If the SKU's price reads 0, the full SKU list is reloaded so the toast below
					// can show the reward amount.
					if (SkuUtils.GetPriceBySKU(sku, activity) == 0)
						SkuUtils.LoadAllSku(activity);
				}
				RunOnMain(new Runnable() {
					@Override
					public void run() {
						if (code == CODE_OK) {
							// Math.abs shows the amount as positive, whatever sign the SKU price
							// carries.
							String des = title + "\n" + activity.getString(R.string.get_money,
									Math.abs(SkuUtils.GetPriceBySKU(sku, activity)));
							ShowImageToast(des, R.drawable.fate_time_money, activity);
							PlayGetMoneySound(activity);
							if (event != null)
								event.onPaySuccess();
						} else {
							String err = GetCodeDes(code, activity);
							Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
							if (event != null)
								event.onPayError(err);
						}
					}
				});
			}
		}.start();
	}

	/** 买过的直接onHasPay；否则输入易币密码，向服务器付款 */
	public static void ShowInputPasswordDialog(final String user, final String sku, final OnPayEvent event, final Context context) {
		// An already-consumed SKU skips the dialog, and onHasPay then runs synchronously on the
		// caller's thread.
		if (SkuUtils.IsConsume(user, sku, context)) {
			event.onHasPay();
			return;
		}
		final EditText txtPassword = new EditText(context);
		txtPassword.setId(R.id.txtPayPassword);
		txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		txtPassword.setHint(R.string.pay_password);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.pay_price, Math.abs(SkuUtils.GetPriceBySKU(sku, context))));
		builder.setView(txtPassword);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The password is read on the main thread before the worker starts, because views
				// must not be touched from other threads.
				final String password = txtPassword.getText().toString();
				new Thread() {
					@Override
					public void run() {
						final int code = MoneyServer.Consume(user, password, sku, context);
						// HAS_PAY also refreshes the history, so the local record catches up with
						// a purchase the server already had.
						if (code == CODE_OK || code == CODE_HAS_PAY)
							SkuUtils.LoadHistoryAndWirte(0, context);
						RunOnMain(new Runnable() {
							@Override
							public void run() {
								// NOT_ENOUGH leads to a recharge prompt instead of onPayError, and
								// other codes send their text to onPayError.
								if (code == CODE_OK)
									event.onPaySuccess();
								else if (code == CODE_HAS_PAY)
									event.onHasPay();
								else if (code == CODE_NOT_ENOUGH)
									ShowToRechargeDialog(event, context);
								else
									event.onPayError(GetCodeDes(code, context));
							}
						});
					}
				}.start();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				event.onCancel();
			}
		});
		builder.create().show();
	}

	private static void ShowToRechargeDialog(final OnPayEvent event, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.to_recharge);
		builder.setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// onRecharge fires right after the recharge screen launches, not after any payment
				// completes.
				context.startActivity(new Intent(context, AcRecharge.class));
				event.onRecharge();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				event.onCancel();
			}
		});
		builder.create().show();
	}

	public static void ShowToLoginDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.login_first);
		builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(context, AcUserLogin.class));
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	public static void ShowImageToast(String text, int drawable, Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// An alpha of 0xCC gives a mostly opaque black background behind the image and text.
		layout.setBackgroundColor(0xCC000000);
		ImageView img = new ImageView(context);
		img.setImageResource(drawable);
		layout.addView(img);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		layout.addView(tv);
		// makeText creates the toast, and setView then replaces its default view with the custom
		// layout.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void PlayGetMoneySound(Context context) {
		try {
			// Volume 80 is on ToneGenerator's 0-100 scale. Construction can fail when audio is
			// unavailable, and any failure is ignored so the reward flow continues.
			new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_ACK);
		} catch (Exception e) {
		}
	}

	/** 易币服务器返回码的说明 */
	public static String GetCodeDes(int code, Context context) {
		String[] des = context.getResources().getStringArray(R.array.money_codes);
		// Code 2 shows des[2]. A negative code, or one past the end of the array such as 9 with
		// five entries, shows unknown_code with the number.
		return code >= 0 && code < des.length ? des[code] : context.getString(R.string.unknown_code, code);
	}

	private static void RunOnMain(Runnable runnable) {
		// Each call makes a Handler on the main looper, so it works from any thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
