/*
 * Drives the temple activity and the reading activity through Robolectric the way a user would,
 * checking the toasts, dialogs, views, sounds and saved preferences each step leaves behind. Every
 * test starts from setUp, which copies the lot database from its twenty raw parts and lets the
 * shadow media player prepare any sound, so that MarkDatabaseUtil lookups and the sound code can
 * run. Delays the app posts on the main looper are stepped through with idleFor. Activities
 * started by an intent are built by hand from the recorded intent. The last test checks the
 * moon-block rules over many random throws.
 */
package predictor.ui.prohecy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.utilies.Translation;
import predictor.utilies.Utilities;

/** The temple scene: choose a god, incense, draw, the reading, saving, moon blocks. */
@RunWith(AppRunner.class)
public class ProphecyTest {
	private Context app;

	/** Copies the lot database as the splash does. */
	static void CopyDB(Context app) {
		// The parts are named one1 to one20 and are passed in that order, because CopyDB joins
		// them in array order; a name with no resource gives id 0 from getIdentifier.
		int[] ids = new int[20];
		for (int i = 0; i < 20; i++)
			ids[i] = app.getResources().getIdentifier("one" + (i + 1), "raw", app.getPackageName());
		Utilities.CopyDB(ids, app);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		CopyDB(app);
		// Every media source is reported as 100 ms long with no preparation delay, so the shadow
		// player can prepare whatever data source the app sets.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	private static String Text(View root, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void chooseGodLightIncenseDrawAndRead() {
		ActivityController<AcProphecyMain> controller = Robolectric.buildActivity(AcProphecyMain.class).setup();
		AcProphecyMain main = controller.get();
		// On the first run no temple is stored, so the latest dialog is the temple list; the same
		// Dialog object later shows the drawn lot and the list again, which is why it is kept and
		// reused below.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the temple list opens on the first run", dialog.isShowing());
		// Item 1 is the temple whose god drawable is god_gg; item 0, clicked near the end, is the
		// one saved as gy.
		shadowOf((android.widget.ListView) dialog.findViewById(R.id.lvTemples)).performItemClick(1);
		assertFalse(dialog.isShowing());
		ImageView god = (ImageView) main.findViewById(R.id.imgGod);
		assertEquals(R.drawable.god_gg, shadowOf(god.getDrawable()).getCreatedFromResId());

		// Drawing before the incense is lit only shows a toast and opens nothing.
		main.findViewById(R.id.btnSign).performClick();
		assertEquals("请先点香，再诚心求签", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.censer).performClick();
		assertEquals("香已点燃，请诚心祈求", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgSmoke1).getVisibility());

		main.findViewById(R.id.btnSign).performClick();
		// The drawn lot appears after a delay, so one second of the main looper is run first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(dialog.isShowing());
		String name = Text(dialog.getWindow().getDecorView(), R.id.tvTitle);
		MyMarkInfo drawn = null;
		// The title holds the lot's name, so its record is found by name among the GG lots; a name
		// from another god leaves drawn null.
		for (MyMarkInfo info : MarkDatabaseUtil.getMarkInfos(app, "GG"))
			if (info.name.equals(name))
				drawn = info;
		assertNotNull("a lot of the chosen god", drawn);
		assertEquals(drawn.level + "签", Text(dialog.getWindow().getDecorView(), R.id.tvLevel));

		dialog.findViewById(R.id.btnJieqian).performClick();
		// Robolectric records the started activity instead of launching it, so the reading screen
		// is built from that intent.
		Intent read = shadowOf(main).getNextStartedActivity();
		assertEquals("sign", read.getStringExtra("from"));
		Activity result = Robolectric.buildActivity(AcJieqianResult.class, read).setup().get();
		assertEquals(name, Text(result.getWindow().getDecorView(), R.id.tvName));
		// The story is shown after two full-width spaces.
		assertEquals("　　" + drawn.story, Text(result.getWindow().getDecorView(), R.id.tvStory));
		// The explanation holds parts split by "#", and the screen is expected to contain the
		// second one; an explain with no "#" would throw here.
		assertTrue(Text(result.getWindow().getDecorView(), R.id.tvExplain).contains(drawn.explain.split("#")[1]));
		LinearLayoutCount(result, drawn.queList.size());
		assertEquals(View.VISIBLE, result.findViewById(R.id.btnSave).getVisibility());
		assertNotNull(((ImageView) result.findViewById(R.id.imgLevel)).getDrawable());

