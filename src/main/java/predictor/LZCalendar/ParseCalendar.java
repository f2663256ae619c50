/*
 * Builds a LunarInfo for one calendar day. The date is made once at local midnight and passed to
 * SuperDay, Lunar, HourUtils and LuckyGodDirection, each adding one part. Activity names from
 * SuperDay are then paired with their short explanations.
 */
package predictor.LZCalendar;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import predictor.tw.ui.R;
import predictor.xcalendar.HourUtils;
import predictor.xcalendar.LuckyGodDirection;
import predictor.xcalendar.NameExplainUtils;
import predictor.xcalendar.SuperDay;

/**
 * 简明黄历：由predictor.xcalendar算出当日宜忌、时辰吉凶、财神方位，宜忌项的通俗说法取自raw easy_yiji
 */
public class ParseCalendar {

	/** month为1-12；rawId为easy_yiji，由NameExplainUtils读取 */
	public static LunarInfo GetResult(int year, int month, int day, int rawId, Context c) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so the Date is local midnight of that day.
		cal.clear();
		cal.set(year, month - 1, day);
		Date date = cal.getTime();
		SuperDay sd = new SuperDay(date, c);
		LunarInfo info = new LunarInfo();
		info.lunarString = year + "年" + month + "月" + day + "日 农历" + new Lunar(date).getChineseCalendar();
		// One verdict per hour entry, in the order HourUtils returns them.
		for (HourUtils.HourInfo hour : HourUtils.getHours(date, c))
			info.luckyTime.add(hour.isGoodTime ? "吉" : "凶");
		info.luckyPosition = LuckyGodDirection.getMoneyGodLocation(date, R.raw.ji_shen_direction, c);
		Fill(info.goodList, sd.getYiList(), c);
		Fill(info.badList, sd.getJiList(), c);
		return info;
	}

	private static void Fill(List<LunarInfo.ItemInfo> list, List<String> names, Context c) {
		for (String name : names) {
			NameExplainUtils.YiJiInfo yiji = NameExplainUtils.getYiJiExplain(name, c);
			LunarInfo.ItemInfo item = new LunarInfo.ItemInfo();
			item.name = name;
			// When no explanation is found, the name itself is shown.
			item.des = yiji == null ? name : yiji.shortName;
			list.add(item);
		}
	}
}
