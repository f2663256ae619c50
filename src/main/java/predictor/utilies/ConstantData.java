/*
 * Holds global tables parsed from raw text resources: attraction rows for pairs of star signs, and
 * questions whose options carry an hour. Each Init method reads non-blank lines through ReadLines
 * and builds a fresh list. Only then does it replace the static field, so readers see either the
 * old list or the complete new one.
 */
package predictor.utilies;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import predictor.fate.QuestionInfo;
import predictor.fate.QuestionItem;
import predictor.match.StarInfo;

/**
 * 从raw中读入的全局数据
 */
public class ConstantData {
	public static final String[] DI_ZI_TIME = { "子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时", "申时",
			"酉时", "戌时", "亥时" };

	public static List<StarInfo> StarList = new ArrayList<StarInfo>();
	public static List<QuestionInfo> QuestionList = new ArrayList<QuestionInfo>();

	/** star_list每行：星座|星座|吸引力|解释 */
	public static void InitStarData(int rawId, Context context) {
		List<StarInfo> list = new ArrayList<StarInfo>();
		for (String line : ReadLines(rawId, context)) {
			String[] items = line.split("\\|");
			StarInfo info = new StarInfo();
			info.star1 = items[0];
			info.star2 = items[1];
			// A line with fewer than four fields, or with a non-numeric third field, throws, and
			// StarList keeps its old value.
			info.attraction = Integer.parseInt(items[2]);
			info.explain = items[3];
			list.add(info);
		}
		StarList = list;
	}

	/** questions_list中以?开头的行是问题，其后每行是一个选项：选项|时辰 */
	public static void InitQuestionData(int rawId, Context context) {
		List<QuestionInfo> list = new ArrayList<QuestionInfo>();
		for (String line : ReadLines(rawId, context)) {
			if (line.startsWith("?")) {
				QuestionInfo info = new QuestionInfo();
				info.question = line.substring(1);
				list.add(info);
			} else {
				// The limit of -1 keeps trailing empty fields, so "title|" gives hour "". A line
				// without '|' throws on items[1].
				String[] items = line.split("\\|", -1);
				QuestionItem item = new QuestionItem();
				item.title = items[0];
				item.hour = items[1];
				// Each option attaches to the most recent question, so the file must start with a
				// "?" line, or get(-1) throws.
				list.get(list.size() - 1).options.add(item);
			}
		}
		QuestionList = list;
	}

	/** raw文件中的非空行，读取失败时为空 */
	public static List<String> ReadLines(int rawId, Context context) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(rawId), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are kept untrimmed; only lines that are blank or whitespace-only are
				// dropped.
				if (line.trim().length() > 0)
					lines.add(line);
			}
			reader.close();
		} catch (Exception e) {
			// A failure partway through returns the lines read so far.
			e.printStackTrace();
		}
		return lines;
	}
}
