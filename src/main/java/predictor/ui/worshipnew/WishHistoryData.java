/*
 * Reads a user's wish history, stored as a JSON array under the user's name in the wish_history
 * preferences and decoded with Gson into WishInfo objects. It returns null when nothing is stored.
 */
package predictor.ui.worshipnew;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WishHistoryData {

	/** 一次许愿 */
	public static class WishInfo {
		public String GodName;
		public String Wish;
		public String Time;
	}

	/** 用户在本机的许愿记录，没有时为null */
	public static List<WishInfo> getWishInfo(Context context, String user) {
		String json = context.getSharedPreferences("wish_history", Context.MODE_PRIVATE).getString(user, null);
		return json == null ? null : new Gson().<List<WishInfo>>fromJson(json, new TypeToken<List<WishInfo>>() {
		}.getType());
	}
}
