/*
 * Parses God elements from an XML stream into GodInfo objects in the constructor, and GetList
 * returns that list itself. Any exception, such as one from a missing Id or Keywords attribute,
 * ends parsing and keeps the gods read before it.
 */
package predictor.pray;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 解析raw/god_list：每个God元素一位神仙，Image为drawable名，Keywords以逗号分隔
 */
public class ParseGodList {
	private List<GodInfo> list = new ArrayList<GodInfo>();

	public ParseGodList(InputStream in, Context context) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Only God start tags are handled; all other parser events are skipped.
				if (type != XmlPullParser.START_TAG || !"God".equals(parser.getName()))
					continue;
				GodInfo info = new GodInfo();
				info.Id = Integer.parseInt(parser.getAttributeValue(null, "Id"));
				info.name = parser.getAttributeValue(null, "Name");
				// Arrays.asList gives a fixed-size list, so callers cannot add or remove keywords.
				info.keywords = Arrays.asList(parser.getAttributeValue(null, "Keywords").split(","));
				// getIdentifier returns 0 when no drawable has that name.
				info.image = context.getResources().getIdentifier(parser.getAttributeValue(null, "Image"), "drawable", context.getPackageName());
				info.introduce = parser.getAttributeValue(null, "Introduce");
				list.add(info);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<GodInfo> GetList() {
		return list;
	}
}
