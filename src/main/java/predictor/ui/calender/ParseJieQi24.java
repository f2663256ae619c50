/*
 * Builds a map from solar-term name to drawable name out of a two-column text stream.
 */
package predictor.ui.calender;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析raw jieqi24：每行“节气名 图片drawable名”
 */
public class ParseJieQi24 {
	private final Map<String, String> map = new HashMap<String, String>();

	public ParseJieQi24(InputStream in) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] row = line.trim().split("\\s+");
				// Only lines with exactly two fields count, and a repeated name keeps the last
				// line's image.
				if (row.length == 2)
					map.put(row[0], row[1]);
			}
			reader.close();
		} catch (Exception e) {
			// On a read error the map keeps the entries parsed before it.
			e.printStackTrace();
		}
	}

	public Map<String, String> GetList() {
		return map;
	}
}
