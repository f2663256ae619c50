/*
 * Converts a Gregorian date to a lunar one by counting days from the lunar 1900 new year as a
 * Julian day number, then walking LUNAR_INFO year by year and month by month. getSolarDate sums
 * the same month lengths forward and turns the day number back into a Gregorian date. DayNumber
 * and FromDayNumber are the shared integer conversions. All lunar lookups index LUNAR_INFO by
 * lunar year - 1900, which covers 1900 to 2100.
 */
package predictor.xcalendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 公历与农历互换（1900-2100）。公历字段按所给Calendar（或本机时区）读取。
 */
public class XDate implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 农历1900-2100年每年一项：低4位为闰月（0无闰），第16位为闰月大小，第15至4位为正月至十二月大小（1为30天）
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520 };

	/** 农历1900年正月初一为公历1900-01-31 */
	private static final int BASE_DAY = DayNumber(1900, 1, 31);

	/**
	 * Gregorian fields as read from the Calendar; hour is 0 to 23.
	 */
	private int solarYear, solarMonth, solarDay, hour;
	/**
	 * Lunar fields, set once in Init.
	 */
	private int year, month, day;
	private boolean leap;

	public XDate(Calendar cal) {
		Init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY));
	}

	public XDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY));
	}

	private void Init(int y, int m, int d, int h) {
		solarYear = y;
		solarMonth = m;
		solarDay = d;
		hour = h;
		// Counts days since the lunar new year of 1900. An offset of 1 lands on day 2 of month 1,
		// since every month has at least 29 days.
		int offset = DayNumber(y, m, d) - BASE_DAY;
		int ly = 1900;
		// Whole lunar years are subtracted until the remainder fits inside one year.
		while (offset >= YearDays(ly)) {
			offset -= YearDays(ly);
			ly++;
		}
		year = ly;
		int leapMonth = getLeapMonth(ly);
		for (int lm = 1; lm <= 12; lm++) {
			int days = MonthDays(ly, lm, false);
			if (offset < days) {
				month = lm;
				break;
			}
			offset -= days;
			// A leap month follows the regular month of the same number, so it is tried right
			// after that month.
			if (lm == leapMonth) {
				days = MonthDays(ly, lm, true);
				if (offset < days) {
					month = lm;
					leap = true;
					break;
				}
				offset -= days;
			}
		}
		// The offset is zero-based within the month.
		day = offset + 1;
	}

	/** 农历年 */
	public int getYear() {
		return year;
	}

	/** 农历月1-12，闰月返回其本月数 */
	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public boolean isLeapMonth() {
		return leap;
	}

	public int getSolarYear() {
		return solarYear;
	}

	public int getSolarMonth() {
		return solarMonth;
	}

	public int getSolarDay() {
		return solarDay;
	}

	/** 公历日的连续日数（儒略日数） */
	public int getDayNumber() {
		return DayNumber(solarYear, solarMonth, solarDay);
	}

	public Date getSolarCalendar() {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the fields not set next, milliseconds included.
		cal.clear();
		cal.set(solarYear, solarMonth - 1, solarDay, hour, 0, 0);
		return cal.getTime();
	}

	public static int getLeapMonth(int lunarYear) {
		return LUNAR_INFO[lunarYear - 1900] & 0xf;
	}

	public static boolean isLunarMonth30(int lunarYear, int lunarMonth, boolean leap) {
		return MonthDays(lunarYear, lunarMonth, leap) == 30;
	}

	/** 农历转公历；日期不存在时返回null */
	public static Date getSolarDate(int lunarYear, int lunarMonth, int lunarDay, int hour, boolean leap) {
		// A leap request is valid only for that year's leap month, and the day must fit the
		// month's 29 or 30 days.
		if (lunarYear < 1900 || lunarYear > 2100 || lunarMonth < 1 || lunarMonth > 12 || lunarDay < 1
				|| (leap && getLeapMonth(lunarYear) != lunarMonth) || lunarDay > MonthDays(lunarYear, lunarMonth, leap))
			return null;
		int days = BASE_DAY;
		for (int y = 1900; y < lunarYear; y++)
			days += YearDays(y);
		int leapMonth = getLeapMonth(lunarYear);
		// Adds the months before the target, counting the leap month after its regular twin.
		for (int m = 1; m < lunarMonth; m++) {
			days += MonthDays(lunarYear, m, false);
			if (m == leapMonth)
				days += MonthDays(lunarYear, m, true);
		}
		// A leap month comes after its regular month, so that month is skipped over too.
		if (leap)
			days += MonthDays(lunarYear, lunarMonth, false);
		days += lunarDay - 1;
		int[] ymd = FromDayNumber(days);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(ymd[0], ymd[1] - 1, ymd[2], hour, 0, 0);
		return cal.getTime();
	}

	private static int MonthDays(int y, int m, boolean leap) {
		int info = LUNAR_INFO[y - 1900];
		if (leap)
			return (info & 0xf) == m ? ((info & 0x10000) != 0 ? 30 : 29) : 0;
		// Month m tests bit 16 - m; m = 3 tests 0x2000.
		return (info & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	private static int YearDays(int y) {
		int sum = 0;
		for (int m = 1; m <= 12; m++)
			sum += MonthDays(y, m, false);
		// Adds the leap month's length only when the year has one.
		return getLeapMonth(y) == 0 ? sum : sum + MonthDays(y, getLeapMonth(y), true);
	}

	public static int DayNumber(int y, int m, int d) {
		// a is 1 for January and February, which become months 10 and 11 of the previous year,
		// counting from March as 0.
		int a = (14 - m) / 12, yy = y + 4800 - a, mm = m + 12 * a - 3;
		// For 2000, 1, 1 this gives yy 6799, mm 10 and day number 2451545.
		return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
	}

	public static int[] FromDayNumber(int jdn) {
		int a = jdn + 32044, b = (4 * a + 3) / 146097, c = a - 146097 * b / 4;
		int d = (4 * c + 3) / 1461, e = c - 1461 * d / 4, m = (5 * e + 2) / 153;
		// Inverse of DayNumber: 2451545 gives {2000, 1, 1}.
		return new int[] { 100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1 };
	}
}
