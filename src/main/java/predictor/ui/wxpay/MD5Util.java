package predictor.ui.wxpay;

import java.security.MessageDigest;

public class MD5Util {
	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
		"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		// Java bytes are signed. Adding 256 maps -128..-1 to 128..255, so -1 becomes 255 and
		// prints as "ff".
		int n = b;
		if (n < 0)
			n += 256;
		// High nibble first, then low, so each byte always gives two characters and a 16-byte
		// digest gives 32.
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * Returns the lowercase hex MD5 of origin, encoded with charsetName or the
	 * platform default when it is null or empty; on failure returns origin.
	 */
	public static String MD5Encode(String origin, String charsetName) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// With no charset the platform default encoding is used, so non-ASCII input can hash
			// differently per device.
			if (null == charsetName || "".equals(charsetName))
				resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));
			else
				resultString = byteArrayToHexString(md.digest(resultString
					.getBytes(charsetName)));
		} catch (Exception exception) {
		}
		return resultString;
	}

}
