package predictor.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地保存的登录状态与用户资料
 */
public class UserLocal {
	private static final String FILE_LOGIN = "file_login";
	private static final String KEY_LOGIN = "key_login";
	private static final String USER_FILE = "user_info";
	private static final String FILE_AGREEMENT = "file_love_agreement";

	public static boolean IsLogin(Context context) {
		return context.getSharedPreferences(FILE_LOGIN, Context.MODE_PRIVATE).getBoolean(KEY_LOGIN, false)
				&& ReadUser(context) != null;
	}

	public static void WriteLogin(boolean isLogin, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_LOGIN, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_LOGIN, isLogin);
		editor.commit();
	}

	/** 用户是否同意了月老红线的协议 */
	public static boolean getAgreement(String user, Context context) {
		return context.getSharedPreferences(FILE_AGREEMENT, Context.MODE_PRIVATE).getBoolean(user, false);
	}

	public static void setAgreement(boolean agree, String user, Context context) {
		context.getSharedPreferences(FILE_AGREEMENT, Context.MODE_PRIVATE).edit().putBoolean(user, agree).commit();
	}

	/** 没有保存的用户时返回null */
	public static UserInfo ReadUser(Context context) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(USER_FILE));
			UserInfo user = (UserInfo) in.readObject();
			in.close();
			return user;
		} catch (Exception e) {
			return null;
		}
	}

	public static void WriteUser(UserInfo user, Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(USER_FILE, Context.MODE_PRIVATE));
			out.writeObject(user);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
