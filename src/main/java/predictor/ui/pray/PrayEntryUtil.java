/*
 * Talks to the wish server with blocking HTTP GETs through Internet.GetStringFromServer.
 * getEntryData downloads a user's wishes and parses one wish per line. SaveEntry sends one wish as
 * URL-encoded query parameters and reports whether the reply was exactly "1". Both return null or
 * false on failure instead of throwing.
 */
package predictor.ui.pray;

import android.content.Context;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import predictor.utilies.Internet;

/**
 * 服务器上的心愿（同步，在后台线程调用）。每行一条，字段URL编码后以#相连：wish#name#gods#date#id
 */
public class PrayEntryUtil {
	private static final String URL = "http://server.example:8997/PrayServer/";

	/** 失败时返回null */
	public static List<PrayWish> getEntryData(Context context, String user) {
		try {
			String text = Internet.GetStringFromServer(URL + "GetWishes.aspx?User=" + URLEncoder.encode(user, "UTF-8"), context);
			if (text == null)
				return null;
			List<PrayWish> list = new ArrayList<PrayWish>();
			for (String line : text.split("\n")) {
				// The -1 limit keeps empty trailing fields, so "a#b#c#d#" still gives five parts.
				// Lines with fewer than five parts, such as a blank line, are skipped, and any
				// parts after the fifth are ignored.
				String[] fields = line.split("#", -1);
				if (fields.length < 5)
					continue;
				PrayWish wish = new PrayWish();
				wish.wish = URLDecoder.decode(fields[0], "UTF-8");
				wish.name = URLDecoder.decode(fields[1], "UTF-8");
				wish.gods = URLDecoder.decode(fields[2], "UTF-8");
				wish.date = URLDecoder.decode(fields[3], "UTF-8");
				wish.id = URLDecoder.decode(fields[4], "UTF-8");
				list.add(wish);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存成功返回true */
	public static boolean SaveEntry(Context context, String user, PrayWish wish) {
		try {
			String url = URL + "SaveWish.aspx?User=" + URLEncoder.encode(user, "UTF-8") + "&Id=" + URLEncoder.encode(wish.id, "UTF-8")
					+ "&Wish=" + URLEncoder.encode(wish.wish, "UTF-8") + "&Name=" + URLEncoder.encode(wish.name, "UTF-8")
					+ "&Gods=" + URLEncoder.encode(wish.gods, "UTF-8") + "&Date=" + URLEncoder.encode(wish.date, "UTF-8");
			// Any reply other than "1" counts as not saved, including a null reply after a network
			// failure.
			return "1".equals(Internet.GetStringFromServer(url, context));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