		// Tapping the god reopens the temple list in the same dialog.
		main.findViewById(R.id.imgGod).performClick();
		shadowOf((android.widget.ListView) dialog.findViewById(R.id.lvTemples)).performItemClick(0);
		assertFalse("a new temple puts the incense out", PreferenceMarkHistory.hasSmoke(main));
		main.findViewById(R.id.tbSound).performClick();
		// Both choices are checked after the activity is destroyed, when they are expected in
		// file_temple; a single press of the sound toggle leaves it off.
		controller.pause().stop().destroy();
		assertEquals("off", main.getSharedPreferences("file_temple", Context.MODE_PRIVATE).getString("key_volume", ""));
		assertEquals("gy", main.getSharedPreferences("file_temple", Context.MODE_PRIVATE).getString("key_temple", ""));
	}

	@Test
	public void drawSoundEndsWithTheSoundOrTheNextDrawAndNoResultAfterLeaving() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Players are kept in creation order, so index 0 is the first draw's looping sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// With a temple already stored the list does not open, so the first dialog seen is a drawn
		// lot.
		app.getSharedPreferences("file_temple", Context.MODE_PRIVATE).edit().putString("key_temple", "gg").commit();
		ActivityController<AcProphecyMain> controller = Robolectric.buildActivity(AcProphecyMain.class).setup();
		AcProphecyMain main = controller.get();
		View sign = main.findViewById(R.id.btnSign), sound = main.findViewById(R.id.tbSound);
		main.findViewById(R.id.censer).performClick();
		sign.performClick();
		// Sound is switched off while the draw delay is still running.
		sound.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("sound off during the draw ends its loop", State.END, players.get(0).getState());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		// With sound back on, the second draw is taken to create its looping sound and then its
		// result sound, so players index 2 is that result sound, which the third draw must
		// release.
		sound.performClick();
		sign.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		sign.performClick();
		assertEquals("the next draw releases the last result sound", State.END, players.get(2).getState());
		// After finish and destroy, a further second passes the third draw's delay, and no lot
		// dialog may come up.
		main.finish();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse("no result after leaving", dialog.isShowing());
	}

	/**
	 * One row per question of the lot sits in the first child of llQuess, and the first row's tip
	 * starts with the fixed prefix.
	 */
	private static void LinearLayoutCount(Activity result, int questions) {
		android.widget.LinearLayout rows = (android.widget.LinearLayout) ((android.view.ViewGroup) result
				.findViewById(R.id.llQuess)).getChildAt(0);
		assertEquals(questions, rows.getChildCount());
		assertTrue(Text(rows.getChildAt(0), R.id.tvTip).startsWith("若问"));
	}

	@Test
	public void saveWithANewTag() {
		// The first GY lot is expected to prefill the tag field with its own category tag.
		MyMarkInfo info = MarkDatabaseUtil.getMarkInfos(app, "GY").get(0);
		Intent intent = new Intent(app, AcJieqianResult.class).putExtra("markInfo", info).putExtra("from", "sign");
		Activity result = Robolectric.buildActivity(AcJieqianResult.class, intent).setup().get();
		result.findViewById(R.id.btnSave).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView tags = (GridView) dialog.findViewById(R.id.gvTagList);
		assertEquals("求财签", Text(dialog.getWindow().getDecorView(), R.id.edTag));
		// The last cell of the tag grid is clicked, and then a new tag is typed into the field.
		tags.getAdapter().getView(tags.getCount() - 1, null, tags).performClick();
		((TextView) dialog.findViewById(R.id.edTag)).setText("问前程");
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		// Preferences start empty in each test, so one save gives exactly one history entry with
		// the lot number and the typed tag.
		List<MarkInfoKey> history = PreferenceMarkHistory.getHistory(app);
		assertEquals(1, history.size());
		assertEquals(info.number, history.get(0).num);
		assertEquals("问前程", history.get(0).tag);
		// With no user logged in, the save is also kept for upload, one entry for one save.
		assertEquals("not logged in: queued", 1, PreferenceMarkHistory.getNeedUpload(app).size());
		assertTrue(PreferenceMarkHistory.getTags(app).contains("问前程"));
	}

	private Activity Read(MyMarkInfo info) {
		Intent intent = new Intent(app, AcJieqianResult.class).putExtra("markInfo", info).putExtra("from", "sign");
		return Robolectric.buildActivity(AcJieqianResult.class, intent).setup().get();
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalScriptKeepsCharactersThatAreTheirOwnForm() throws Exception {
		// Under the zh-rTW qualifier the readings are shown in traditional script using the
		// dictionaries loaded from the fan and jian resources; the two expected texts pin how
		// particular characters come out.
		Translation.InitDictionary(R.raw.fan, R.raw.jian, app);
		// get(1) and get(5) are the second GY lot and the sixth YL lot.
		Activity gy2 = Read(MarkDatabaseUtil.getMarkInfos(app, "GY").get(1));
		assertTrue(Text(gy2.getWindow().getDecorView(), R.id.tvExplain).endsWith("求財有望，出行平安，婚姻可成。"));
		Activity yl6 = Read(MarkDatabaseUtil.getMarkInfos(app, "YL").get(5));
		assertTrue(Text(yl6.getWindow().getDecorView(), R.id.tvPoemExplain).startsWith("　　單方面的感情"));
	}

	@Test
	public void moonBlocksForABigMatter() {
		AcProphecyMain main = Robolectric.buildActivity(AcProphecyMain.class).setup().get();
		// The first-run temple list is dismissed so the main screen can be tapped.
		ShadowDialog.getLatestDialog().dismiss();
		main.findViewById(R.id.btnShengbei).performClick();
		assertEquals("请先点香，再诚心求签", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.censer).performClick();
		main.findViewById(R.id.btnShengbei).performClick();
		// The choice dialog opens a new result dialog, which is picked up as the latest one.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBig).performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		assertEquals("大事", Text(result.getWindow().getDecorView(), R.id.tvStyle));
		result.findViewById(R.id.btnClose).performClick();
		assertFalse(result.isShowing());
	}

	@Test
	public void bigMatterNeedsThreeShengbeiSmallOneThrow() {
		// The view is built from the application context with no activity; each Show call throws
		// anew and rewrites tvThrows and tvConclusion.
		ShengbeiResultView view = new ShengbeiResultView(app);
		// Throws are random, so 60 rounds, alternating big and small, give each style 30 tries to
		// reach the different endings.
		for (int i = 0; i < 60; i++) {
			boolean big = i % 2 == 0;
			if (big)
				view.ShowBigStyle();
			else
				view.ShowLitterStyle();
			// One line per throw: throwing stops at the first block that is not 圣杯, or once enough
			// 圣杯 have come, 3 for a big matter and 1 for a small one.
			String[] throwsShown = Text(view, R.id.tvThrows).split("\n");
			String conclusion = Text(view, R.id.tvConclusion);
			String last = throwsShown[throwsShown.length - 1];
			for (int t = 0; t < throwsShown.length - 1; t++)
				assertTrue("throwing stops at the first other block", throwsShown[t].endsWith("圣杯"));
			// Only a last 圣杯 gives consent; a last 笑杯 gives the conclusion asking to try again,
			// and any other last block gives a refusal.
			if (last.endsWith("圣杯")) {
				assertEquals(big ? 3 : 1, throwsShown.length);
				assertEquals("神明应允，此事可行", conclusion);
			} else
				assertEquals(last.endsWith("笑杯") ? "神明一笑，心意未明，可再请示" : "神明不允，此事不宜", conclusion);
		}
	}
}
