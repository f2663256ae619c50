/*
 * Picks a row of the god12 raw table by how far the day branch lies past the month branch.
 */
package predictor.xcalendar;

import android.content.Context;

/**
 * 建除十二神：月建之日为建，依次除满平定执破危成收开闭。raw god12为十二神名，依次一行
 */
public class God12 {
	private static final String GOOD = "除定执危成开";

	public static String getDayGod12(String monthGZ, String dayGZ, Context c, int rawId) {
		// Month 寅 with day 卯 gives 1, the second row; equal branches give row 0.
		int index = (XEightUtils.ZHI.indexOf(dayGZ.charAt(1)) - XEightUtils.ZHI.indexOf(monthGZ.charAt(1)) + 12) % 12;
		return RawTable.Read(c, rawId).get(index);
	}

	public static boolean IsGoodGod12(String god12) {
		return god12 != null && god12.length() == 1 && GOOD.contains(god12);
	}
}
