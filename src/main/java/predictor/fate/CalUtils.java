/*
 * Reads year, month, day or hour from a Date in the device's default time zone, using a new
 * Calendar on each call.
 */
package predictor.fate;

import java.util.Calendar;
import java.util.Date;

public class CalUtils {

	public static int getYear(Date date) {
		return Get(date, Calendar.YEAR);
	}

	/** 1-12 */
	public static int getMonth(Date date) {
		// Calendar.MONTH is zero-based.
		return Get(date, Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		return Get(date, Calendar.DAY_OF_MONTH);
	}

	/** 0-23 */
	public static int getHour(Date date) {
		return Get(date, Calendar.HOUR_OF_DAY);
	}

	private static int Get(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}
}
