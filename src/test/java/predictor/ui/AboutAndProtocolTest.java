/*
 * Tests the about screen, its feedback path and the user protocol screen. Market links are checked
 * only through the intents Robolectric records. The feedback screen is actually launched from its
 * recorded intent, so the sent text can be seen on a second visit. The helpers search a view tree
 * for visible text, launch a recorded intent, and poll while idling the main looper.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AboutAndProtocolTest {

	/**
	 * Depth-first search: a TextView with exactly this text answers with its own visibility. A
	 * matching but hidden view makes that branch false while its siblings are still searched.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view.isShown();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheMarket() {
		Activity about = Robolectric.setupActivity(AcAbout.class);
		assertEquals("(版本1.6.0)", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
		about.findViewById(R.id.btnMark).performClick();
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=predictor.tw.ui", rate.getDataString());
		about.findViewById(R.id.rlGetName).performClick();
		assertEquals("market://details?id=predictor.namer", shadowOf(about).getNextStartedActivity().getDataString());
	}

	private static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Builds the recorded intent's class with that same intent, so extras reach the new
		// activity.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 25 ms (about 5 seconds), idling the main looper each time so results
		// posted back from background work get delivered; on timeout it returns quietly and the
		// caller's assertion fails instead.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void feedbackIsSentAndKeptByTheServer() throws Exception {
		Activity about = Robolectric.setupActivity(AcAbout.class);
		about.findViewById(R.id.rlFeedBack).performClick();
		Activity feedback = follow(about);
		EditText content = feedback.findViewById(R.id.umeng_fb_content);
		content.setText("希望增加农历提醒");
		feedback.findViewById(R.id.umeng_fb_send).performClick();
		// The input box being emptied is taken as the sign that sending finished.
		waitFor(() -> content.length() == 0);
		// A fresh feedback screen must load the sent message, and it must match what was typed.
		about.findViewById(R.id.rlFeedBack).performClick();
		TextView sent = follow(about).findViewById(R.id.umeng_fb_sent);
		waitFor(() -> sent.length() > 0);
		assertEquals("希望增加农历提醒", sent.getText().toString());
	}

	@Test
	public void protocolShowsTheAgreement() {
		Activity protocol = Robolectric.setupActivity(AcUserProtocol.class);
		assertTrue(shows(protocol.getWindow().getDecorView(), protocol.getString(R.string.user_protocol)));
	}
}
