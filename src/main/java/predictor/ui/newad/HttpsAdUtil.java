/*
 * Stores the raw ad JSON array in preferences and parses it back with Gson, keeping only the
 * entries of one type. The cp lookup is built on that filter and returns the first match.
 */
package predictor.ui.newad;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 自家广告：服务器上的列表缓存在本机，下次启动时的开屏广告取自缓存
 */
public class HttpsAdUtil {
	public static final String URL = "http://ad.servicehost.example/api/HttpsAd/GetAdList";

	public static void saveCache(Context context, String json) {
		context.getSharedPreferences("https_ad", Context.MODE_PRIVATE).edit().putString("ads", json).commit();
	}

	public static List<HttpsAdInfo> getCache(Context context, String type) {
		List<HttpsAdInfo> list = new ArrayList<HttpsAdInfo>();
		// With no saved JSON the method returns an empty list, never null.
		String json = context.getSharedPreferences("https_ad", Context.MODE_PRIVATE).getString("ads", null);
		if (json == null)
			return list;
		List<HttpsAdInfo> all = new Gson().fromJson(json, new TypeToken<List<HttpsAdInfo>>() {
		}.getType());
		// The type match is exact and case-sensitive, and entries with a null type are skipped.
		for (HttpsAdInfo info : all)
			if (type.equals(info.getType()))
				list.add(info);
		return list;
	}

	/** 缓存的开屏广告，没有时为null */
	public static HttpsAdInfo getCacheCPAdInfo(Context context) {
		List<HttpsAdInfo> list = getCache(context, "cp");
		// If several cp ads are cached, only the first in stored order is used.
		return list.isEmpty() ? null : list.get(0);
	}
}
