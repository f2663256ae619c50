/*
 * Keeps wishes in one private SharedPreferences file as one string per wish, keyed by "pray_" plus
 * the id, so saving a wish whose id already exists overwrites it. ToString and FromString are the
 * matching encode and decode pair. The single-wish save can also push the wish to the server
 * through PrayEntryUtil.
 */
package predictor.ui.pray;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import predictor.user.UserLocal;

/**
 * 本地保存的心愿，每条存为 wish#name#gods#date#id，键为"pray_"+id
 */
public class WishSharePrefent {
	private static final String FILE = "file_pray_wish";

	/** gods为空时取全部，新的在前 */
	public static List<PrayWish> getPrayWishs(Context context, String gods) {
		List<PrayWish> list = new ArrayList<PrayWish>();
		for (Object value : context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getAll().values()) {
			PrayWish wish = FromString(value.toString());
			// gods is compared exactly, character for character, with each stored wish's gods
			// string.
			if ("".equals(gods) || gods.equals(wish.gods))
				list.add(wish);
		}
		// Ids are parsed as longs and sorted with the larger id first: for ids 5 and 12, the wish
		// with id 12 comes first.
		Collections.sort(list, new Comparator<PrayWish>() {
			@Override
			public int compare(PrayWish a, PrayWish b) {
				return Long.valueOf(b.id).compareTo(Long.valueOf(a.id));
			}
		});
		return list;
	}

	public static void savePrayWish(Context context, List<PrayWish> list) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		for (PrayWish wish : list)
			editor.putString("pray_" + wish.id, ToString(wish));
		// One commit writes the whole batch at once.
		editor.commit();
	}

	/** upload为true且已登录时同时存到服务器（在后台线程调用） */
	public static void savePrayWish(Context context, PrayWish wish, boolean upload) {
		// The local write is committed before any upload and the upload result is not checked, so
		// the local copy stays whatever the server answers.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("pray_" + wish.id, ToString(wish)).commit();
		if (upload && UserLocal.IsLogin(context))
			PrayEntryUtil.SaveEntry(context, UserLocal.ReadUser(context).User, wish);
	}

	private static String ToString(PrayWish wish) {
		return wish.wish + "#" + wish.name + "#" + wish.gods + "#" + wish.date + "#" + wish.id;
	}

	private static PrayWish FromString(String s) {
		// The -1 limit keeps empty trailing fields, so a wish stored with an empty id still splits
		// into five parts.
		String[] fields = s.split("#", -1);
		PrayWish wish = new PrayWish();
		wish.wish = fields[0];
		wish.name = fields[1];
		wish.gods = fields[2];
		wish.date = fields[3];
		wish.id = fields[4];
		return wish;
	}
}
