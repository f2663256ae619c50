/*
 * One day's almanac data, filled by ParseCalendar.GetResult: date text, a verdict per double hour,
 * a direction, and the suitable and unsuitable activities.
 */
package predictor.LZCalendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一日的简明黄历
 */
public class LunarInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Also Serializable, so a whole LunarInfo with its lists can be serialized.
	 */
	public static class ItemInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		/** 通俗说法 */
		public String des;
	}

	/** 公历与农历，如“2015年11月5日 农历乙未年九月廿四” */
	public String lunarString;
	/** 子至亥十二时辰，“吉”或“凶” */
	public List<String> luckyTime = new ArrayList<String>();
	/** 财神方位 */
	public String luckyPosition;
	/**
	 * Suitable activities; des falls back to the item name when no plain-language text is found.
	 */
	public List<ItemInfo> goodList = new ArrayList<ItemInfo>();
	public List<ItemInfo> badList = new ArrayList<ItemInfo>();
}
