/*
 * Checks the lunar conversions of XDate and Lunar, the four pillars of XEightUtils, the solar
 * terms, and the day almanac of SuperDay, HourUtils and ParseCalendar against fixed dates. Dates
 * are built with D in the default time zone. Lunar results are compared as text from the Lunar
 * helper, so a failure shows the whole date.
 */
package predictor.xcalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.LZCalendar.Lunar;
import predictor.LZCalendar.LunarInfo;
import predictor.LZCalendar.ParseCalendar;
import predictor.tw.ui.R;

/** The calendar maths on known dates. */
@RunWith(AppRunner.class)
public class CalendarMathTest {
	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Months are 1-based here; clear zeroes the seconds and milliseconds so results compare equal
	 * to dates the code returns.
	 */
	static Date D(int y, int m, int d, int h) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(y, m - 1, d, h, 0);
		return cal.getTime();
	}

	private static String Lunar(XDate x) {
		// A leap month is marked with 闰 before its number, as in 2020-闰4-1.
		return x.getYear() + "-" + (x.isLeapMonth() ? "闰" : "") + x.getMonth() + "-" + x.getDay();
	}

	@Test
	public void lunarDates() {
		assertEquals("2015-9-24", Lunar(new XDate(D(2015, 11, 5, 0))));
		assertEquals("2020-闰4-1", Lunar(new XDate(D(2020, 5, 23, 0))));
		assertEquals("2020-4-30", Lunar(new XDate(D(2020, 5, 22, 0))));
		assertEquals("2033-闰11-1", Lunar(new XDate(D(2033, 12, 22, 0))));
		assertEquals("1984-10-30", Lunar(new XDate(D(1984, 11, 22, 0))));
		assertEquals(4, XDate.getLeapMonth(2020));
		assertEquals(0, XDate.getLeapMonth(2015));
		assertEquals(D(2015, 11, 5, 0), XDate.getSolarDate(2015, 9, 24, 0, false));
		assertEquals(D(2020, 5, 23, 0), XDate.getSolarDate(2020, 4, 1, 0, true));
		// A leap month the year lacks gives null: 2015 has none, and the 2020 leap fourth month
		// has only 29 days, so its day 30 is null as well.
		assertNull(XDate.getSolarDate(2015, 4, 1, 0, true));
		assertNull(XDate.getSolarDate(2020, 4, 30, 0, true));
		assertTrue(XDate.isLunarMonth30(2020, 4, false));
		assertFalse(XDate.isLunarMonth30(2020, 4, true));
		// The argument's month and day are read as a lunar date: lunar 2023 month 2 day 1 falls on
		// 20 February 2023.
		assertEquals(D(2023, 2, 20, 0), Lunar.getWesternCalendar(D(2023, 2, 1, 0)));
		assertEquals("乙未年九月廿四", new Lunar(D(2015, 11, 5, 0)).getChineseCalendar());
	}

	@Test
	public void pillars() {
		assertEquals("戊午", XEightUtils.getChineseDay(new XDate(D(2000, 1, 1, 0))));
		XDate x = new XDate(D(2015, 11, 5, 10));
		assertEquals("乙未", XEightUtils.getChineseYear(x, c));
		assertEquals("丙戌", XEightUtils.getChineseMonth(x, c));
		assertEquals("乙酉", XEightUtils.getChineseDay(x));
		assertEquals("辛巳", XEightUtils.getChineseHour(x));
		// 立春 2016-02-04: the year and the month change on that day, the lunar year on 02-08
		assertEquals("乙未", XEightUtils.getChineseYear(new XDate(D(2016, 2, 3, 12)), c));
		assertEquals("丙申", XEightUtils.getChineseYear(new XDate(D(2016, 2, 4, 12)), c));
		assertEquals("己丑", XEightUtils.getChineseMonth(new XDate(D(2016, 2, 3, 12)), c));
		assertEquals("庚寅", XEightUtils.getChineseMonth(new XDate(D(2016, 2, 4, 12)), c));
		// The lunar-year pillar follows the lunar new year instead, so 7 February 2016 is still
		// 乙未.
		assertEquals("乙未", XEightUtils.getChineseYearByCalendar(new XDate(D(2016, 2, 7, 12)), c));
		// 23:00 is the next day's 子 hour
		assertEquals("壬子", XEightUtils.getChineseHour(new XDate(D(2000, 1, 1, 0))));
		// 2000-01-01 is a 戊午 day, so its midnight hour is 壬子; 23:00 already counts as the next
		// day, 己未, whose 子 hour is 甲子.
		assertEquals("甲子", XEightUtils.getChineseHour(new XDate(D(2000, 1, 1, 23))));
	}

	@Test
	public void solarTerms() {
		// A day that starts a term gives an object carrying its name, and any other day gives
		// null.
		assertEquals("立冬", SolarTermsUtils.isSolarTerms(D(2015, 11, 8, 0), c).name);
		assertEquals("冬至", SolarTermsUtils.isSolarTerms(D(2026, 12, 22, 0), c).name);
		assertNull(SolarTermsUtils.isSolarTerms(D(2015, 11, 5, 0), c));
	}

	@Test
	public void dayAlmanac() {
		SuperDay sd = new SuperDay(D(2000, 1, 1, 0), c);
		assertEquals("破", sd.getGod12(c));
		assertEquals("司命", sd.getDayYellowBlack(c));
		assertEquals("天上火", sd.getNaYin(c));
		assertEquals("马", sd.getCongAnimal1());
		assertEquals("鼠", sd.getCongAnimal2());
		assertEquals("北", sd.getShaDirection());
		assertEquals("胃", sd.getAnimal28());
		assertEquals("房床碓外正东", sd.getBabyGodDes(c));
		assertArrayEquals(new String[] { "虎", "狗" }, sd.getLuckyAnimal3());
		assertEquals("[月破, 灾煞]", sd.getBadGodList().toString());
		assertTrue(sd.getYiList().contains("求医"));
		assertEquals("东南", sd.getLuckyGodInfo(c)[0].direction);
		assertEquals(6, sd.getStar9(c)[1][1].value);
		assertEquals("正北", LuckyGodDirection.getMoneyGodLocation(D(2000, 1, 1, 0), R.raw.ji_shen_direction, c));

		// Twelve two-hour periods from 子; the day is 乙酉, so the first is 丙子, index 2 is 寅 and
		// index 4 is 辰.
		List<HourUtils.HourInfo> hours = HourUtils.getHours(D(2015, 11, 5, 0), c);
		assertEquals(12, hours.size());
		assertEquals("丙子", hours.get(0).chineseHour);
		// 酉 day: 青龙 at 寅, 天刑 at 辰
		assertEquals("青龙", hours.get(2).yellowBlack);
		assertTrue(hours.get(2).isGoodTime);
		assertFalse(hours.get(4).isGoodTime);

		// The same day read through ParseCalendar agrees: luckyTime has twelve entries, and entry
		// 4, the 辰 hour, is marked bad like HourUtils' index 4.
		LunarInfo info = ParseCalendar.GetResult(2015, 11, 5, R.raw.easy_yiji, c);
		assertEquals("2015年11月5日 农历乙未年九月廿四", info.lunarString);
		assertEquals(12, info.luckyTime.size());
		assertEquals("凶", info.luckyTime.get(4));
	}
}
