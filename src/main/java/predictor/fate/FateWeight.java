/*
 * Computes a bone-weight total from four lookup tables in the constructor. GetResult then finds
 * the raw-resource line whose first field equals that total and returns the male or female
 * advantage list from it.
 */
package predictor.fate;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 称骨：农历年、月、日、时各有骨重（钱），合计后在结果表中查出优点
 */
public class FateWeight {
	/** 六十甲子年，甲子起 */
	private static final int[] YEAR = { 12, 9, 6, 7, 12, 5, 9, 8, 7, 8, 15, 9, 16, 8, 8, 19, 12, 6, 8, 7, 5, 15, 6, 16, 15,
			7, 9, 12, 10, 7, 15, 6, 5, 14, 14, 9, 7, 7, 9, 12, 8, 7, 13, 5, 14, 5, 9, 17, 5, 7, 12, 8, 8, 6, 19, 6, 8, 16, 10, 6 };
	private static final int[] MONTH = { 6, 7, 18, 9, 5, 16, 9, 15, 18, 8, 9, 5 };
	private static final int[] DAY = { 5, 10, 8, 15, 16, 15, 8, 16, 8, 16, 9, 17, 8, 17, 10, 8, 9, 18, 5, 15, 10, 9, 8, 9, 15,
			18, 7, 8, 16, 6 };
	/** 子时起 */
	private static final int[] HOUR = { 16, 6, 7, 10, 9, 16, 10, 8, 8, 9, 6, 6 };

	private int weight;

	/** 农历年、月（1-12）、日（1-30）与钟点（0-23） */
	public FateWeight(int year, int month, int day, int hour) {
		// Year index is (year - 4) mod 60 kept non-negative: year 4 → 0, year 3 → -1 → 59. Hour
		// index: 23 → 24 / 2 % 12 = 0, 1 → 1, 22 → 11.
		weight = YEAR[((year - 4) % 60 + 60) % 60] + MONTH[month - 1] + DAY[day - 1] + HOUR[(hour + 1) / 2 % 12];
	}

	/** 结果表每行：骨重:男的优点:女的优点，优点以逗号分开 */
	public WeightFateResultInfo GetResult(boolean isMale, int rawId, Context context) {
		WeightFateResultInfo info = new WeightFateResultInfo();
		// Defaults to an empty array, so callers get no null when nothing matches or reading
		// fails.
		info.advantages = new String[0];
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines not split into exactly three parts are skipped; a first part that is not a
				// number throws and ends the search with what was found so far.
				String[] parts = line.trim().split(":");
				if (parts.length == 3 && Integer.parseInt(parts[0]) == weight) {
					info.advantages = parts[isMale ? 1 : 2].split(",");
					break;
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
