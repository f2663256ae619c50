/*
 * Reads every Paper element from an XML stream into PaperInfo objects, once, in the constructor.
 * GetList then returns them either all together or with the category 0 entries removed. Parsing
 * stops at the first failure and keeps the entries read so far.
 */
package predictor.paper;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析raw中的paper：&lt;Papers&gt;&lt;Paper Category="" Name="" Function=""/&gt;...&lt;/Papers&gt;
 */
public class ParsePaper {
	/**
	 * Filled only by the constructor; GetList(true) hands out this same list.
	 */
	private final List<PaperInfo> list = new ArrayList<PaperInfo>();

	public ParsePaper(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "Paper".equals(parser.getName())) {
					PaperInfo info = new PaperInfo();
					// A missing or non-numeric Category throws, which ends parsing for the rest of
					// the document.
					info.category = Integer.parseInt(parser.getAttributeValue(null, "Category"));
					info.name = parser.getAttributeValue(null, "Name");
					info.function = parser.getAttributeValue(null, "Function");
					list.add(info);
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** isAll时包括总介绍（第一项），否则只有各种符 */
	public List<PaperInfo> GetList(boolean isAll) {
		if (isAll)
			return list;
		// A new list is built, so changes to it leave the stored list untouched.
		List<PaperInfo> papers = new ArrayList<PaperInfo>();
		for (PaperInfo info : list)
			if (info.category != 0)
				papers.add(info);
		return papers;
	}
}
