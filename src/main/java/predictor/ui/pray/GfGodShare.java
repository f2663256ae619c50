/*
 * Saves which god image sits in each of three seats, as drawable entry names in private
 * preferences, and turns them back into resource ids with getIdentifier. Resource ids can change
 * between builds while names stay the same, so a saved choice keeps pointing at the same drawable.
 */
package predictor.ui.pray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 供桌三个神位（god1左、god2中、god3右）上请的神，按drawable名保存
 */
public class GfGodShare {
	private static final String FILE = "file_pray_gods";
	private static final String[] SEATS = { "god1", "god2", "god3" };

	/** 该神位上神像的drawable id，空位为0 */
	public static int getGfGod(Context context, String witch) {
		String name = getGfGodImgName(context, witch);
		// An empty seat returns 0. A saved name with no matching drawable also gives 0 from
		// getIdentifier.
		if ("".equals(name))
			return 0;
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** 该神位上神像的drawable名，空位为"" */
	public static String getGfGodImgName(Context context, String witch) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(witch, "");
	}

	/** 这位神是否已请到任一神位 */
	public static boolean isAdd(Context context, int image) {
		for (String seat : SEATS) {
			// Compares resource ids, so passing 0 matches an empty seat.
			if (getGfGod(context, seat) == image)
				return true;
		}
		return false;
	}

	/**
	 * Stores the image's entry name under the seat key, replacing any god already there.
	 */
	public static void setGFGod(Context context, String witch, int image) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putString(witch, context.getResources().getResourceEntryName(image)).commit();
	}

	/** 从所在神位请走这位神 */
	public static void removeGFGodByName(Context context, int image) {
		// Every seat holding the image is cleared in one editor and committed together.
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		for (String seat : SEATS) {
			if (getGfGod(context, seat) == image)
				editor.remove(seat);
		}
		editor.commit();
	}
}
