/*
 * Reads a whitespace-separated text stream line by line into Festival records, kept in file order
 * in the list that GetList returns.
 */
package predictor.ui.calender;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析raw festival：每行“L 农历MM-dd 名称 图片”或“S 公历yyyy-MM-dd 名称 图片”
 */
public class ParseFestival {
	private final List<Festival> list = new ArrayList<Festival>();

	public ParseFestival(InputStream in) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Trimming and then splitting on whitespace means names and image names cannot
				// contain spaces. Lines with fewer than four fields, blank ones included, are
				// skipped, and extra fields are ignored.
				String[] row = line.trim().split("\\s+");
				if (row.length < 4)
					continue;
				Festival fes = new Festival();
				// Any first field other than exactly "L" is treated as a solar festival.
				fes.isLunarFestival = "L".equals(row[0]);
				if (fes.isLunarFestival)
					fes.Lunar = row[1];
				else
					fes.SolarDate = row[1];
				fes.name = row[2];
				fes.imgName = row[3];
				list.add(fes);
			}
			reader.close();
		} catch (Exception e) {
			// A read error stops parsing, and the records gathered before it stay in the list.
			e.printStackTrace();
		}
	}

	public List<Festival> GetList() {
		return list;
	}
}
