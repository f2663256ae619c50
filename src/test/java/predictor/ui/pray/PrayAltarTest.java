/*
 * Robolectric tests of the prayer altar. Clicking a seat on AcPrayMain starts AcGodIntroduce for a
 * result, and the god seated there is stored through GfGodShare under the seat key god1 or god2.
 * The static helpers idle, click, waitFor, logIn and pay are also used by PrayShelfTest. click and
 * pay run the main looper after acting, so posted work is done before any assertion. logIn
 * registers each user with the password pw, which the purchase tests pass to pay.
 */
package predictor.ui.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import predictor.AppRunner;
import predictor.money.MoneyServer;
import predictor.money.SkuUtils;
import predictor.tw.ui.R;
import predictor.user.UserLocal;
import predictor.user.UserUtils;

@RunWith(AppRunner.class)
public class PrayAltarTest {

	static void idle() {
		// Runs only the tasks already due on the main looper and does not advance its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times with a 25 ms sleep, about five seconds, and idles after each sleep
		// so that results posted by background threads are handled. The final assertion fails if
		// the condition is still false.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Registers a user on the stand-in server, logs in as the app does and loads the prices. */
	static String logIn(Context context) {
		// The nanosecond time makes the user name different on each call.
		String user = "p" + System.nanoTime();
		UserUtils.Register(user, "pw", context);
		// Fetches the new account from the server and stores it locally together with the login
		// flag.
		UserLocal.WriteUser(UserUtils.GetUserInfo(user, "pw", context).userInfo, context);
		UserLocal.WriteLogin(true, context);
		SkuUtils.LoadAllSku(context);
		return user;
	}

	/** Types the coin password into the open password dialog and confirms. */
	static void pay(String password) {
		// Takes the latest dialog to be the password dialog opened by the previous click, and
		// confirms it with the positive button.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtPayPassword)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens the seat's god screen from the altar, as the altar starts it. */
	private AcGodIntroduce openSeat(AcPrayMain main, int seat, String witch) {
		click(main, seat);
		// The seat starts its screen for a result, so the intent comes from the for-result queue,
		// and its witch extra names the seat.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AcGodIntroduce.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(witch, started.intent.getStringExtra("witch"));
		return Robolectric.buildActivity(AcGodIntroduce.class, started.intent).setup().get();
	}

	@Test
	public void centreSeatTakesTheShownGodAtOnceAndTheAltarShowsIt() {
		AcPrayMain main = Robolectric.buildActivity(AcPrayMain.class).setup().get();
		assertNull(((ImageView) main.findViewById(R.id.imgGod2)).getDrawable());
		AcGodIntroduce god = openSeat(main, R.id.imgGod2, "god2");
		// Turns to the second page, then seats that page's god. The stored drawable god_gy
		// identifies the god on that page.
		click(god, R.id.btn_turn_page_right);
		click(god, R.id.btn_please_god);
		assertTrue(god.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(god).getResultCode());
		assertEquals(R.drawable.god_gy, GfGodShare.getGfGod(main, "god2"));
		// receiveResult hands main the OK result for the seat's request, as the system would. Only
		// after that does the seat show an image.
		shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertNotNull(((ImageView) main.findViewById(R.id.imgGod2)).getDrawable());

		// the seated god opens on its own page, can't be seated twice, and can be removed
		god = openSeat(main, R.id.imgGod2, "god2");
		// Reopened, the pager starts on page 1, the seated god's page, and shows the cancel
		// button. Cancelling resets the seat key to 0.
		assertEquals(1, ((ViewPager) god.findViewById(R.id.god_viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, god.findViewById(R.id.btn_cancel_god).getVisibility());
		click(god, R.id.btn_cancel_god);
		assertEquals(0, GfGodShare.getGfGod(main, "god2"));
	}

	@Test
	public void arrowsShowWhereThePagerCanGoAndSearchFindsByKeyword() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcGodIntroduce.class).putExtra("witch", "god2");
		AcGodIntroduce god = Robolectric.buildActivity(AcGodIntroduce.class, intent).setup().get();
		View left = god.findViewById(R.id.btn_turn_page_left), right = god.findViewById(R.id.btn_turn_page_right);
		// On the first page only the right arrow shows.
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		click(god, R.id.btnSearch);
		// Advances the looper clock two seconds so that delayed work started by the search click
		// has run before the name field is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		EditText name = (EditText) god.findViewById(R.id.tv_god_name);
		assertTrue(name.isEnabled());
		// Typing the keyword moves the pager to its last page, so the right arrow hides and the
		// left shows. One step left reaches a middle page with both arrows shown.
		name.setText("土地");
		idle();
		ViewPager pager = (ViewPager) god.findViewById(R.id.god_viewpager);
		assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());
		click(god, R.id.btn_turn_page_left);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void aSideSeatNeedsALoginAndTheCoinsForIt() throws Exception {
		AcPrayMain main = Robolectric.buildActivity(AcPrayMain.class).setup().get();
		AcGodIntroduce god = openSeat(main, R.id.imgGod1, "god1");
		// Without a login, the side seat shows the login-first dialog and stores nothing.
		click(god, R.id.btn_please_god);
		assertEquals(main.getString(R.string.login_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, GfGodShare.getGfGod(main, "god1"));

		String user = logIn(main);
		click(god, R.id.btn_please_god);
		// With a login, the click shows a toast with the price 100 and a side text, then opens the
		// password dialog.
		assertEquals(String.format(god.getString(R.string.pay_open_seat), 100, "左边"), ShadowToast.getTextOfLatestToast());
		// The new account has no coins, so paying leads to the recharge dialog. The seat stays
		// empty and the god screen stays open.
		pay("pw");
		waitFor(() -> main.getString(R.string.to_recharge).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(0, GfGodShare.getGfGod(main, "god1"));
		assertTrue(!god.isFinishing());

		// Recharge returns 1 here. The same purchase then finishes the screen with RESULT_OK,
		// stores god_gg for god1 and marks the sku three_god_left as consumed for the user.
		assertEquals(1, MoneyServer.Recharge(user, 1, 12, main));
		click(god, R.id.btn_please_god);
		pay("pw");
		waitFor(god::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(god).getResultCode());
		assertEquals(R.drawable.god_gg, GfGodShare.getGfGod(main, "god1"));
		assertTrue(SkuUtils.IsConsume(user, "three_god_left", main));
	}
}
