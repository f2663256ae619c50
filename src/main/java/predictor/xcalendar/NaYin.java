/*
 * Returns row GanZhiIndex(gz)/2 of the raw table, e.g. cycle index 5 reads row 2.
 */
package predictor.xcalendar;

import android.content.Context;

/**
 * 纳音五行：六十甲子两两一组，raw na_yin依次30行
 */
public class NaYin {
	public static String getNaYin(String gz, Context c, int rawId) {
		return RawTable.Read(c, rawId).get(XEightUtils.GanZhiIndex(gz) / 2);
	}
}
