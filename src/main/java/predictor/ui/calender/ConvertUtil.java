/*
 * Copies the displayable fields of a CalEntity into CalEntity2, a Serializable holder, so one
 * day's calendar data can travel in an Intent extra. CalEntityCaonver assigns the fields one by
 * one, so its lists, maps and arrays are the same objects as the source's, not copies.
 */
package predictor.ui.calender;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import predictor.xcalendar.HourUtils;
import predictor.xcalendar.LuckyGodDirection;
import predictor.xcalendar.Star9;

/**
 * CalEntity中可随Intent传递的数据
 */
public class ConvertUtil {

	/**
	 * Mirrors CalEntity's public fields. Whether an instance actually serializes depends on the
	 * element types it holds, such as HourInfo, GoodGodExplainInfo and StarInfo, also being
	 * Serializable.
	 */
	public static class CalEntity2 implements Serializable {
		private static final long serialVersionUID = 1L;
		public Date date;
		public String week;
		public String Bazi;
		public boolean isYun;
		public int lunarYear, lunarMonth, lunarDay;
		public String AnimalYear;
		public List<HourUtils.HourInfo> hourList;
		public Map<String, Integer> mapDate;
		public Map<String, String> mapCong, mapCenter;
		public List<String> jiShen, xiongShen, yiList, jiList;
		public String bodyLocation, bodyDirection, taiShenDes;
		public LuckyGodDirection.GoodGodExplainInfo[] goodGodExplainInfo;
		public String XingShen;
		public String[] luckAnimal;
		public Star9.StarInfo[][] stars;
		public Festival fes;
	}

	/**
	 * A field added to CalEntity2 must also be assigned here. Otherwise it stays at its default of
	 * null, false or 0 after conversion.
	 */
	public static CalEntity2 CalEntityCaonver(CalEntity c) {
		CalEntity2 e = new CalEntity2();
		e.date = c.date;
		e.week = c.week;
		e.Bazi = c.Bazi;
		e.isYun = c.isYun;
		e.lunarYear = c.lunarYear;
		e.lunarMonth = c.lunarMonth;
		e.lunarDay = c.lunarDay;
		e.AnimalYear = c.AnimalYear;
		e.hourList = c.hourList;
		e.mapDate = c.mapDate;
		e.mapCong = c.mapCong;
		e.mapCenter = c.mapCenter;
		e.jiShen = c.jiShen;
		e.xiongShen = c.xiongShen;
		e.yiList = c.yiList;
		e.jiList = c.jiList;
		e.bodyLocation = c.bodyLocation;
		e.bodyDirection = c.bodyDirection;
		e.taiShenDes = c.taiShenDes;
		e.goodGodExplainInfo = c.goodGodExplainInfo;
		e.XingShen = c.XingShen;
		e.luckAnimal = c.luckAnimal;
		e.stars = c.stars;
		e.fes = c.fes;
		return e;
	}
}
