/*
 * Parses the whole ad XML once in the constructor into a private list, then GetList filters that
 * list by ad type. Each Ad start tag opens a new AdInfo and an image collection. Image tags add
 * URLs while that collection is open. The Ad end tag stores the images and closes the collection.
 */
package predictor.ad;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析广告XML：
 * &lt;Ads&gt;&lt;Ad Id="" Type="0" Weight="1" Duration="12000" Action="2" TargetUrl="" NewUrl=""&gt;
 * &lt;Image Url=""/&gt;...&lt;/Ad&gt;...&lt;/Ads&gt;
 */
public class ParseAd {
	private final List<AdInfo> list = new ArrayList<AdInfo>();

	public ParseAd(String xml) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		AdInfo info = null;
		List<String> images = null;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			// Integer.parseInt throws on a missing or non-numeric attribute, and the exception
			// leaves the constructor, so no ParseAd is built.
			if (type == XmlPullParser.START_TAG && "Ad".equals(parser.getName())) {
				info = new AdInfo();
				info.Id = parser.getAttributeValue(null, "Id");
				info.Type = Integer.parseInt(parser.getAttributeValue(null, "Type"));
				info.Weight = Integer.parseInt(parser.getAttributeValue(null, "Weight"));
				info.Duration = Integer.parseInt(parser.getAttributeValue(null, "Duration"));
				info.Action = Integer.parseInt(parser.getAttributeValue(null, "Action"));
				info.TargetUrl = parser.getAttributeValue(null, "TargetUrl");
				info.NewUrl = parser.getAttributeValue(null, "NewUrl");
				images = new ArrayList<String>();
			} else if (type == XmlPullParser.START_TAG && "Image".equals(parser.getName()) && images != null) {
				images.add(parser.getAttributeValue(null, "Url"));
			} else if (type == XmlPullParser.END_TAG && "Ad".equals(parser.getName())) {
				// The image order follows the document order.
				info.ImageUrls = images.toArray(new String[images.size()]);
				list.add(info);
				// Closing the collection here stops later stray Image tags from attaching to this
				// ad.
				images = null;
			}
		}
	}

	/** 指定类型的广告，0为横幅 */
	public List<AdInfo> GetList(int type) {
		// A fresh list in document order; it is empty when no ad has that type.
		List<AdInfo> result = new ArrayList<AdInfo>();
		for (AdInfo info : list)
			if (info.Type == type)
				result.add(info);
		return result;
	}
}
