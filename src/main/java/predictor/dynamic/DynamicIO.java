/*
 * Caches one DayInfo per constellation and day as a JSON string in a private SharedPreferences
 * file. The key is constellation plus yyyyMMdd. Constellation and date are not in the JSON, so the
 * reader restores them from its arguments. FromJson is package-visible so ParseDynamic can turn
 * server replies into the same type.
 */
package predictor.dynamic;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地缓存的每日运势，按星座与日期保存
 */
public class DynamicIO {
	private static final String FILE_DAY = "file_dynamic_day";

	/** 没有缓存时返回null */
	public static DayInfo ReadDayInfo(String constellation, Date date, Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_DAY, Context.MODE_PRIVATE);
		// The key is built as in WriteDayInfo, so a read finds an entry only for the exact day and
		// constellation.
		String text = pref.getString(GetKey(constellation, date), null);
		if (text == null)
			return null;
		try {
			DayInfo info = FromJson(new JSONObject(text));
			info.constellation = constellation;
			info.date = date;
			return info;
		} catch (Exception e) {
			// Unparseable stored text is treated like a cache miss.
			return null;
		}
	}

	public static void WriteDayInfo(DayInfo info, Context context) {
		try {
			JSONObject json = new JSONObject();
			json.put("conclusion", info.conclusion);
			json.put("love", info.love);
			json.put("job", info.job);
			json.put("money", info.money);
			json.put("health", info.health);
			json.put("luckyNumber", info.luckyNumber);
			json.put("luckyColor", info.luckyColor);
			json.put("lover", info.lover);
			json.put("explain", info.explain);
			json.put("colorExplain", info.colorExplain);
			SharedPreferences.Editor e = context.getSharedPreferences(FILE_DAY, Context.MODE_PRIVATE).edit();
			e.putString(GetKey(info.constellation, info.date), json.toString());
			// commit() writes synchronously, so the entry is on disk when this returns.
			e.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing keys give 0 for numbers and "" for strings, not null.
	 */
	static DayInfo FromJson(JSONObject json) {
		DayInfo info = new DayInfo();
		info.conclusion = json.optInt("conclusion");
		info.love = json.optInt("love");
		info.job = json.optInt("job");
		info.money = json.optInt("money");
		info.health = json.optInt("health");
		info.luckyNumber = json.optInt("luckyNumber");
		info.luckyColor = json.optString("luckyColor");
		info.lover = json.optString("lover");
		info.explain = json.optString("explain");
		info.colorExplain = json.optString("colorExplain");
		return info;
	}

	private static String GetKey(String constellation, Date date) {
		// Locale.US keeps the digits ASCII, so keys do not change with the device language.
		return constellation + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
	}
}
