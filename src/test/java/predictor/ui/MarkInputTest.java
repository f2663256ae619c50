/*
 * Tests the temple lot-drawing flow: an input screen draws a lot after its animation and sound, a
 * dialog activity shows the poem, and an explanation screen shows the details. Draw clicks the
 * draw button and polls until the input screen starts its next activity for a result. The tests
 * also cover picking a temple on first run, saving the temple and volume choices when the screen
 * is destroyed, stopping the draw sound, and whether every raw lot list parses.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.mark.CommonMarkInfo;
import predictor.mark.ParseGGMark;
import predictor.mark.ParseMZMark;
import predictor.mark.ParseYLMark;
import predictor.tw.ui.R;

/** The old lot flow: pick a temple, draw, the lot dialog, the explanation screens. */
@RunWith(AppRunner.class)
public class MarkInputTest {

	/**
	 * Gives every media source a 100 ms duration with no preparation delay, so the draw sounds can
	 * be prepared and played in Robolectric.
	 */
	@Before
	public void sound() {
		// as on a phone, the draw sounds play
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Waits out the draw animation, then returns the screen the draw asked for. */
	private static ShadowActivity.IntentForResult Draw(Activity activity) throws Exception {
		activity.findViewById(R.id.btnMark).performClick();
		ShadowActivity.IntentForResult started = null;
		// Polls for up to about 5 seconds (100 × 50 ms) and returns null if no screen was started.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivityForResult();
		}
		return started;
	}

	private static String Text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void guanyinDrawShowsThePoemInTwoLinesAndItsExplanation() throws Exception {
		AcGYMarkInput input = Robolectric.buildActivity(AcGYMarkInput.class).setup().get();
		ShadowActivity.IntentForResult dlg = Draw(input);
		// The draw button stays disabled while a draw is running.
		assertFalse("no second draw while one runs", input.findViewById(R.id.btnMark).isEnabled());
		assertEquals(AcMarkDlg.class.getName(), dlg.intent.getComponent().getClassName());
		String body = dlg.intent.getStringExtra("body");
		// info holds the lot that was just drawn. Its content splits on full-width spaces into
		// four phrases, laid out two per line with two spaces between them.
		String[] phrases = AcGYMarkInput.info.content.split("　");
		assertEquals(phrases[0] + "  " + phrases[1] + "\n" + phrases[2] + "  " + phrases[3], body);
		assertEquals("抽到【" + AcGYMarkInput.info.number + "】,此签为【" + AcGYMarkInput.info.level + "】", dlg.intent.getStringExtra("tip"));
		// Each draw starts only one screen.
		assertNull(shadowOf(input).getNextStartedActivityForResult());

		Activity shown = Robolectric.buildActivity(AcMarkDlg.class, dlg.intent).setup().get();
		assertEquals(body, Text(shown, R.id.tvBody));
		// Splitting on the double space or the line break gives the four phrases, and each has 7
		// characters.
		for (String line : Text(shown, R.id.tvBody).split("  |\n"))
			assertEquals(line, 7, line.length());
		shown.findViewById(R.id.btnExplain).performClick();
		// The explain button closes the dialog and opens the result screen.
		assertTrue(shown.isFinishing());
		Intent next = shadowOf(shown).getNextStartedActivity();
		Activity result = Robolectric.buildActivity(AcGYMarkResult.class, next).setup().get();
		assertEquals("【" + AcGYMarkInput.info.number + "-" + AcGYMarkInput.info.level + "】", Text(result, R.id.tvNumber));
		assertEquals(AcGYMarkInput.info.story, Text(result, R.id.tvStory));

		// When the dialog comes back cancelled, the draw button is enabled again.
		shadowOf(input).receiveResult(dlg.intent, Activity.RESULT_CANCELED, null);
		assertTrue(input.findViewById(R.id.btnMark).isEnabled());
	}

