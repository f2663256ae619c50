/*
 * Keeps login state and the profile on the device. The login flag and an apply flag live in
 * file_login preferences, and the UserInfo is a Java-serialized object in the private file
 * user_info. Love agreement flags are stored per user, and the portrait is a jpg under external
 * storage. IsLogin needs both the login flag and a readable saved user.
 */
package predictor.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import predictor.utilies.Utilities;

/**
 * 本地保存的登录状态与用户资料
 */
public class UserLocal {
	private static final String FILE_LOGIN = "file_login";
	private static final String KEY_LOGIN = "key_login";
	private static final String KEY_APPLY = "key_apply";
	private static final String USER_FILE = "user_info";
	private static final String FILE_AGREEMENT = "file_love_agreement";

	public static boolean IsLogin(Context context) {
		// A true flag alone is not enough: if user_info is missing or cannot be read, IsLogin
		// returns false.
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
			// Any failure, including a missing file or a deserialization error, yields null.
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
			// Each call overwrites user_info; errors are printed and not reported to the caller.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(USER_FILE, Context.MODE_PRIVATE));
			out.writeObject(user);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 用户头像在SD卡上的缓存文件 */
	public static String GetUserPortraitFileName(String user) {
		// For user "abc" the path is the external storage root followed by /Predictor/abc.jpg.
		return Environment.getExternalStorageDirectory().getPath() + "/Predictor/" + user + ".jpg";
	}

	public static void DeletePortrait(String user) {
		new File(GetUserPortraitFileName(user)).delete();
	}

	/** 显示缓存的头像，没有时显示默认图片；isRound为圆形头像 */
	public static void ShowMyPortrait(String user, ImageView img, boolean isRound, int defaultRes, Context context) {
		// A null user, or a missing or undecodable file, falls back to defaultRes.
		Bitmap bmp = user == null ? null : BitmapFactory.decodeFile(GetUserPortraitFileName(user));
		if (bmp == null)
			img.setImageResource(defaultRes);
		else
			img.setImageBitmap(isRound ? Utilities.GetRoundBitmap(bmp) : bmp);
	}

	/**
	 * The apply flag shares file_login with the login flag under its own key, and an unset flag
	 * reads as false.
	 */
	public static boolean ReadApply(Context context) {
		return context.getSharedPreferences(FILE_LOGIN, Context.MODE_PRIVATE).getBoolean(KEY_APPLY, false);
	}

	public static void WriteApply(boolean apply, Context context) {
		context.getSharedPreferences(FILE_LOGIN, Context.MODE_PRIVATE).edit().putBoolean(KEY_APPLY, apply).commit();
	}
}
