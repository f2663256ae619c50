/*
 * Tests the new-matches tab: it loads matches from the server when opened and on a pull-down,
 * stops when no daily count remains, and first sends the user to set a portrait while theirs is
 * the default. Each test registers users with a gender, birth time and place through LoveFixture,
 * then logs one in before open builds the host activity. The tab's list, lvUserList and stored
 * match list are then compared against the registered users.
 */
package predictor.ui.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import predictor.AppRunner;
import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.ui.AcLoveMatchSetPortrait;
import predictor.ui.cropview.AcCropperPhoto;
import predictor.user.PortraitUtils;
import predictor.user.UserLocal;

/** New matches: from the server on open or on a pull, the remaining count, the portrait check. */
@RunWith(AppRunner.class)
public class AcTabQianxianTest {
	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * The tab is found by its fragment tag in the host AcMainLoveMatch, which has just been set
	 * up.
	 */
	private AcTabQianxian open() {
		Activity host = Robolectric.buildActivity(AcMainLoveMatch.class).setup().get();
		return (AcTabQianxian) host.getFragmentManager().findFragmentByTag("AcTabQianxian");
	}

	/**
	 * Drags from y=10 down to y=600 at x=100, a 590-pixel pull that triggers the list's
	 * pull-to-refresh. All four events share one timestamp.
	 */
	private void pull(View view) {
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } })
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
	}

	@Test
	public void matchesComeBestFirstAndAPullBringsOthers() throws Exception {
		String place = LoveFixture.Name("城");
		String me = LoveFixture.Name("me"), best = LoveFixture.Name("best"), man = LoveFixture.Name("man");
		// Gender 1 is a man and 0 a woman, so "man" is a same-gender user who must never be
		// offered.
		LoveFixture.Register(me, 1, "1990-05-12 08:00", place);
		LoveFixture.Register(best, 0, "1991-03-02 10:00", place);
		LoveFixture.Register(man, 1, "1991-03-02 10:00", place);
		LoveFixture.UploadPortrait(me);
		LoveFixture.LogIn(me, 1, "1990-05-12 08:00", c);

		AcTabQianxian tab = open();
		// Matching is complete once the list is non-empty and the refresh indicator has stopped.
		LoveFixture.WaitFor(() -> tab.list.size() > 0 && !tab.lvUserList.isRefreshing());
		assertEquals(String.format(c.getString(R.string.find_match), tab.list.size()), ShadowToast.getTextOfLatestToast());
		assertTrue(tab.list.size() <= 5);
		LoveMatchInfo info = tab.list.get(0);
		assertEquals(best, info.userInfo.User);
		// The best match scores 99, and its reason names the shared place registered above.
		assertEquals(99, info.mark);
		assertEquals("生肖六合，年龄相仿，同在" + place, info.reason);
		for (LoveMatchInfo match : tab.list)
			assertEquals(0, match.userInfo.Gender);

		View row = tab.lvUserList.getRefreshableView().getChildAt(0);
		assertEquals("99%", ((TextView) row.findViewById(R.id.tvMark)).getText());
		Calendar now = Calendar.getInstance();
		// The age is the current year minus the birth year, with no birthday adjustment; in 2030
		// it would read "39岁".
		assertEquals((now.get(Calendar.YEAR) - 1991) + "岁", ((TextView) row.findViewById(R.id.tvAge)).getText().toString());
		LinearLayout tags = (LinearLayout) row.findViewById(R.id.llTags);
		assertEquals("有才", ((TextView) tags.getChildAt(0)).getText());

		Set<String> before = new HashSet<String>();
		for (LoveMatchInfo match : tab.list)
			before.add(match.userInfo.User);
		String later = LoveFixture.Name("later");
		LoveFixture.Register(later, 0, "1991-08-02 10:00", place);
		int size = tab.list.size();
		pull(tab.lvUserList);
		// The pull must add matches and then stop refreshing; size is the count captured before
		// the pull.
		LoveFixture.WaitFor(() -> tab.list.size() > size && !tab.lvUserList.isRefreshing());
		assertEquals(later, tab.list.get(0).userInfo.User);
		// New matches are placed at the head of the list, and none of them was in the list before
		// the pull.
		for (int i = 0; i < tab.list.size() - size; i++)
			assertFalse(before.contains(tab.list.get(i).userInfo.User));
		// After the pull, the stored list read with these arguments holds as many entries as the
		// tab shows.
		assertEquals(tab.list.size(), LoveMatchLocal.ReadList(c, false, 3).size());
	}

	/** A woman is offered men only, even where a woman would match her best. */
	@Test
	public void aWomanIsOfferedMen() throws Exception {
		String place = LoveFixture.Name("城");
		String me = LoveFixture.Name("me"), woman = LoveFixture.Name("woman"), man = LoveFixture.Name("man");
		LoveFixture.Register(me, 0, "1991-03-02 10:00", place);
		LoveFixture.Register(woman, 0, "1990-05-12 08:00", place);
		LoveFixture.Register(man, 1, "1990-11-20 22:00", place);
		LoveFixture.UploadPortrait(me);
		LoveFixture.LogIn(me, 0, "1991-03-02 10:00", c);

		AcTabQianxian tab = open();
		LoveFixture.WaitFor(() -> tab.list.size() > 0 && !tab.lvUserList.isRefreshing());
		assertEquals(man, tab.list.get(0).userInfo.User);
		for (LoveMatchInfo match : tab.list)
			assertEquals(1, match.userInfo.Gender);
	}

	@Test
	public void noRemainingCountFindsNothing() throws Exception {
		String me = LoveFixture.Name("me");
		LoveFixture.Register(me, 1, "1990-05-12 08:00", "");
		LoveFixture.UploadPortrait(me);
		LoveFixture.LogIn(me, 1, "1990-05-12 08:00", c);
		// Today's key, in yyyy-MM-dd, set to DAY_COUNT in this preferences file leaves a remaining
		// count of 0, as the next line confirms.
		c.getSharedPreferences("file_love_match_count", 0).edit()
				.putInt(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), LoveMatchLocal.DAY_COUNT).commit();
		assertEquals(0, LoveMatchLocal.GetRemainCount(c));

		AcTabQianxian tab = open();
		LoveFixture.WaitFor(() -> c.getString(R.string.no_found_match).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(tab.list.isEmpty());
	}

	/** The portrait is set from the gallery, cropped and uploaded; back on the list, matches come with no other step. */
	@Test
	public void aDefaultPortraitAsksForAPortraitFirst() throws Exception {
		// No UploadPortrait for this user, so the portrait is still the default when the tab
		// opens.
		String me = LoveFixture.Name("me");
		LoveFixture.Register(me, 1, "1990-05-12 08:00", "");
		LoveFixture.Register(LoveFixture.Name("her"), 0, "1991-03-02 10:00", "");
		LoveFixture.LogIn(me, 1, "1990-05-12 08:00", c);

		AcTabQianxian tab = open();
		Activity host = tab.getActivity();
		LoveFixture.WaitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(AcLoveMatchSetPortrait.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(AcTabQianxian.SET_PORTRAIT, started.requestCode);
		assertTrue(tab.list.isEmpty());
		// The remaining count is still DAY_COUNT, so asking for a portrait uses up none of today's
		// matches.
		assertEquals(LoveMatchLocal.DAY_COUNT, LoveMatchLocal.GetRemainCount(c));

		Activity set = Robolectric.buildActivity(AcLoveMatchSetPortrait.class, started.intent).setup().get();
		set.findViewById(R.id.btnPortrait).performClick();
		// The second dialog item picks from the gallery and launches an ACTION_GET_CONTENT
		// request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		File picture = new File(c.getCacheDir(), "picture.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// A 300×200 JPEG in the cache directory is returned as the gallery's pick, through a file
		// Uri.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(set).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
		Activity cropper = Robolectric.buildActivity(AcCropperPhoto.class, crop.intent).setup().get();
		cropper.findViewById(R.id.btnOK).performClick();
		// The cropper's own result code is handed back to the portrait screen, which then uploads
		// and finishes with RESULT_OK.
		shadowOf(set).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
		LoveFixture.WaitFor(set::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		assertFalse(PortraitUtils.getPortraitInfo(me, c).IsDefault);

		// Returning RESULT_OK for the original SET_PORTRAIT request lets the tab load matches with
		// no further user action.
		shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null);
		LoveFixture.WaitFor(() -> !tab.list.isEmpty());
	}

	/** A match without a portrait does not stop the portrait downloads of the matches after it. */
	@Test
	public void aMatchWithoutPortraitLetsTheOthersLoad() throws Exception {
		String place = LoveFixture.Name("城");
		String me = LoveFixture.Name("me"), bare = LoveFixture.Name("bare"), pictured = LoveFixture.Name("pictured");
		// Only "pictured" uploads a portrait, while "bare" is ranked ahead of it, so a failed
		// portrait download for the first match would come before the second.
		LoveFixture.Register(me, 1, "1980-05-12 08:00", place);
		LoveFixture.Register(bare, 0, "1977-03-02 10:00", place);
		LoveFixture.Register(pictured, 0, "1981-03-02 10:00", place);
		LoveFixture.UploadPortrait(me);
		LoveFixture.UploadPortrait(pictured);
		LoveFixture.LogIn(me, 1, "1980-05-12 08:00", c);

		AcTabQianxian tab = open();
		LoveFixture.WaitFor(() -> tab.list.size() > 1);
		assertEquals(bare, tab.list.get(0).userInfo.User);
		assertEquals(pictured, tab.list.get(1).userInfo.User);
		// The portrait file for the second match must appear on disk even though the first match
		// has none.
		LoveFixture.WaitFor(() -> new File(UserLocal.GetUserPortraitFileName(pictured)).exists());
	}
}
