/*
 * Parses slip XML with a pull parser and fills objects by reflection. Each mark start tag creates
 * a new object of the given class. Each following child element sets the public field with the
 * same name to its trimmed text.
 */
package predictor.mark;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析签文列表：每个&lt;mark&gt;下的子元素按名字填入签的同名字段
 */
public class ParseGGMark {
	private List<CommonMarkInfo> list;

	public ParseGGMark(InputStream in) {
		// Parse closes the stream, so callers must not reuse it.
		list = Parse(in, CommonMarkInfo.class);
	}

	public List<CommonMarkInfo> GetList() {
		return list;
	}

	static <T> List<T> Parse(InputStream in, Class<T> type) {
		List<T> list = new ArrayList<T>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			T mark = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("mark")) {
					// newInstance needs a public no-argument constructor.
					mark = type.newInstance();
					list.add(mark);
				} else if (mark != null) {
					// An element with no matching public field throws NoSuchFieldException, which
					// ends parsing; the slips already read stay in the list.
					type.getField(parser.getName()).set(mark, parser.nextText().trim());
				}
			}
			// Closed only on success.
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
