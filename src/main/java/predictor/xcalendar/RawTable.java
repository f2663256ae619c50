/*
 * Reads a raw resource as UTF-8 lines into a static cache keyed by resource id, so later reads
 * return the same List object. Keyed builds a fresh map from that list, keyed by first field, on
 * every call.
 */
package predictor.xcalendar;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取raw中的文本表（每行一项，跳过空行），读过的表留在内存中
 */
class RawTable {
	private static final Map<Integer, List<String>> cache = new HashMap<Integer, List<String>>();

	static synchronized List<String> Read(Context c, int rawId) {
		List<String> lines = cache.get(rawId);
		if (lines != null)
			return lines;
		lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(c.getResources().openRawResource(rawId), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Lines are trimmed and blank ones dropped, so row indexes count only non-blank
				// lines.
				if (line.trim().length() > 0)
					lines.add(line.trim());
			}
			reader.close();
		} catch (Exception e) {
			// Nothing is cached when reading fails, so the next call tries again.
			throw new RuntimeException(e);
		}
		cache.put(rawId, lines);
		return lines;
	}

	/** 以每行第一个字段为键的表 */
	static Map<String, String[]> Keyed(Context c, int rawId) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (String line : Read(c, rawId)) {
			String[] parts = line.split("\\s+");
			map.put(parts[0], parts);
		}
		return map;
	}
}
