/*
 * Collects app-wide helpers: reading the installed version, assembling the bundled database from
 * raw resource parts, and cropping a bitmap to a circle. Version reads return 0 or "" instead of
 * throwing. CopyDB compares the installed version code with one it saved in the "file_db"
 * preferences, so the database is rebuilt once after each app update.
 */
package predictor.utilies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Utilities {
	// 由raw中的分卷拼成的数据库文件名
	public static final String DB_NAME = "predictor.db";

	public static int GetVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String GetVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 按顺序拼接raw中的分卷，写成应用的数据库文件；同一版本只拷贝一次
	 */
	public static void CopyDB(int[] rawIds, Context context) {
		File db = context.getDatabasePath(DB_NAME);
		String versionKey = "db_version";
		int version = GetVersionCode(context);
		// Both conditions are needed, so a missing file is rebuilt even if its version was
		// recorded.
		if (db.exists() && context.getSharedPreferences("file_db", Context.MODE_PRIVATE).getInt(versionKey, -1) == version)
			return;
		db.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(db);
			byte[] buffer = new byte[8192];
			// The parts are joined byte for byte in array order, and that order must match how the
			// file was split.
			for (int id : rawIds) {
				InputStream in = context.getResources().openRawResource(id);
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				in.close();
			}
			out.close();
			// The version is recorded only after every part is written and the file closed, so an
			// interrupted copy is redone on the next call.
			context.getSharedPreferences("file_db", Context.MODE_PRIVATE).edit().putInt(versionKey, version).commit();
		} catch (Exception e) {
			e.printStackTrace();
			// Deleting the partial file keeps a truncated database from being opened later.
			db.delete();
		}
	}

	/** 裁成圆形头像 */
	public static Bitmap GetRoundBitmap(Bitmap bitmap) {
		// Uses the largest centred square: a 200x100 bitmap gives size 100 and source rect
		// (50,0,150,100).
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
				(bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
		return output;
	}
}
