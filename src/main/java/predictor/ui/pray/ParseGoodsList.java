/*
 * Reads an offerings XML stream once, in the constructor, and turns every Goods start tag into a
 * GoodsInfo whose Icon and Image names are resolved to drawable ids. GetList returns that same
 * list, not a copy.
 */
package predictor.ui.pray;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析raw/offerings_list：每个Goods元素一种供品，Icon、Image为drawable名
 */
public class ParseGoodsList {
	private List<GoodsInfo> list = new ArrayList<GoodsInfo>();

	public ParseGoodsList(InputStream in, Context context) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Every event other than a Goods start tag is skipped, so other elements and nesting
			// do not matter; an absent attribute leaves its string field null.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG || !"Goods".equals(parser.getName()))
					continue;
				GoodsInfo info = new GoodsInfo();
				info.SKU = parser.getAttributeValue(null, "SKU");
				info.name = parser.getAttributeValue(null, "Name");
				info.kind = parser.getAttributeValue(null, "Kind");
				info.icon = GetDrawable(parser.getAttributeValue(null, "Icon"), context);
				info.image = GetDrawable(parser.getAttributeValue(null, "Image"), context);
				info.introduce = parser.getAttributeValue(null, "Introduce");
				list.add(info);
			}
			in.close();
		} catch (Exception e) {
			// A parse or I/O error ends parsing quietly, and goods read before it stay in the
			// list.
			e.printStackTrace();
		}
	}

	/**
	 * getIdentifier returns 0 when the package has no drawable of that name.
	 */
	private static int GetDrawable(String name, Context context) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public List<GoodsInfo> GetList() {
		return list;
	}
}
