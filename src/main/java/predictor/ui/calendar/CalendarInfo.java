/*
 * Holds one day's calendar fields. getCalendarInfo fills them from the Gregorian calendar, XDate
 * for the lunar date and SuperDay for the two clash animals.
 */
package predictor.ui.calendar;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import predictor.ui.calender.ViewUtil;
import predictor.xcalendar.SuperDay;
import predictor.xcalendar.XDate;

/**
 * 一天的公历、农历与黄历，首页日历卡片用
 */
public class CalendarInfo {
	public XDate xDate;
	public SuperDay superDay;
	public int solarYear, solarMonth, solarDay;
	public String weekString;
	public String lunarMonthString, lunarDayString;
	public String congAnimal1, congAnimal2;

	public static CalendarInfo getCalendarInfo(Context context, Date date) {
		CalendarInfo info = new CalendarInfo();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		info.solarYear = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so January becomes 1.
		info.solarMonth = cal.get(Calendar.MONTH) + 1;
		info.solarDay = cal.get(Calendar.DAY_OF_MONTH);
		// Full weekday name in Chinese, such as 星期一.
		info.weekString = new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
		info.xDate = new XDate(date);
		// The lunar text is split on 月: the part before it goes to the month and the next part to
		// the day. The text must therefore contain 月, and 月 itself is dropped, so X月Y gives X and
		// Y.
		String[] monthDay = ViewUtil.getLunarMonthDay(context, info.xDate.getMonth(), info.xDate.getDay(), info.xDate.isLeapMonth()).split("月");
		info.lunarMonthString = monthDay[0];
		info.lunarDayString = monthDay[1];
		info.superDay = new SuperDay(date, context);
		info.congAnimal1 = info.superDay.getCongAnimal1();
		info.congAnimal2 = info.superDay.getCongAnimal2();
		return info;
	}
}
