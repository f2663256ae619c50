/*
 * Fixed storage paths, built once when the class loads, all under a predictor folder on external
 * storage; each folder path ends in a slash so file names append directly.
 */
package predictor.ui;

import android.os.Environment;

public class Config {
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/predictor/";
	// 广告缓存目录
	public static final String SD_FILE_AD_CACHE_PATH = SD_PATH + "ad/";
	// 头像目录与文件
	public static final String PORTAIT_PATH = SD_PATH + "portrait/";
	public static final String PORTAIT_FILE_NAME = PORTAIT_PATH + "portrait.jpg";
}
