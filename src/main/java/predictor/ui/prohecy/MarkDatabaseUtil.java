/*
 * Reads lots from the mark table of the app database named Utilities.DB_NAME, opened read-only,
 * and attaches each lot's question and answer rows from the question table. Both lookups go
 * through query, which opens and closes the database on every call. On error it returns whatever
 * it read before the failure.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import predictor.utilies.Utilities;

/**
 * 签库：启动页拷贝的数据库中的mark与question表
 */
public class MarkDatabaseUtil {

	/** 某座寺庙(GY, GG, HDX, MZ, YL)的全部签 */
	public static List<MyMarkInfo> getMarkInfos(Context c, String type) {
		// Lots come back ordered by number.
		return query(c, "type=?", new String[] { type });
	}

	/** 按签号与类型找回保存的签，没有时返回null */
	public static MyMarkInfo getMarkInfoById(Context c, MarkInfoKey key) {
		List<MyMarkInfo> list = query(c, "type=? AND number=?", new String[] { key.type, String.valueOf(key.num) });
		// If type and number match more than one row, only the first match is returned.
		return list.isEmpty() ? null : list.get(0);
	}

	public static int getVersion(Context c) {
		return Utilities.GetVersionCode(c);
	}

	private static List<MyMarkInfo> query(Context c, String where, String[] args) {
		List<MyMarkInfo> list = new ArrayList<MyMarkInfo>();
		SQLiteDatabase db = null;
		try {
			// NO_LOCALIZED_COLLATORS lets the database open without depending on an
			// android_metadata locale table.
			db = SQLiteDatabase.openDatabase(c.getDatabasePath(Utilities.DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Cursor cursor = db.query("mark", new String[] { "type", "number", "level", "name", "poem", "poem_explain",
					"explanation", "story" }, where, args, null, null, "number");
			while (cursor.moveToNext()) {
				MyMarkInfo info = new MyMarkInfo();
				info.type = cursor.getString(0);
				info.number = cursor.getInt(1);
				info.level = cursor.getString(2);
				info.name = cursor.getString(3);
				info.poem = cursor.getString(4);
				info.poemExplain = cursor.getString(5);
				info.explain = cursor.getString(6);
				info.story = cursor.getString(7);
				info.queList = new ArrayList<MyQuestion>();
				// One question query runs per lot, matched by type and number and kept in rowid
				// order, so a temple with n lots costs n+1 queries.
				Cursor q = db.query("question", new String[] { "question", "answer" }, "type=? AND number=?",
						new String[] { info.type, String.valueOf(info.number) }, null, null, "rowid");
				while (q.moveToNext()) {
					MyQuestion que = new MyQuestion();
					que.question = q.getString(0);
					que.answer = q.getString(1);
					info.queList.add(que);
				}
				q.close();
				list.add(info);
			}
			cursor.close();
		} catch (Exception e) {
			// The lots read before the failure are still returned, and the finally block closes
			// the database on every path.
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}
}
