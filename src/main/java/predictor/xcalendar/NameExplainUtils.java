/*
 * Parses two raw tables into value objects. getYiJiList splits every line of easy_yiji on each
 * call, and getYiJiExplain scans that list. getTermExplain looks a term up through RawTable.Keyed.
 */
package predictor.xcalendar;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import predictor.tw.ui.R;

/**
 * 宜忌项与黄历用语的解释：raw easy_yiji每行“名称 通俗名 分类 解释”，raw term_explain每行“用语 解释”
 */
public class NameExplainUtils {
	public static class YiJiInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String shortName;
		public String category;
		public String explain;
	}

	public static class TermInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String explain;
	}

	public static List<YiJiInfo> getYiJiList(Context c) {
		List<YiJiInfo> list = new ArrayList<YiJiInfo>();
		for (String line : RawTable.Read(c, R.raw.easy_yiji)) {
			// A row with fewer than four whitespace-separated fields throws
			// ArrayIndexOutOfBoundsException.
			String[] row = line.split("\\s+");
			YiJiInfo info = new YiJiInfo();
			info.name = row[0];
			info.shortName = row[1];
			info.category = row[2];
			info.explain = row[3];
			list.add(info);
		}
		return list;
	}

	/** 按名称或通俗名查找，没有时返回null */
	public static YiJiInfo getYiJiExplain(String name, Context c) {
		for (YiJiInfo info : getYiJiList(c)) {
			// The first row in file order whose name or short name matches is returned.
			if (info.name.equals(name) || info.shortName.equals(name))
				return info;
		}
		return null;
	}

	/** 没有时返回null */
	public static TermInfo getTermExplain(String name, Context c) {
		// The key is the first field; when keys repeat, the last row counts.
		String[] row = RawTable.Keyed(c, R.raw.term_explain).get(name);
		if (row == null)
			return null;
		TermInfo info = new TermInfo();
		info.name = row[0];
		info.explain = row[1];
		return info;
	}
}
