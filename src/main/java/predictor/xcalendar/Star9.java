/*
 * Finds the centre star by counting from the 甲子 day nearest the latest solstice. It then fills a
 * 3×3 grid, shifting each Luoshu number by the same amount and reading each star's name and luck
 * from star9.
 */
package predictor.xcalendar;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

import predictor.tw.ui.R;

/**
 * 日家紫白九星：冬至前后最近的甲子日起一白顺行，夏至前后最近的甲子日起九紫逆行；
 * 九宫按洛书飞布。raw star9依次一白至九紫，每行“星名 吉/凶”
 */
public class Star9 {
	/** 洛书宫位（上南下北）：每格的宫数 */
	private static final int[][] LUOSHU = { { 4, 9, 2 }, { 3, 5, 7 }, { 8, 1, 6 } };

	public static class StarInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public int value;
		public boolean isGood;
	}

	/** 当日入中宫之星（1-9） */
	public static int getCenterNumber(Date date, int rawId, Context c) {
		XDate xd = new XDate(date);
		int day = xd.getDayNumber();
		int y = xd.getSolarYear();
		int start = 0;
		boolean yang = true;
		// 上年夏至、上年冬至、本年夏至、本年冬至，取当日及之前最近的一个起点
		for (int i = 0; i < 4; i++) {
			int year = y - 1 + i / 2;
			int term = i % 2 == 0 ? 11 : 23;
			int jz = JiaZiNear(XDate.DayNumber(year, term / 2 + 1, SolarTermsUtils.getTermDays(year, c)[term]));
			// Candidates run in date order, so the last one not after the day is kept, and its
			// solstice sets the direction.
			if (jz <= day) {
				start = jz;
				yang = term == 23;
			}
		}
		int n = (day - start) % 9;
		return yang ? n + 1 : 9 - n;
	}

	private static int JiaZiNear(int day) {
		// (day + 49) mod 60 is the day's ganzhi index, as in getChineseDay. r = 35 moves forward
		// 25 days; r = 10 moves back 10.
		int r = (day + 49) % 60;
		return r < 30 ? day - r : day + 60 - r;
	}

	public static StarInfo[][] getStar9(Date date, Context c) {
		int center = getCenterNumber(date, R.raw.star9, c);
		StarInfo[][] grid = new StarInfo[3][3];
		for (int i = 0; i < 3; i++) {
			for (int k = 0; k < 3; k++) {
				// Palace 5 takes the centre star; with centre 1, palace 9 gets (9 - 5 + 0 + 9) % 9
				// + 1 = 5.
				int value = (LUOSHU[i][k] - 5 + center - 1 + 9) % 9 + 1;
				String[] row = RawTable.Read(c, R.raw.star9).get(value - 1).split("\\s+");
				StarInfo info = new StarInfo();
				info.name = row[0];
				info.value = value;
				info.isGood = "吉".equals(row[1]);
				grid[i][k] = info;
			}
		}
		return grid;
	}
}
