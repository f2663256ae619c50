/*
 * Pairs one day's star fortune with its lunar calendar data.
 */
package predictor.today;

import predictor.LZCalendar.LunarInfo;
import predictor.dynamic.DayInfo;

/**
 * 今日运势：星座运势与当天的黄历
 */
public class TodayDetailInfo {
	public DayInfo starInfo;
	public LunarInfo lunarInfo;
}
