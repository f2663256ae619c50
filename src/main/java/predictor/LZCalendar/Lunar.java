/*
 * Formats a date as a lunar date string, and converts a lunar date held in Calendar fields back to
 * a solar Date. XDate does the calendar arithmetic in both directions.
 */
package predictor.LZCalendar;

import java.util.Calendar;
import java.util.Date;

import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;

/**
 * 农历日期（换算由predictor.xcalendar.XDate完成）
 */
public class Lunar {
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String DIGITS = "十一二三四五六七八九";
	private final XDate xd;

	public Lunar(Date date) {
		xd = new XDate(date);
	}

	/** 如“乙未年九月廿四”，闰月前加“闰” */
	public String getChineseCalendar() {
		int d = xd.getDay();
		// Index 0 of DIGITS is 十, so round tens are special-cased; otherwise, e.g., d = 24 gives
		// "初十廿".charAt(2) = 廿 plus DIGITS.charAt(4) = 四, giving 廿四.
		String day = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十"
				: "初十廿".charAt(d / 10) + "" + DIGITS.charAt(d % 10);
		return XEightUtils.GanZhi(xd.getYear() - 4) + "年" + (xd.isLeapMonth() ? "闰" : "") + MONTHS[xd.getMonth() - 1] + "月" + day;
	}

	/** 把以公历字段存放的农历日期（年、月、日、时）换成公历日期；日数超出该月时顺延到下月 */
	public static Date getWesternCalendar(Date lunarDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(lunarDate);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Takes the solar date of lunar day 1 of that month. Calendar.MONTH is zero-based, hence +
		// 1.
		cal.setTime(XDate.getSolarDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 1, cal.get(Calendar.HOUR_OF_DAY), false));
		// Adding day - 1 days, rather than asking for the day directly, lets an overlong day roll
		// into the next month.
		cal.add(Calendar.DATE, day - 1);
		return cal.getTime();
	}
}
