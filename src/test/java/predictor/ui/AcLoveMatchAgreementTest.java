/*
 * Covers the consent screen for love matching. The yes button needs a logged-in user with a
 * non-empty chat account. Without one, the screen sends the user to AcUserLogin with a toast that
 * depends on what is missing. With both, yes records the agreement under the user name, opens
 * AcMainLoveMatch and finishes, while no finishes and clears that agreement.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.ui.lovematch.AcMainLoveMatch;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

@RunWith(AppRunner.class)
public class AcLoveMatchAgreementTest {
	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Builds a new agreement screen for every tap, so each click sees the login state stored at
	 * that moment.
	 */
	private Activity tap(int button) {
		Activity agreement = Robolectric.buildActivity(AcLoveMatchAgreement.class).setup().get();
		agreement.findViewById(button).performClick();
		return agreement;
	}

	/**
	 * Stores the user and the logged-in flag through UserLocal, where the screen reads them when a
	 * button is tapped.
	 */
	private void logIn(String chatUser) {
		UserInfo user = new UserInfo();
		user.User = "lin";
		user.ChatUser = chatUser;
		UserLocal.WriteUser(user, c);
		UserLocal.WriteLogin(true, c);
	}

	@Test
	public void yesNeedsALoginWithAChatAccount() {
		Activity agreement = tap(R.id.btnOk);
		assertEquals(AcUserLogin.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
		assertEquals(c.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
		assertFalse(agreement.isFinishing());

		// Logged in but with an empty chat account: the user is still routed to login, this time
		// with the need_login message, and no agreement is saved.
		logIn("");
		agreement = tap(R.id.btnOk);
		assertEquals(AcUserLogin.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
		assertEquals(c.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
		assertFalse(UserLocal.getAgreement("lin", c));
	}

	@Test
	public void yesAgreesAndOpensLoveMatchNoRefuses() {
		logIn("lin");
		Activity agreement = tap(R.id.btnOk);
		assertEquals(AcMainLoveMatch.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
		assertTrue(agreement.isFinishing());
		assertTrue(UserLocal.getAgreement("lin", c));

		agreement = tap(R.id.btnCancel);
		assertTrue(agreement.isFinishing());
		assertFalse(UserLocal.getAgreement("lin", c));
	}
}
