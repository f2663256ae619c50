/*
 * Tests the daily horoscope screen AcToday. On a first run it asks AcStartItem for a sign. It then
 * fills its percentages and explanations from ParseDynamic.GetDayInfo for the chosen sign, gender
 * and day. The week dialog and the week chart both switch the day, and the gender button changes
 * only the colour explanation. Pausing stores the sign, the first-run flag and the gender in
 * shared preferences for the next start. Other tests cover the camera-and-crop portrait path
 * through a test media provider, Traditional Chinese output, the health wording ranges, and the
 * detail and option screens.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import predictor.AppRunner;
import predictor.dynamic.DayInfo;
import predictor.dynamic.ParseDynamic;
import predictor.fate.CalUtils;
import predictor.tw.ui.R;
import predictor.ui.cropview.AcCropperPhoto;
import predictor.utilies.Translation;
import predictor.xcalendar.LuckyGodDirection;

@RunWith(AppRunner.class)
public class AcTodayTest {

	private static String text(AcToday ac, int id) {
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the current moment moved by add calendar days, the same offsets the week dialog and
	 * chart use.
	 */
	private static Date day(int add) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, add);
		return c.getTime();
	}

	/**
	 * getHealthDes is private, so it is reached by reflection. The expected health text is
	 * whatever the screen's own mapping returns.
	 */
	private static String healthWord(AcToday ac, int health) throws Exception {
		Method m = AcToday.class.getDeclaredMethod("getHealthDes", int.class);
		m.setAccessible(true);
		return (String) m.invoke(ac, health);
	}

	/** The figures of the day on screen, once the bars have run. */
	private static void assertShows(AcToday ac, String star, boolean female, Date date) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Every expected value is recomputed from GetDayInfo with the same sign, gender and date.
		// The two explanation texts carry a six-space indent.
		DayInfo info = ParseDynamic.GetDayInfo(star, female, date, R.raw.color_explain, ac);
		assertEquals(info.conclusion + "%", text(ac, R.id.tvConclusionPercent));
		assertEquals(info.love + "%", text(ac, R.id.tvLovePercent));
		assertEquals(info.job + "%", text(ac, R.id.tvJobPercent));
		assertEquals(info.money + "%", text(ac, R.id.tvMoneyPercent));
		assertEquals(info.lover, text(ac, R.id.tvLoverExplain));
		assertEquals(healthWord(ac, info.health), text(ac, R.id.tvHealthExplain));
		assertEquals(info.luckyNumber + "", text(ac, R.id.tvNumberExplain));
		assertEquals("      " + info.explain, text(ac, R.id.tvTodayExplain));
		assertTrue(info.colorExplain.length() > 0);
		assertEquals("      " + info.colorExplain, text(ac, R.id.tvColorExplain));
		assertEquals(LuckyGodDirection.getMoneyGodLocation(date, R.raw.ji_shen_direction, ac), text(ac, R.id.tvPositionExplain));
	}

	@Test
	public void firstRunPicksTheSignThenShowsTheDayTheWeekAndTheOtherGender() throws Exception {
		ActivityController<AcToday> controller = Robolectric.buildActivity(AcToday.class).setup();
		AcToday ac = controller.get();
		// With no stored sign, the screen starts the picker for a result. Position 4 yields 狮子座,
		// stored under the key leo, and the gender starts as female.
		ShadowActivity.IntentForResult pick = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(AcStartItem.class.getName(), pick.intent.getComponent().getClassName());
		AcStartItem picker = Robolectric.buildActivity(AcStartItem.class, pick.intent).setup().get();
		((GridView) picker.findViewById(R.id.gv)).performItemClick(null, 4, 0);
		shadowOf(ac).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("狮子座", text(ac, R.id.btnStar));
		assertShows(ac, "leo", true, new Date());

		// the next seven days
		assertEquals("今天", text(ac, R.id.btnWeek));
		ac.findViewById(R.id.btnWeek).performClick();
		AlertDialog week = (AlertDialog) ShadowDialog.getLatestDialog();
		// DAY_OF_WEEK counts from SUNDAY = 1, hence the −1 when indexing weekDays.
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		for (int i = 0; i < 7; i++) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, i);
			String w = "(" + weekDays[c.get(Calendar.DAY_OF_WEEK) - 1] + ")";
			// The first three days get relative names and later ones month and day. getDateDes
			// with true keeps only the day for those later ones. For example, the 14th shows as
			// "…月14日" in the dialog but as "14日" from getDateDes.
			String label = i == 0 ? "今天" : i == 1 ? "明天" : i == 2 ? "后天" : (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
			assertEquals(label + w, week.getListView().getAdapter().getItem(i));
			assertEquals(i < 3 ? label : c.get(Calendar.DATE) + "日", ac.getDateDes(c.getTime(), true));
		}
		shadowOf(week).clickOnItem(1);
		assertEquals("明天", text(ac, R.id.btnWeek));
		assertShows(ac, "leo", true, day(1));

		// the week chart: a tap on the last day switches to it
		ac.findViewById(R.id.btnFuture).performClick();
		RelativeLayout rlChart = (RelativeLayout) ac.findViewById(R.id.rlChart);
		assertEquals(View.VISIBLE, rlChart.getVisibility());
		// Idling lets the chart lay out, so it has a width to aim the touch at.
		shadowOf(Looper.getMainLooper()).idle();
		WeekChartView chart = (WeekChartView) rlChart.getChildAt(0);
		assertTrue(chart.getWidth() > 0);
		// A tap at the right edge selects the last day, six days ahead. The screen toasts the
		// switch and updates the week button.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 10, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chart.getWidth() - 1, 10, 0));
		assertEquals("已切换到" + ac.getDateDes(day(6), false), ShadowToast.getTextOfLatestToast());
		assertEquals(ac.getDateDes(day(6), true), text(ac, R.id.btnWeek));
		assertShows(ac, "leo", true, day(6));
		// Back closes the open chart instead of leaving the screen.
		ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, rlChart.getVisibility());
		assertEquals(false, ac.isFinishing());

		// the other gender: only the colour's explanation changes
		String color = ParseDynamic.GetDayInfo("leo", true, day(6), R.raw.color_explain, ac).luckyColor;
		ac.findViewById(R.id.btnGender).performClick();
		assertEquals("      " + ParseDynamic.getColorExplain(color, false, CalUtils.getMonth(day(6)), R.raw.color_explain, ac),
				text(ac, R.id.tvColorExplain));

		// Pausing writes the state checked below, including the male gender just chosen.
		controller.pause();
		SharedPreferences push = ac.getSharedPreferences("file_today_push", 0);
		assertEquals("leo", push.getString("key_today_star", null));
		assertEquals(false, push.getBoolean("key_today_first", true));
		assertEquals("male", ac.getSharedPreferences("file_today_gender", 0).getString("key_gender", null));

		// the next start: no picker, the stored sign and gender
		AcToday again = Robolectric.buildActivity(AcToday.class).setup().get();
		assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
		assertShows(again, "leo", false, new Date());
	}

	/** The phone's media store, which gives the camera a content URI for the file it is to write. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Every call returns the same content URI under EXTRA_STREAM, whatever method name is
			// asked for.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * onCreate returns true so the provider counts as loaded. The remaining operations return
		 * null or 0, since the test only relies on call.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void portraitFromTheCameraIsCroppedAndShown() throws Exception {
		// Registers MediaScanner under MediaStore.AUTHORITY before the screen starts.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		AcToday ac = Robolectric.buildActivity(AcToday.class).setup().get();
		// Discards the first-run sign picker so that the next started intent is the camera's.
		shadowOf(ac).getNextStartedActivityForResult();
		ac.findViewById(R.id.btnPortait).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("拍照", menu.getListView().getAdapter().getItem(0).toString());
		assertEquals("从相册选择", menu.getListView().getAdapter().getItem(1).toString());
		shadowOf(menu).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera writes its picture where AcToday asked
		String photo = Config.PORTAIT_FILE_NAME + "g";
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The camera result carries no data intent. The crop request must then name the written
		// file as tempPath.
		shadowOf(ac).receiveResult(camera.intent, Activity.RESULT_OK, null);

		ShadowActivity.IntentForResult crop = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(AcCropperPhoto.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(photo, crop.intent.getStringExtra("tempPath"));
		AcCropperPhoto cropper = Robolectric.buildActivity(AcCropperPhoto.class, crop.intent).setup().get();
		cropper.findViewById(R.id.btnOK).performClick();
		// Once the crop returns, the portrait button must show a 150×150 bitmap, whatever the
		// 400×300 size of the source.
		shadowOf(ac).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
		Bitmap shown = ((BitmapDrawable) ((ImageButton) ac.findViewById(R.id.btnPortait)).getDrawable()).getBitmap();
		assertEquals(150, shown.getWidth());
		assertEquals(150, shown.getHeight());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "zh-rTW")
	public void traditionalScriptThroughout() throws Exception {
		// The dictionary is loaded directly, since this test does not run the splash that loads it
		// in AcLogoTest.
		Translation.InitDictionary(R.raw.fan, R.raw.jian, RuntimeEnvironment.getApplication());
		// Presetting the sign and the first-run flag skips the picker.
		RuntimeEnvironment.getApplication().getSharedPreferences("file_today_push", 0).edit()
				.putString("key_today_star", "gemini").putBoolean("key_today_first", false).commit();
		AcToday ac = Robolectric.buildActivity(AcToday.class).setup().get();
		assertEquals("雙子座", text(ac, R.id.btnStar));
		ac.findViewById(R.id.btnWeek).performClick();
		// Item 2 is two days ahead, shown as 後天 in traditional script.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals("後天", text(ac, R.id.btnWeek));
		String color = ParseDynamic.GetDayInfo("gemini", true, day(2), R.raw.color_explain, ac).luckyColor;
		ac.findViewById(R.id.btnGender).performClick();
		String explain = ParseDynamic.getColorExplain(color, false, CalUtils.getMonth(day(2)), R.raw.color_explain, ac);
		// Requires an explanation that changes under conversion, so the final check proves the
		// screen converted its text.
		assertTrue(!explain.equals(Translation.ToTradition(explain)));
		assertEquals("      " + Translation.ToTradition(explain), text(ac, R.id.tvColorExplain));
	}

	@Test
	public void healthWordsByRange() throws Exception {
		AcToday ac = Robolectric.buildActivity(AcToday.class).setup().get();
		// The ranges are below 50, 50–69, 70–79, 80–89, and 90 to 100. The values test both ends
		// of each range.
		int[] health = { 0, 49, 50, 69, 70, 79, 80, 89, 90, 99, 100 };
		String[] words = { "有点差", "有点差", "一般", "一般", "不错", "不错", "很棒", "很棒", "非常好", "非常好", "非常好" };
		for (int i = 0; i < health.length; i++)
			assertEquals(health[i] + "", words[i], healthWord(ac, health[i]));
	}

	@Test
	public void detailAndOptionsOpenTheirScreens() {
		AcToday ac = Robolectric.buildActivity(AcToday.class).setup().get();
		// Drops the picker. With no sign chosen, the detail opens for 白羊座 with order 0 and its
		// date range in the title.
		shadowOf(ac).getNextStartedActivityForResult();
		ac.findViewById(R.id.btnDetail).performClick();
		Intent detail = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcConstellationExplain.class.getName(), detail.getComponent().getClassName());
		assertEquals(R.drawable.s01sheep, detail.getIntExtra("resId", 0));
		assertEquals(0, detail.getIntExtra("order", -1));
		assertEquals("白羊座\n3月21日-4月19日", detail.getStringExtra("title"));
		ac.findViewById(R.id.btnOption).performClick();
		assertEquals(AcTodayOption.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsTheSignsExplanation() {
		// With leo stored, the explanation screen shows the lion image resource, the sign's name
		// and date range, and text that starts with the sign name.
		RuntimeEnvironment.getApplication().getSharedPreferences("file_today_push", 0).edit()
				.putString("key_today_star", "leo").putBoolean("key_today_first", false).commit();
		AcToday ac = Robolectric.buildActivity(AcToday.class).setup().get();
		ac.findViewById(R.id.btnDetail).performClick();
		Intent detail = shadowOf(ac).getNextStartedActivity();
		AcConstellationExplain shown = Robolectric.buildActivity(AcConstellationExplain.class, detail).setup().get();
		assertEquals(R.drawable.s05lion, shadowOf(((ImageView) shown.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		assertEquals("狮子座\n7月23日-8月22日", ((TextView) shown.findViewById(R.id.tv)).getText().toString());
		assertTrue(((TextView) shown.findViewById(R.id.tvExplain)).getText().toString().trim().startsWith("狮子座的人"));
	}
}
