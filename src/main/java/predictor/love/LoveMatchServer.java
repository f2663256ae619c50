/*
 * Asks the matchmaking server for matches or for the user behind a chat account. It parses each
 * Match element of the XML reply into a LoveMatchInfo with a new UserInfo. getMachList charges the
 * number of matches returned against LoveMatchLocal's daily counter.
 */
package predictor.love;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import predictor.user.UserInfo;
import predictor.utilies.Internet;

/**
 * 红线服务器：由服务器从它的用户中挑出匹配的人，带匹配指数与理由
 */
public class LoveMatchServer {
	public static final String BASE_URL = "http://server.example:8997/XmlSource/";
	private static final String GET_MATCH = BASE_URL + "GetLoveMatch.aspx?User=%s&Count=%s&Except=%s";
	private static final String GET_SENDER = BASE_URL + "GetLoveMatchSender.aspx?User=%s&ChatUser=%s";

	/** 向服务器要count条新的红线，except中的用户不再要；没有找到时返回空列表 */
	public static List<LoveMatchInfo> getMachList(UserInfo me, int count, List<String> except, Context context) {
		StringBuilder names = new StringBuilder();
		for (String name : except)
			names.append(names.length() == 0 ? "" : ",").append(name);
		List<LoveMatchInfo> list = Get(String.format(GET_MATCH, Encode(me.User), count, Encode(names.toString())), context);
		// The count charged is the number actually returned, so an empty reply uses none of the
		// quota.
		LoveMatchLocal.AddUsedCount(list.size(), context);
		return list;
	}

	/** 聊天账号sender对应的用户，找不到时返回空列表 */
	public static List<LoveMatchInfo> getSender(String me, String sender, Context context) {
		return Get(String.format(GET_SENDER, Encode(me), Encode(sender)), context);
	}

	public static List<LoveMatchInfo> Get(String url, Context context) {
		String xml = Internet.GetStringFromServer(url, context);
		List<LoveMatchInfo> list = new ArrayList<LoveMatchInfo>();
		if (xml == null)
			return list;
		try {
			// Birthday must be yyyy-MM-dd HH:mm; a parse error ends the loop.
			SimpleDateFormat birthday = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG || !"Match".equals(parser.getName()))
					continue;
				LoveMatchInfo info = new LoveMatchInfo();
				info.userInfo = new UserInfo();
				info.userInfo.User = parser.getAttributeValue(null, "User");
				info.userInfo.Gender = Integer.parseInt(parser.getAttributeValue(null, "Gender"));
				info.userInfo.Birthday = birthday.parse(parser.getAttributeValue(null, "Birthday"));
				info.userInfo.Address = parser.getAttributeValue(null, "Address");
				info.userInfo.ChatUser = parser.getAttributeValue(null, "ChatUser");
				info.mark = Integer.parseInt(parser.getAttributeValue(null, "Mark"));
				info.reason = parser.getAttributeValue(null, "Reason");
				// addTime is the local time the reply was parsed, not a server value.
				info.addTime = new Date();
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static String Encode(String s) {
		try {
			// null is encoded as an empty parameter.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
