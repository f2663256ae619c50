/*
 * Gets the 24 term days of a Gregorian year from one line of the solar_terms raw table.
 * isSolarTerms checks a date's day against the two terms of its month.
 */
package predictor.xcalendar;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import predictor.tw.ui.R;

/**
 * 二十四节气（北京时间的日期），表见raw solar_terms：每年一行“年:24位数字”，
 * 依次为小寒至冬至，单月的节为该月(3+数字)日，气为(18+数字)日
 */
public class SolarTermsUtils {
	public static final String[] NAMES = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
			"芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };

	/** 不是节气日返回null */
	public static XSolarTermsInfo isSolarTerms(Date date, Context c) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int[] days = getTermDays(cal.get(Calendar.YEAR), c);
		// Month m holds terms 2(m-1) and 2m-1; February checks 立春 (2) and 雨水 (3).
		for (int i = (month - 1) * 2; i < month * 2; i++) {
			if (days[i] == day) {
				XSolarTermsInfo info = new XSolarTermsInfo();
				info.name = NAMES[i];
				info.index = i;
				return info;
			}
		}
		return null;
	}

	/** 某公历年24个节气所在的日（第i个节气在(i/2+1)月） */
	public static int[] getTermDays(int year, Context c) {
		List<String> lines = RawTable.Read(c, R.raw.solar_terms);
		String line = lines.get(year - Integer.parseInt(lines.get(0).substring(0, 4)));
		String digits = line.substring(line.indexOf(':') + 1);
		int[] days = new int[24];
		for (int i = 0; i < 24; i++)
			days[i] = (i % 2 == 0 ? 3 : 18) + (digits.charAt(i) - '0');
		return days;
	}
}