	@Test
	public void templeChosenOnFirstRunGivesItsLotAndExplanation() throws Exception {
		ActivityController<AcGGMarkInput> controller = Robolectric.buildActivity(AcGGMarkInput.class).setup();
		AcGGMarkInput input = controller.get();
		// With no temple saved, setup opens the temple list for a result straight away.
		ShadowActivity.IntentForResult pick = shadowOf(input).getNextStartedActivityForResult();
		assertEquals(AcTemples.class.getName(), pick.intent.getComponent().getClassName());
		Activity temples = Robolectric.buildActivity(AcTemples.class, pick.intent).setup().get();
		ListView list = (ListView) temples.findViewById(R.id.lvTemples);
		// Row 4 of the temple list returns the temple code "yl".
		list.performItemClick(null, 4, 4);
		assertEquals("yl", shadowOf(temples).getResultIntent().getStringExtra("temple"));
		shadowOf(input).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(temples).getResultIntent());
		assertEquals("月老祠", Text(input, R.id.btnTemples));

		ShadowActivity.IntentForResult dlg = Draw(input);
		// The dialog receives the matching upper-case code and the drawn lot as a Serializable
		// extra.
		assertEquals("YL", dlg.intent.getStringExtra("who"));
		CommonMarkInfo info = (CommonMarkInfo) dlg.intent.getSerializableExtra("info");
		assertEquals("抽到【" + info.Number + "签】,此签为【" + info.Level + "】", dlg.intent.getStringExtra("tip"));
		Activity shown = Robolectric.buildActivity(AcMarkDlg.class, dlg.intent).setup().get();
		shown.findViewById(R.id.btnExplain).performClick();
		Intent next = shadowOf(shown).getNextStartedActivity();
		assertEquals(AcYLMarkResult.class.getName(), next.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(AcYLMarkResult.class, next).setup().get();
		assertEquals("【第" + info.Number + "签-" + info.Level + "签】", Text(result, R.id.tvNumber));
		assertEquals(info.Poem, Text(result, R.id.tvPoem));

		input.findViewById(R.id.btnVolume).performClick();
		assertEquals("音效已关闭", ShadowToast.getTextOfLatestToast());
		// Destroying the screen stores the chosen temple and the sound setting in "file_temple".
		controller.pause().stop().destroy();
		assertEquals("yl", input.getSharedPreferences("file_temple", Context.MODE_PRIVATE).getString("key_temple", ""));
		assertEquals("off", input.getSharedPreferences("file_temple", Context.MODE_PRIVATE).getString("key_volume", ""));
	}

	@Test
	public void soundTurnedOffDuringTheDrawEndsItsLoop() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records the shadow of every MediaPlayer created, in order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// A saved temple stops the screen from opening the temple list on start.
		RuntimeEnvironment.getApplication().getSharedPreferences("file_temple", Context.MODE_PRIVATE).edit().putString("key_temple", "gy").commit();
		AcGGMarkInput input = Robolectric.buildActivity(AcGGMarkInput.class).setup().get();
		View volume = input.findViewById(R.id.btnVolume);
		// The posted click runs during the first looper idle inside Draw, so the sound is turned
		// off after the draw has begun.
		new Handler(Looper.getMainLooper()).post(volume::performClick);
		Draw(input);
		// The first player is the draw's looping sound. State END means it has been released.
		assertEquals("sound off during the draw ends its loop", State.END, players.get(0).getState());
	}

	@Test
	public void everyTempleListParsesWithAllFields() {
		Context c = RuntimeEnvironment.getApplication();
		// The hdx list is read with the same parser as the mz list.
		List<?>[] lists = { new ParseGGMark(c.getResources().openRawResource(R.raw.guang_gong)).GetList(),
				new ParseMZMark(c.getResources().openRawResource(R.raw.mz)).GetList(),
				new ParseMZMark(c.getResources().openRawResource(R.raw.hdx)).GetList(),
				new ParseYLMark(c.getResources().openRawResource(R.raw.yl_mark)).GetList() };
		for (List<?> list : lists) {
			assertFalse(list.isEmpty());
			for (Object o : list) {
				CommonMarkInfo info = (CommonMarkInfo) o;
				// Each parsed lot must have a non-empty value in all five of these fields.
				for (String field : new String[] { info.Number, info.Level, info.Title, info.Poem, info.Explain })
					assertFalse(field == null || field.isEmpty());
			}
		}
	}
}
