/*
 * Turns each line of a raw table into a name plus the direction in the column of the day stem.
 * getMoneyGodLocation runs this for a date's day and scans the result for the row named 财神.
 */
package predictor.xcalendar;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 吉神方位：raw ji_shen_direction每行“神名 甲至癸日的十个方位”，第一行为喜神，财神一行名为“财神”
 */
public class LuckyGodDirection {
	public static class GoodGodExplainInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String direction;
	}

	public static class LuckyGodInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public GoodGodExplainInfo[] goodGods;
	}

	/** type保留给调用方区分用途，各神方位只由日干决定 */
	public static LuckyGodInfo getLuckyGodInfo(String dayGZ, Context c, int rawId, int type) {
		int gan = XEightUtils.GAN.indexOf(dayGZ.charAt(0));
		List<String> lines = RawTable.Read(c, rawId);
		LuckyGodInfo info = new LuckyGodInfo();
		// There is one entry per non-blank table line, in file order, so index 0 is the first
		// line.
		info.goodGods = new GoodGodExplainInfo[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			String[] row = lines.get(i).split("\\s+");
			info.goodGods[i] = new GoodGodExplainInfo();
			info.goodGods[i].name = row[0];
			// Column 0 holds the name, so a 丙 day (index 2) reads column 3.
			info.goodGods[i].direction = row[1 + gan];
		}
		return info;
	}

	/** 当日财神方位 */
	public static String getMoneyGodLocation(Date date, int rawId, Context c) {
		for (GoodGodExplainInfo god : getLuckyGodInfo(XEightUtils.getChineseDay(new XDate(date)), c, rawId, 0).goodGods) {
			if ("财神".equals(god.name))
				return god.direction;
		}
		// Returns null when no row is named 财神.
		return null;
	}
}
