/*
 * Writes a bitmap to a path as JPEG at quality 90. It creates the parent folders first, and the
 * finally block closes the stream even if compression throws.
 */
package predictor.ui.lovematch;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把头像存成jpg文件
 */
public class ParseUserPhoto {

	public static void SavePortrait(Bitmap bmp, String path) throws Exception {
		File file = new File(path);
		// A bare file name has no parent, so no folders are created for it.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
