/*
 * Turns a user-server result code into text from the user_codes array, falling back to
 * unknown_code with the number when the code is out of range.
 */
package predictor.x;

import android.content.Context;

import predictor.tw.ui.R;

/**
 * 用户服务器返回码的说明
 */
public class UserLoginResultCodeUtils {

	public static String GetDes(int code, Context context) {
		String[] des = context.getResources().getStringArray(R.array.user_codes);
		return code >= 0 && code < des.length ? des[code] : context.getString(R.string.unknown_code, code);
	}
}
