/*
 * The constructor fills all four lists once. The 神煞 lists come from scanning day_gods for rows
 * whose month-column character appears in the day ganzhi. The 宜忌 lists come from the yi_ji row of
 * the day's 建除 god.
 */
package predictor.xcalendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import predictor.tw.ui.R;

/**
 * 每日宜忌与神煞。宜忌随当日建除十二神（raw yi_ji每行“神 宜项,… 忌项,…”），
 * 神煞按月支取当日干或支（raw day_gods每行“神名 吉/凶 寅至丑十二个月的干或支”）
 */
public class YiJi {
	private List<String> yiList, jiList;
	private List<String> goodGodList = new ArrayList<String>(), badGodList = new ArrayList<String>();

	public YiJi(String monthBranch, String dayGZ, Context c) {
		// Counts months from 寅: 寅 (2) gives 0, and 丑 (1) gives 11.
		int month = (XEightUtils.ZHI.indexOf(monthBranch.charAt(0)) + 10) % 12;
		for (String line : RawTable.Read(c, R.raw.day_gods)) {
			String[] row = line.split("\\s+");
			if (dayGZ.indexOf(row[2].charAt(month)) >= 0)
				("吉".equals(row[1]) ? goodGodList : badGodList).add(row[0]);
		}
		// The leading space pads the month branch into position 1, where getDayGod12 reads it.
		String[] row = RawTable.Keyed(c, R.raw.yi_ji).get(God12.getDayGod12(" " + monthBranch, dayGZ, c, R.raw.god12));
		// Arrays.asList lists are fixed-size, so adding to them throws
		// UnsupportedOperationException.
		yiList = Arrays.asList(row[1].split(","));
		jiList = Arrays.asList(row[2].split(","));
	}

	public List<String> getYiList() {
		return yiList;
	}

	public List<String> getJiList() {
		return jiList;
	}

	public List<String> getGoodGodList() {
		return goodGodList;
	}

	public List<String> getBadGodList() {
		return badGodList;
	}

	/** 当日宜项的通俗名（见NameExplainUtils） */
	public static List<String> getYiSimple(String monthBranch, String dayGZ, Context c) {
		List<String> list = new ArrayList<String>();
		for (String yi : new YiJi(monthBranch, dayGZ, c).getYiList()) {
			NameExplainUtils.YiJiInfo info = NameExplainUtils.getYiJiExplain(yi, c);
			// Keeps the original item when no explanation matches.
			list.add(info == null ? yi : info.shortName);
		}
		return list;
	}
}
