package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AboutAndProtocolTest {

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

	@Test
	public void protocolShowsTheAgreement() {
		Activity protocol = Robolectric.setupActivity(AcUserProtocol.class);
		assertTrue(shows(protocol.getWindow().getDecorView(), protocol.getString(R.string.user_protocol)));
	}
}
