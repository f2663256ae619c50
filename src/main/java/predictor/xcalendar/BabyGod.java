/*
 * Returns the second field of the raw-table row keyed by the day's ganzhi; a ganzhi missing from
 * the table throws NullPointerException.
 */
package predictor.xcalendar;

import android.content.Context;

/**
 * 胎神占方：raw baby_god_location、baby_god_direction每行“日干支 值”
 */
public class BabyGod {
	public static String getLocation(String dayGZ, Context c, int rawId) {
		return RawTable.Keyed(c, rawId).get(dayGZ)[1];
	}

	public static String getDirection(String dayGZ, Context c, int rawId) {
		return RawTable.Keyed(c, rawId).get(dayGZ)[1];
	}
}
