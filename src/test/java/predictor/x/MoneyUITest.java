/*
 * Runs the coin purchase dialogs of MoneyUI for a logged-in account made by AccountTest, recording
 * each pay callback as a string in events so the order of outcomes can be checked. Await waits for
 * a condition because the answers come back later, and Balance reads the account's coins. One test
 * covers the daily sign-in reward; the other covers the password and balance checks on spending
 * and that a bought item is not charged twice.
 */
package predictor.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static predictor.ui.AccountTest.Await;
import static predictor.ui.AccountTest.Balance;
import static predictor.ui.AccountTest.LogIn;
import static predictor.ui.AccountTest.Toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import predictor.AppRunner;
import predictor.money.MoneyServer;
import predictor.money.SkuUtils;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class MoneyUITest {
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh activity and an empty events
	 * list.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<String> events = new ArrayList<String>();
	private final MoneyUI.OnPayEvent event = new MoneyUI.OnPayEvent() {
		public void onRecharge() {
			events.add("recharge");
		}

		public void onHasPay() {
			events.add("has");
		}

		public void onPaySuccess() {
			events.add("paid");
		}

		// Errors are stored as their message, so tests compare them with the exact text.
		public void onPayError(String err) {
			events.add(err);
		}

		public void onCancel() {
			events.add("cancel");
		}
	};

	@Test
	public void signInRewardsOnceADay() throws Exception {
		String user = LogIn(activity);
		assertFalse(SkuUtils.IsTodaySign(user, activity));
		MoneyUI.MakeMoneyUI(user, "sign_today", "每日签到", event, activity);
		Await(() -> !events.isEmpty());
		assertEquals("paid", events.get(0));
		assertEquals("每日签到\n获得10易币", Toast());
		assertEquals(10, Balance(user, activity));
		assertTrue(SkuUtils.IsTodaySign(user, activity));

		// A second claim on the same day ends in onPayError and leaves the balance at 10.
		MoneyUI.MakeMoneyUI(user, "sign_today", "每日签到", event, activity);
		Await(() -> events.size() > 1);
		assertEquals("今天已经领取过了", events.get(1));
		assertEquals(10, Balance(user, activity));
	}

	private void Pay(String user, String sku, String password) throws Exception {
		final int count = events.size();
		MoneyUI.ShowInputPasswordDialog(user, sku, event, activity);
		// The call can answer at once with no dialog, for example for an item already bought, so
		// there is no password to enter.
		if (events.size() > count)
			return;
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtPayPassword)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until a callback arrives or a different dialog replaces this one, which is how a
		// short balance shows, with no callback.
		Await(() -> events.size() > count || ShadowDialog.getLatestDialog() != dialog);
	}

	@Test
	public void spendingNeedsPasswordAndBalance() throws Exception {
		String user = LogIn(activity);
		Pay(user, "offering_tea", "wrong");
		assertEquals("易币密码错误", events.get(0));
		// With 0 coins the right password brings up another dialog and no event, so events still
		// holds one entry.
		Pay(user, "offering_tea", "pw");
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertEquals(0, Balance(user, activity));

		// The reward adds 10 coins; the tea then costs 5, leaving 10 - 5 = 5.
		MoneyServer.Reward(user, "sign_today", activity);
		Pay(user, "offering_tea", "pw");
		assertEquals("paid", events.get(1));
		assertEquals(5, Balance(user, activity));
		assertTrue(SkuUtils.IsConsume(user, "offering_tea", activity));
		// Buying it again answers onHasPay and takes no second charge.
		Pay(user, "offering_tea", "pw");
		assertEquals("has", events.get(2));
		assertEquals(5, Balance(user, activity));
	}
}
