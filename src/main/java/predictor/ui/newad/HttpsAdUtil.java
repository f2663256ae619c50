package predictor.ui.newad;

import android.content.Context;

import com.google.gson.Gson;

public class HttpsAdUtil {

	/** 缓存的开屏（插屏）广告，没有时为null */
	public static HttpsAdInfo getCacheCPAdInfo(Context context) {
		String json = context.getSharedPreferences("https_ad", Context.MODE_PRIVATE).getString("cp_ad", null);
		return json == null ? null : new Gson().fromJson(json, HttpsAdInfo.class);
	}
}
