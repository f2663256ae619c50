/*
 * Fetches one day's constellation fortune as JSON and replaces its colour explanation with a local
 * one. The local text is looked up by colour, gender and month from a pipe-separated raw resource.
 */
package predictor.dynamic;

import android.content.Context;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import predictor.fate.CalUtils;
import predictor.utilies.ConstantData;
import predictor.utilies.Internet;

/**
 * 每日星座运势：数值与解释从服务器获取，幸运颜色的穿衣解释读自raw中的color_explain
 */
public class ParseDynamic {
	public static final String DAY_URL = "http://server.example:8997/XmlSource/GetStarDay.aspx?Star=%s&Gender=%s&Date=%s";

	/** 获取失败时返回null */
	public static DayInfo GetDayInfo(String constellation, boolean isFemale, Date date, int colorRawId, Context context) {
		// Date as yyyy-MM-dd in ASCII digits.
		String url = String.format(DAY_URL, constellation, isFemale ? "female" : "male",
				new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
		String text = Internet.GetStringFromServer(url, context);
		if (text == null)
			return null;
		try {
			DayInfo info = DynamicIO.FromJson(new JSONObject(text));
			info.constellation = constellation;
			info.date = date;
			// Overwrites any colorExplain from the server with the local lookup.
			info.colorExplain = getColorExplain(info.luckyColor, isFemale, CalUtils.getMonth(date), colorRawId, context);
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * color_explain每行：颜色|女或男|起始月-结束月|解释。没有对应的解释时返回""
	 */
	public static String getColorExplain(String color, boolean isFemale, int month, int rawId, Context context) {
		String gender = isFemale ? "女" : "男";
		for (String line : ConstantData.ReadLines(rawId, context)) {
			// The pipe is escaped because split takes a regex.
			String[] items = line.split("\\|");
			if (!items[0].equals(color) || !items[1].equals(gender))
				continue;
			String[] months = items[2].split("-");
			// The month range is inclusive: "3-5" matches months 3, 4 and 5. The first matching
			// line wins.
			if (month >= Integer.parseInt(months[0]) && month <= Integer.parseInt(months[1]))
				return items[3];
		}
		return "";
	}
}
