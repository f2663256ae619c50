/*
 * Hands MD5 hashing to MD5Util, with the text encoded as UTF-8 first.
 */
package predictor.util;

import predictor.ui.wxpay.MD5Util;

public class MD5 {

	/** 小写十六进制的MD5 */
	public static String getMD5(String text) {
		return MD5Util.MD5Encode(text, "UTF-8");
	}
}
