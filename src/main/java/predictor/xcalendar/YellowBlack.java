/*
 * Reads the raw table row keyed by the row branch and takes the column of the column branch.
 * IsGoodYellowBlack tests a two-character name against YELLOW.
 */
package predictor.xcalendar;

import android.content.Context;

/**
 * 黄道黑道十二神。raw yellow_black_day每行：月支（或日支）及其下子至亥十二日（或十二时辰）的值神
 */
public class YellowBlack {
	private static final String YELLOW = "青龙明堂金匮天德玉堂司命";

	public static String getDayYellowBlack(String monthGZ, String dayGZ, Context c, int rawId) {
		return getGod(monthGZ.charAt(1), dayGZ.charAt(1), c, rawId);
	}

	/** row：月支（日的值神）或日支（时辰的值神）；col：日支或时支 */
	static String getGod(char row, char col, Context c, int rawId) {
		// Column 0 is the key, so col 卯 (3) reads column 4; a missing row throws
		// NullPointerException.
		return RawTable.Keyed(c, rawId).get(String.valueOf(row))[1 + XEightUtils.ZHI.indexOf(col)];
	}

	public static boolean IsGoodYellowBlack(String god) {
		return god != null && god.length() == 2 && YELLOW.contains(god);
	}
}
