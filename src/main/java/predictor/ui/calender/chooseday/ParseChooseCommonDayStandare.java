/*
 * Reads a whitespace-separated scoring table into StandareInfo records, one per line with at least
 * five fields, and GetList returns them in file order.
 */
package predictor.ui.calender.chooseday;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析择日评分标准：每行“类型 符合得分 不符合得分 符合说明 不符合说明”，说明中%s为所择之事
 */
public class ParseChooseCommonDayStandare {
	private final List<StandareInfo> list = new ArrayList<StandareInfo>();

	/**
	 * mark1 and explain1 come from the second and fourth fields, and mark2 and explain2 from the
	 * third and fifth.
	 */
	public static class StandareInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String type;
		public int mark1;
		public int mark2;
		public String explain1;
		public String explain2;
	}

	public ParseChooseCommonDayStandare(InputStream in) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] row = line.trim().split("\\s+");
				// Because fields split on whitespace, explanations cannot contain spaces; shorter
				// lines are skipped.
				if (row.length < 5)
					continue;
				StandareInfo info = new StandareInfo();
				info.type = row[0];
				// A non-numeric score throws NumberFormatException. The catch below takes it and
				// ends parsing, so only the earlier lines are kept.
				info.mark1 = Integer.parseInt(row[1]);
				info.mark2 = Integer.parseInt(row[2]);
				info.explain1 = row[3];
				info.explain2 = row[4];
				list.add(info);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<StandareInfo> GetList() {
		return list;
	}
}
