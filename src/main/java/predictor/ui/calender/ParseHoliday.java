/*
 * Streams an XML document through a pull parser and turns each Holiday start tag into a Holiday
 * record, passing over other elements. Parser and read errors are thrown to the caller rather than
 * printed, unlike the text parsers in this package.
 */
package predictor.ui.calender;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析节假日XML：&lt;Holidays&gt;&lt;Holiday Date="2026-10-01" IsLunar="false" IsHoliday="true"/&gt;...
 */
public class ParseHoliday {
	private final List<Holiday> list = new ArrayList<Holiday>();

	public ParseHoliday(InputStream in) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(in, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && "Holiday".equals(parser.getName())) {
				Holiday holiday = new Holiday();
				holiday.date = parser.getAttributeValue(null, "Date");
				// A missing attribute, or any value other than "true" compared case-insensitively,
				// reads as false. A missing Date attribute leaves date null.
				holiday.isLunar = "true".equalsIgnoreCase(parser.getAttributeValue(null, "IsLunar"));
				holiday.isHoliday = "true".equalsIgnoreCase(parser.getAttributeValue(null, "IsHoliday"));
				list.add(holiday);
			}
		}
	}

	public List<Holiday> GetList() {
		return list;
	}
}
