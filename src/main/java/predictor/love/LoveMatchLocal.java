/*
 * Stores matchmaking lists as Java-serialized files in app-private storage: one file per type (1,
 * 2, 3), with a separate blacklist variant of each. A per-day counter of matches fetched is kept
 * in SharedPreferences. The read, write and clear methods are synchronized on the class, so file
 * access through them does not interleave.
 */
package predictor.love;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地的红线列表：1收藏、2聊天、3牵线（black为true时是黑名单），以及每天可牵的红线数
 */
public class LoveMatchLocal {
	private static final int[] TYPES = { 1, 2, 3 };
	/** 每天最多牵来的红线数 */
	public static final int DAY_COUNT = 10;
	private static final String FILE_COUNT = "file_love_match_count";

	private static String FileName(boolean black, int type) {
		// For example, black true and type 2 gives "love_match_2_black".
		return "love_match_" + type + (black ? "_black" : "");
	}

	/** 没有保存时返回空列表 */
	@SuppressWarnings("unchecked")
	public static synchronized List<LoveMatchInfo> ReadList(Context context, boolean black, int type) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(FileName(black, type)));
			List<LoveMatchInfo> list = (List<LoveMatchInfo>) in.readObject();
			in.close();
			return list;
		} catch (Exception e) {
			// A missing or unreadable file gives an empty list.
			return new ArrayList<LoveMatchInfo>();
		}
	}

	/** mode为Context.MODE_PRIVATE时覆盖，Context.MODE_APPEND时加在原列表之后 */
	public static synchronized void WriteList(List<LoveMatchInfo> list, Context context, int mode, boolean black, int type) {
		// Appending reads the old list first; ReadList's class lock is reentrant, so calling it
		// from here does not block.
		List<LoveMatchInfo> all = mode == Context.MODE_APPEND ? ReadList(context, black, type) : new ArrayList<LoveMatchInfo>();
		all.addAll(list);
		try {
			// The file is always rewritten whole, because a second serialized stream added to the
			// end would not be read back by ReadList's single readObject.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FileName(black, type), Context.MODE_PRIVATE));
			out.writeObject(all);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 聊天账号是否已在收藏、聊天或牵线列表中 */
	public static boolean IsSenderInList(String sender, Context context) {
		// Only the non-blacklist files are searched.
		for (int type : TYPES)
			for (LoveMatchInfo info : ReadList(context, false, type))
				if (info.userInfo.ChatUser != null && info.userInfo.ChatUser.equalsIgnoreCase(sender))
					return true;
		return false;
	}

	public static synchronized void ClearAll(Context context) {
		for (int type : TYPES) {
			context.deleteFile(FileName(false, type));
			context.deleteFile(FileName(true, type));
		}
		context.getSharedPreferences(FILE_COUNT, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** 今天还能牵来的红线数 */
	public static int GetRemainCount(Context context) {
		int used = context.getSharedPreferences(FILE_COUNT, Context.MODE_PRIVATE).getInt(Today(), 0);
		// Never negative, even when more than DAY_COUNT were used.
		return Math.max(0, DAY_COUNT - used);
	}

	static void AddUsedCount(int count, Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_COUNT, Context.MODE_PRIVATE);
		// clear() drops earlier days' keys, so only today's count is kept.
		pref.edit().clear().putInt(Today(), pref.getInt(Today(), 0) + count).commit();
	}

	private static String Today() {
		// The day boundary follows the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
