/*
 * Walks good-day selection from the program list through the query screens to the result list.
 * tapText finds the first TextView in the window whose text matches exactly, clicks it and returns
 * the intent it started, and each test builds the next screen from that intent. Dates go in
 * through the screens' isOK calls with a view id, and results are read as text through
 * FlipActivityTest's texts. daysForAnActivity recomputes the expected days with the calendar
 * helpers and compares them with the list day by day.
 */
package predictor.ui.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static predictor.ui.calender.FlipActivityTest.D;
import static predictor.ui.calender.FlipActivityTest.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.xcalendar.God12;
import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;
import predictor.xcalendar.YellowBlack;
import predictor.xcalendar.YiJi;

/** Good-day selection through AcProgramList, the query screens and AcLuckDays. */
@RunWith(AppRunner.class)
public class GoodDaysTest {

	private static Intent tapText(Activity ac, String text) {
		View v = find(ac.getWindow().getDecorView(), text);
		v.performClick();
		return shadowOf(ac).getNextStartedActivity();
	}

	/**
	 * Depth-first with children in order, so the first match in tree order wins. It returns null
	 * if nothing matches, and tapText then throws on performClick.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static Activity programList() {
		return Robolectric.buildActivity(AcProgramList.class, new Intent().putExtra("isRed", true)).setup().get();
	}

	@Test
	public void daysForAnActivity() {
		Intent intent = tapText(programList(), "出行");
		assertEquals(AcQueryDate.class.getName(), intent.getComponent().getClassName());
		AcQueryDate query = Robolectric.buildActivity(AcQueryDate.class, intent).setup().get();
		// isOK with a field id sets that field's date as a pick in that field would.
		query.isOK(R.id.rlStartDate, D(2015, 11, 1));
		query.isOK(R.id.rlEndDate, D(2015, 11, 30));
		query.findViewById(R.id.btnQuery).performClick();
		intent = shadowOf(query).getNextStartedActivity();
		assertEquals("出行", intent.getStringExtra("program"));
		String days = texts(Robolectric.buildActivity(AcLuckDays.class, intent).setup().get().findViewById(R.id.llContent));

		// kept: 出行 in the day's 宜 and 50 + (黄道 15 : 5) + (good 建除 15 : 5) >= 70
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar cal = Calendar.getInstance();
		cal.setTime(D(2015, 11, 1));
		int kept = 0;
		// Steps through all 30 days of November. A day is expected exactly when 出行 is in its
		// simple 宜 and it is a good 黄道 day or a good 建除 day. With 宜, one good of the two already
		// makes 50 + 15 + 5 = 70, hence the or.
		for (int i = 0; i < 30; i++, cal.add(Calendar.DATE, 1)) {
			XDate x = new XDate(cal.getTime());
			String month = XEightUtils.getChineseMonth(x, query), day = XEightUtils.getChineseDay(x);
			boolean good = YiJi.getYiSimple(month.substring(1), day, query).contains("出行")
					&& (YellowBlack.IsGoodYellowBlack(YellowBlack.getDayYellowBlack(month, day, query, R.raw.yellow_black_day))
							|| God12.IsGoodGod12(God12.getDayGod12(month, day, query, R.raw.god12)));
			// Uses the date as the assertion message, so a failure names the day, and checks both
			// that kept days are listed and that other days are not.
			assertEquals(sdf.format(cal.getTime()), good, days.contains(sdf.format(cal.getTime())));
			kept += good ? 1 : 0;
		}
		assertTrue(kept > 0 && days.contains("当日宜出行"));

		// Moving the start to 1 December, after the 30 November end, makes the query refuse with a
		// toast instead of starting the result screen.
		query.isOK(R.id.rlStartDate, D(2015, 12, 1));
		query.findViewById(R.id.btnQuery).performClick();
		assertEquals("开始日期必须小于结束日期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aOneDayRangeIsQueried() {
		Calendar c = Calendar.getInstance();
		// Midnight of today, made with D; only the end field is set to it, and both query screens
		// must still start AcLuckDays.
		Date today = D(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		AcQueryDate query = Robolectric.buildActivity(AcQueryDate.class, tapText(programList(), "出行")).setup().get();
		query.isOK(R.id.rlEndDate, today);
		query.findViewById(R.id.btnQuery).performClick();
		assertEquals(AcLuckDays.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
		AcQueryDateMarry marry = Robolectric.buildActivity(AcQueryDateMarry.class, tapText(programList(), "嫁娶")).setup().get();
		marry.isOK(R.id.rlEndDate, today);
		marry.findViewById(R.id.btnQuery).performClick();
		assertEquals(AcLuckDays.class.getName(), shadowOf(marry).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDeletedCompanionNoLongerCounts() {
		AcQueryDate query = Robolectric.buildActivity(AcQueryDate.class, tapText(programList(), "出行")).setup().get();
		// Companions are turned on and three rows are added. The second row is removed, a 1984
		// date is given through isOK with id 0, and then the first row is removed. The 1984 date
		// must not reach the people extra, which holds only 1 October 1987.
		query.findViewById(R.id.tbPlayPeople).performClick();
		for (int i = 0; i < 3; i++)
			query.findViewById(R.id.btnAdd).performClick();
		ViewGroup rows = (ViewGroup) query.findViewById(R.id.llPlayPeople);
		rows.getChildAt(1).findViewById(R.id.btnRemove).performClick();
		query.isOK(0, D(1984, 3, 3));
		rows.getChildAt(0).findViewById(R.id.btnRemove).performClick();
		query.findViewById(R.id.btnQuery).performClick();
		assertEquals(Arrays.asList(D(1987, 10, 1)), shadowOf(query).getNextStartedActivity().getSerializableExtra("people"));
	}

	@Test
	public void weddingDays() {
		Intent intent = tapText(programList(), "嫁娶");
		assertEquals(AcQueryDateMarry.class.getName(), intent.getComponent().getClassName());
		AcQueryDateMarry query = Robolectric.buildActivity(AcQueryDateMarry.class, intent).setup().get();
		query.isOK(R.id.rlStartDate, D(2016, 1, 1));
		query.isOK(R.id.rlEndDate, D(2016, 3, 31));
		// Checking cbManFather enables the father's date row, and the people extra then holds one
		// date.
		query.findViewById(R.id.cbManFather).performClick();
		assertTrue(query.findViewById(R.id.rlManFather).isEnabled());
		query.findViewById(R.id.btnQuery).performClick();
		intent = shadowOf(query).getNextStartedActivity();
		assertEquals(1, ((List<?>) intent.getSerializableExtra("people")).size());
		String days = texts(Robolectric.buildActivity(AcLuckDays.class, intent).setup().get().findViewById(R.id.llContent));
		assertTrue(days, days.contains("当日宜嫁娶") && days.contains("新娘的嫁娶大利月"));
		// the couple (1987, 卯 year) and the man's father (1967, 未 year): no 酉 or 丑 day is kept
		for (String line : days.split("\n")) {
			// Day lines start with four digits and 年 and contain 分. Their first 11 characters, as
			// in 2016年01月05日 (4 + 1 + 2 + 1 + 2 + 1), are the date.
			if (line.matches("\\d{4}年.*分.*")) {
				String day = XEightUtils.getChineseDay(new XDate(Parse(line.substring(0, 11))));
				assertFalse(line, day.endsWith("酉") || day.endsWith("丑"));
			}
		}
	}

	/**
	 * Wraps the checked ParseException so the loop can parse inline.
	 */
	private static Date Parse(String s) {
		try {
			return new SimpleDateFormat("yyyy年MM月dd日").parse(s);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
