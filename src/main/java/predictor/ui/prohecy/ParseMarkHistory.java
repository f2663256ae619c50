/*
 * Parses a cloud data reply in the constructor. It takes only the Item whose Key is markHistory
 * and splits its Value into the MarkInfoKey entries that GetMarkHistoryList returns.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析云端GetData.aspx的回复：&lt;Data&gt;&lt;Item Key=".." Value=".."/&gt;...&lt;/Data&gt;，
 * markHistory的值为num#type#date#level#tag，各条以##相连
 */
public class ParseMarkHistory {
	private List<MarkInfoKey> list = new ArrayList<MarkInfoKey>();

	public ParseMarkHistory(Context c, InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "Item".equals(parser.getName())
						&& "markHistory".equals(parser.getAttributeValue(null, "Key")))
					Read(parser.getAttributeValue(null, "Value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Read(String value) {
		if (value == null || "".equals(value))
			return;
		// Entries split on "##" and fields on "#". For "12#GY#d#L#t" the key receives 12, "GY",
		// "t", "d", "L" in that argument order. Entries without exactly five fields are skipped,
		// and a non-numeric number throws out to the constructor, which ends the parse.
		for (String s : value.split("##")) {
			String[] f = s.split("#");
			if (f.length == 5)
				list.add(new MarkInfoKey(Integer.parseInt(f[0]), f[1], f[4], f[2], f[3]));
		}
	}

	public List<MarkInfoKey> GetMarkHistoryList() {
		return list;
	}
}
