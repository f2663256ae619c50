package predictor.ui.lovematch;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 用户头像的本地文件
 */
public class ParseUserPhoto {

	public static void SavePortrait(Bitmap bmp, String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
