/*
 * Turns an XDate into the four pillars by index arithmetic on GAN and ZHI. The year and month
 * pillars need SolarTermsUtils term days and so take a Context; the day and hour pillars come from
 * the Julian day number alone.
 */
package predictor.xcalendar;

import android.content.Context;

/**
 * 四柱八字：年柱以立春为界，月柱以十二节为界，日柱按日数六十甲子循环，时柱按五鼠遁
 */
public class XEightUtils {
	public static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	public static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

	/** 六十甲子序号（0为甲子）对应的干支 */
	public static String GanZhi(int index) {
		index = (index % 60 + 60) % 60;
		return "" + GAN.charAt(index % 10) + ZHI.charAt(index % 12);
	}

	/** 干支的六十甲子序号 */
	public static int GanZhiIndex(String gz) {
		int g = GAN.indexOf(gz.charAt(0)), z = ZHI.indexOf(gz.charAt(1));
		// Works when stem and branch indexes share parity, as every real pair does; 戊午 (4, 6)
		// gives 24 - 30 + 60 = 54.
		return (6 * g - 5 * z + 60) % 60;
	}

	public static String getChineseYear(XDate xd, Context c) {
		int y = xd.getSolarYear();
		int[] terms = SolarTermsUtils.getTermDays(y, c);
		if (xd.getSolarMonth() < 2 || (xd.getSolarMonth() == 2 && xd.getSolarDay() < terms[2]))
			y--;
		// Uses index y - 4, so 1984 gives 0, which is 甲子.
		return GanZhi(y - 4);
	}

	/** 以农历正月初一为界的年柱 */
	public static String getChineseYearByCalendar(XDate xd, Context c) {
		return GanZhi(xd.getYear() - 4);
	}

	public static String getChineseMonth(XDate xd, Context c) {
		int m = xd.getSolarMonth();
		int[] terms = SolarTermsUtils.getTermDays(xd.getSolarYear(), c);
		// 公历m月的节之后为地支m（1月丑……12月子），之前为上一个月
		int branch = xd.getSolarDay() >= terms[(m - 1) * 2] ? m % 12 : (m + 11) % 12;
		int yearGan = GAN.indexOf(getChineseYear(xd, c).charAt(0));
		// 五虎遁: a 甲 year (0) gives 2, which is 丙, for the 寅 month.
		int gan = ((yearGan % 5) * 2 + 2 + (branch + 10) % 12) % 10;
		return "" + GAN.charAt(gan) + ZHI.charAt(branch);
	}

	public static String getChineseDay(XDate xd) {
		// The +49 aligns the day number with the cycle: 2451545 gives 54, which is 戊午.
		return GanZhi(xd.getDayNumber() + 49);
	}

	/** 23点起为次日的子时 */
	public static String getChineseHour(XDate xd) {
		// Hours 23 and 0 give 0 (子); hours 1 and 2 give 1 (丑).
		int branch = ((xd.getHour() + 1) / 2) % 12;
		int dayGan = (xd.getDayNumber() + 49 + (xd.getHour() == 23 ? 1 : 0)) % 10;
		return HourGanZhi(dayGan, branch);
	}

	/** 五鼠遁：由日干得某时辰的干支 */
	static String HourGanZhi(int dayGan, int branch) {
		return "" + GAN.charAt(((dayGan % 5) * 2 + branch) % 10) + ZHI.charAt(branch);
	}
}
