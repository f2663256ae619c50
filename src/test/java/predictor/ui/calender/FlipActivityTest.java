/*
 * Drives the flip calendar through its real screens under Robolectric. Each test gets a fresh
 * FlipActivity, and flipPage jumps it to a date. page runs the main looper before returning the
 * flipper's current view. texts joins the text of every TextView under a view in tree order, each
 * followed by a space, so assertions can search a whole page. fling sends a down, move and up
 * sequence to turn pages, tap clicks a view on the current page and returns the activity it
 * started, and GoodDaysTest reuses D and texts.
 */
package predictor.ui.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.ui.AcConstellationExplain;

/** The flip calendar's jobs through its real screens. */
@RunWith(AppRunner.class)
public class FlipActivityTest {
	/**
	 * A field initializer, so JUnit's new instance for each test method builds its own activity.
	 */
	private FlipActivity ac = Robolectric.buildActivity(FlipActivity.class).setup().get();

	/**
	 * Builds local midnight of y-m-d. clear drops the time fields, and m − 1 turns the 1-based
	 * month into Calendar's 0-based one, so D(2015, 11, 8) is 8 November 2015.
	 */
	static Date D(int y, int m, int d) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(y, m - 1, d);
		return cal.getTime();
	}

	private View page() {
		// Idles the main looper first so a pending page change is shown before the view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((AdapterViewFlipper) ac.findViewById(R.id.flipper)).getCurrentView();
	}

	private String text(int id) {
		return ((TextView) page().findViewById(id)).getText().toString();
	}

	static String texts(View v) {
		// A TextView ends the walk with its text and a space, a group's children are visited in
		// order, and any other view adds nothing.
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private void fling(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up at y 300 in 20 ms steps. In the test, a drag from 600 to 100 moves on
		// to the next day and a drag from 100 to 600 moves back.
		ac.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		ac.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		ac.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	private Intent tap(int id) {
		page().findViewById(id).performClick();
		return shadowOf(ac).getNextStartedActivity();
	}

	@Test
	public void dayPageAndTurning() {
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(R.id.tvDate));
		// A holiday record for 8 November 2015 is saved before flipping there, and the page then
		// shows the imgWorkday mark in red; Monday has no record, so it hides the mark and turns
		// green.
		Holiday off = new Holiday();
		off.date = "2015-11-08";
		off.isHoliday = true;
		PreShareHoliday.saveHoliday(ac, java.util.Arrays.asList(off));
		ac.flipPage(D(2015, 11, 8));
		assertEquals("星期天", text(R.id.tvWeek));
		assertEquals(View.VISIBLE, page().findViewById(R.id.imgWorkday).getVisibility());
		assertEquals("立冬", text(R.id.tvJieqi));
		assertEquals(ac.getResources().getColor(R.color.txt_red), ((TextView) page().findViewById(R.id.tvDate)).getCurrentTextColor());
		String page = texts(page());
		assertTrue(page, page.contains("九月二十七") && page.contains("乙未年【羊年】") && page.contains("戊子") && page.contains("鼠日冲马")
				&& page.contains("乙未\n年柱"));
		fling(600, 100);
		assertEquals("星期一", text(R.id.tvWeek));
		assertEquals(View.GONE, page().findViewById(R.id.imgWorkday).getVisibility());
		assertEquals(ac.getResources().getColor(R.color.txt_green), ((TextView) page().findViewById(R.id.tvDate)).getCurrentTextColor());
		fling(100, 600);
		// Two backward flings from Monday the 9th land on Saturday the 7th, one lunar day before
		// the 8th's 九月二十七.
		fling(100, 600);
		assertEquals("星期六", text(R.id.tvWeek));
		assertTrue(texts(page()).contains("九月二十六"));
	}

	@Test
	public void jumpToALunarDate() {
		ac.flipPage(D(2020, 1, 1));
		// The date picker opens as a popup, and tbSwitch changes it to lunar values, which pick
		// selects by their displayed text.
		page().findViewById(R.id.llSelectDate).performClick();
		View pop = shadowOf(ac.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.tbSwitch).performClick();
		pick(pop, R.id.pvYear, "2020");
		pick(pop, R.id.pvMonth, "闰四月");
		pick(pop, R.id.pvDay, "初二");
		assertTrue(texts(pop), texts(pop).contains("2020年闰四月初二，星期天"));
		pop.findViewById(R.id.btnOk).performClick();
		// 闰四月初二 of 2020 falls in May, so the page header reads 2020年05月.
		assertEquals("2020年05月", text(R.id.tvDate));
		assertTrue(texts(page()).contains("闰四月初二"));
	}

	private static void pick(View pop, int id, String value) {
		NumberPicker picker = (NumberPicker) pop.findViewById(id);
		// Finds the position of the displayed text and sets it, then calls the change listener by
		// hand because setValue does not fire it; a missing text gives −1.
		int index = java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(value);
		picker.setValue(index);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, index);
	}

	@Test
	public void hourLuck() {
		ac.flipPage(D(2015, 11, 5));
		Intent intent = tap(R.id.llTimeParent);
		assertEquals(AcTimeLuck.class.getName(), intent.getComponent().getClassName());
		Activity luck = Robolectric.buildActivity(AcTimeLuck.class, intent).setup().get();
		// The hour screen for 5 November 2015 must have six entries in its first row, and a
		// star-god and clash line for that day.
		assertEquals(6, ((ViewGroup) luck.findViewById(R.id.llRow1)).getChildCount());
		assertEquals("天德（黄道吉日）", ((TextView) luck.findViewById(R.id.tvXingshen)).getText().toString().split(":")[1]);
		assertEquals("生肖：冲兔", ((TextView) luck.findViewById(R.id.tvChongsha)).getText().toString());
		String l = ((TextView) luck.findViewById(R.id.tvLuck)).getText().toString();
		assertTrue(l, l.equals("吉") || l.equals("凶"));
	}

	@Test
	public void hourLuckWithNoDayOfTodayBuilt() {
		ac.flipPage(D(2015, 11, 5));
		Intent intent = tap(R.id.llTimeParent);
		CalEntity.CurrentHour = null; // as in a process where no page of today was made
		Activity luck = Robolectric.buildActivity(AcTimeLuck.class, intent).setup().get();
		String now = ((TextView) luck.findViewById(R.id.tvCurTime)).getText().toString();
		// The current-hour line must still be filled in: two characters, then 时 and an opening
		// parenthesis.
		assertTrue(now, now.matches("..时\\(.*"));
	}

	@Test
	public void pickerInAZoneEastOfChina() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// dateSelector is a static single instance. It is cleared so that it is made anew under
		// the Tokyo zone, and the finally block clears it again after restoring the zone so later
		// tests build their own.
		Field one = DateSelector.class.getDeclaredField("dateSelector");
		one.setAccessible(true);
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
			one.set(null, null); // made anew in this zone
			ac.flipPage(D(2015, 11, 8));
			page().findViewById(R.id.llSelectDate).performClick();
			View pop = shadowOf(ac.getApplication()).getLatestPopupWindow().getContentView();
			// In a zone east of China the picker must still show 8 November 2015, first in solar
			// form and then, after the switch, in lunar form, as the page does.
			assertTrue(texts(pop), texts(pop).contains("2015年11月08日，星期天"));
			pop.findViewById(R.id.tbSwitch).performClick();
			assertTrue(texts(pop), texts(pop).contains("2015年九月二十七，星期天"));
		} finally {
			TimeZone.setDefault(zone);
			one.set(null, null);
		}
	}

	@Test
	public void sections() {
		ac.flipPage(D(2000, 1, 1));
		// Each tap on a section of the 1 January 2000 page returns the started intent, and the
		// screen is built from that intent so its content can be read.
		Intent intent = tap(R.id.rlNumber);
		assertEquals(AcJGFXImg.class.getName(), intent.getComponent().getClassName());
		String stars = texts(Robolectric.buildActivity(AcJGFXImg.class, intent).setup().get().findViewById(R.id.llContent));
		assertTrue(stars, stars.contains("六白（吉）") && stars.contains("武曲星"));

		intent = tap(R.id.llXiongshen);
		// The xiongshen section passes its own view id as the from extra.
		assertEquals(R.id.llXiongshen, intent.getIntExtra("from", 0));
		String child = texts(Robolectric.buildActivity(AcChildView.class, intent).setup().get().findViewById(R.id.llContent));
		assertTrue(child, child.contains("月破") && child.contains("灾煞") && child.contains("诸事不宜"));

		intent = tap(R.id.llCenter);
		child = texts(Robolectric.buildActivity(AcChildView.class, intent).setup().get().findViewById(R.id.llContent));
		assertTrue(child, child.contains("戊午日") && child.contains("天上火") && child.contains("破日") && child.contains("胃宿"));

		intent = tap(R.id.rlAstro);
		assertEquals(AcConstellationExplain.class.getName(), intent.getComponent().getClassName());
		// The constellation section passes order 9 and the s10maggic drawable for this date.
		assertEquals(9, intent.getIntExtra("order", 0));
		assertEquals(R.drawable.s10maggic, intent.getIntExtra("resId", 0));
	}
}
