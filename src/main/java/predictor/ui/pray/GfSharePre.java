/*
 * Saves which offering image sits at each of eight spots, as drawable entry names, and turns them
 * back into ids with getIdentifier. Flowers and fruit each have a left and a right spot, keyed as
 * kind plus 1 or 2; the other offerings have one spot each. Looking up, placing and removing,
 * whether by spot or by image, all use the same private preferences file.
 */
package predictor.ui.pray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 供桌上摆的供品：xiang、zt、tea、rice各一处，flower、fruit分左（1）右（2），按drawable名保存
 */
public class GfSharePre {
	private static final String FILE = "file_pray_goods";
	private static final String[] KEYS = { "xiang", "zt", "tea", "rice", "flower1", "flower2", "fruit1", "fruit2" };

	/** 该处供品的drawable id，没有摆时为0 */
	public static int getGFSomthing(Context context, String key) {
		String name = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
		// A missing key gives 0, meaning nothing is placed there.
		if ("".equals(name))
			return 0;
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static void setGFSomthing(Context context, String key, int image) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putString(key, context.getResources().getResourceEntryName(image)).commit();
	}

	public static void removeSomthing(Context context, String key) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/** 撤下摆着这件供品的每一处 */
	public static void removeByValue(Context context, int image) {
		// Clears every spot holding this image in one commit, so the same fruit on both sides
		// clears both fruit1 and fruit2.
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		for (String key : KEYS) {
			if (getGFSomthing(context, key) == image)
				editor.remove(key);
		}
		editor.commit();
	}

	/**
	 * True if the image sits at any of the eight spots.
	 */
	public static boolean isPut(Context context, GoodsInfo info) {
		for (String key : KEYS) {
			if (getGFSomthing(context, key) == info.image)
				return true;
		}
		return false;
	}

	public static boolean isPutLeft(Context context, GoodsInfo info) {
		// Builds the left key as kind plus 1, so a kind of flower checks flower1; isPutRight uses
		// 2 the same way.
		return getGFSomthing(context, info.kind + "1") == info.image;
	}

	public static boolean isPutRight(Context context, GoodsInfo info) {
		return getGFSomthing(context, info.kind + "2") == info.image;
	}
}
