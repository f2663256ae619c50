/*
 * Stores holidays as boolean entries in one private preferences file, written as a whole set and
 * read back one date at a time.
 */
package predictor.ui.calender;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 节假日保存在偏好文件中：公历键"yyyy-MM-dd"，农历键加前缀"L"
 */
public class PreShareHoliday {
	private static final String FILE = "file_holiday";

	public static void saveHoliday(Context context, List<Holiday> list) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		// Clearing first makes each save replace the whole set. Duplicate dates in the list end
		// with the last one's value, and commit writes synchronously.
		editor.clear();
		for (Holiday holiday : list)
			editor.putBoolean(Key(holiday.date, holiday.isLunar), holiday.isHoliday);
		editor.commit();
	}

	/** 没有记录时返回null */
	public static Holiday getHoliday(Context context, String date, boolean isLunar) {
		SharedPreferences pref = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		String key = Key(date, isLunar);
		// The contains check is needed because getBoolean's false default would look the same as a
		// stored workday.
		if (!pref.contains(key))
			return null;
		Holiday holiday = new Holiday();
		holiday.date = date;
		holiday.isLunar = isLunar;
		holiday.isHoliday = pref.getBoolean(key, false);
		return holiday;
	}

	private static String Key(String date, boolean isLunar) {
		// The prefix keeps a lunar date and a solar date with the same text apart, as in "LMM-dd"
		// versus "MM-dd".
		return isLunar ? "L" + date : date;
	}
}
