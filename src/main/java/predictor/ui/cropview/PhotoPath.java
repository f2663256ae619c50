/*
 * Turns an image Uri into a file path. A file Uri gives its path directly, a content Uri is
 * queried for the media DATA column, and any other scheme or a failed query yields null.
 */
package predictor.ui.cropview;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由图片的Uri得到文件路径
 */
public class PhotoPath {

	/** file与content的Uri；得不到时返回null */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst())
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			} catch (Exception e) {
			} finally {
				// Closes the cursor whether the query found a path, found nothing or threw. Errors
				// are swallowed and end as null.
				if (cursor != null)
					cursor.close();
			}
		}
		return null;
	}
}
