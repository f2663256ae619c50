/*
 * Tests the coin top-up screen AcRecharge using the account helpers of AccountTest. The first of
 * four price tiers is tapped, a payment method is chosen in the popup, and the resulting toast,
 * balance and activity result are checked. A refusal from either method credits nothing. An Alipay
 * reply with status 9000 credits the first tier's 120 coins.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static predictor.ui.AccountTest.Await;
import static predictor.ui.AccountTest.Balance;
import static predictor.ui.AccountTest.LogIn;
import static predictor.ui.AccountTest.Toast;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AcRechargeTest {

	private Activity Open() throws Exception {
		final Activity recharge = Robolectric.setupActivity(AcRecharge.class);
		final LinearLayout tiers = (LinearLayout) recharge.findViewById(R.id.llRecharge);
		// The tier buttons may only appear after setup returns, so the test waits until at least
		// one exists.
		Await(() -> tiers.getChildCount() > 0);
		return recharge;
	}

	private void Pay(Activity recharge, int pay) throws Exception {
		LinearLayout tiers = (LinearLayout) recharge.findViewById(R.id.llRecharge);
		tiers.getChildAt(0).performClick();
		PopupWindow popup = shadowOf(recharge.getApplication()).getLatestPopupWindow();
		// Clearing toasts first makes the wait below end on this payment's toast rather than an
		// earlier one.
		ShadowToast.reset();
		popup.getContentView().findViewById(pay).performClick();
		Await(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void refusedPaymentsAddNothing() throws Exception {
		String user = LogIn(org.robolectric.RuntimeEnvironment.getApplication());
		Activity recharge = Open();
		LinearLayout tiers = (LinearLayout) recharge.findViewById(R.id.llRecharge);
		assertEquals(4, tiers.getChildCount());
		assertEquals("12元 = 120易币", ((Button) tiers.getChildAt(0)).getText().toString());
		Pay(recharge, R.id.llZfb);
		assertEquals("订单支付失败", Toast());
		Pay(recharge, R.id.llWx);
		assertEquals("网络连接失败", Toast());
		assertEquals(View.GONE, shadowOf(recharge.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llGoogle).getVisibility());
		assertEquals(0, Balance(user, recharge));
		// Result code 0 is RESULT_CANCELED, so a refused payment reports nothing to the caller.
		assertEquals(0, shadowOf(recharge).getResultCode());
	}

	@Test
	public void paidAlipayOrderIsCredited() throws Exception {
		String user = LogIn(org.robolectric.RuntimeEnvironment.getApplication());
		// The static answer field holds the raw reply PayTask hands back. Status 9000 is Alipay's
		// success code.
		Field answer = PayTask.class.getDeclaredField("answer");
		answer.setAccessible(true);
		answer.set(null, "resultStatus={9000};memo={};result={}");
		try {
			Activity recharge = Open();
			Pay(recharge, R.id.llZfb);
			assertEquals(120, Balance(user, recharge));
			assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
		} finally {
			// Restored in finally so that later tests get the 4000 reply even if an assertion
			// above fails.
			answer.set(null, "resultStatus={4000};memo={};result={}");
		}
	}
}
