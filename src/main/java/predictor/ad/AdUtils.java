/*
 * Derives a cache file name from an image URL: the text after the last slash, or the whole string
 * when there is no slash.
 */
package predictor.ad;

public class AdUtils {

	/** 图片地址在缓存目录中的文件名：地址的最后一段 */
	public static String GetFileShortName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
