/*
 * Wraps the user server's endpoints. Ask builds a GET query from name and value pairs and parses
 * the reply as JSON, and Code reads its Code field, using 0 when there is no answer. Register,
 * GetUserInfo, ModifyUser and ChangePassword are thin calls on top of these two. ModifyUser can
 * also post portrait bytes through UploadPortrait, and GetUserPortrait downloads a portrait and
 * caches it at UserLocal's path.
 */
package predictor.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import predictor.utilies.Internet;
import predictor.utilies.LocalFile;

/**
 * 用户服务器：注册、登录、修改资料与头像。网络请求是同步的，须在子线程里调用。
 * 返回码：1成功，0网络失败，其余见UserLoginResultCodeUtils。
 */
public class UserUtils {
	public static final String SERVER = "http://server.example:8997";
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	public static class LoginUserInfo {
		public int resultCode;
		public UserInfo userInfo;
	}

	/** GET请求，参数为名与值交替；返回服务器的JSON，失败时返回null */
	public static JSONObject Ask(String path, Context context, String... params) {
		try {
			StringBuilder url = new StringBuilder(SERVER).append(path);
			// Parameters come in pairs: ("user","a b","password",null) builds ?user=a+b&password=,
			// and an unpaired trailing name is dropped.
			for (int i = 0; i + 1 < params.length; i += 2)
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			String text = Internet.GetStringFromServer(url.toString(), context);
			// Any exception, including a reply that is not JSON, gives null, which Code turns into
			// 0.
			return text == null ? null : new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	private static int Code(JSONObject answer) {
		return answer == null ? 0 : answer.optInt("Code", 0);
	}

	public static int Register(String user, String password, Context context) {
		return Code(Ask("/User/Register.aspx", context, "user", user, "password", password));
	}

	/** 登录并取得用户资料，成功时resultCode为1 */
	public static LoginUserInfo GetUserInfo(String user, String password, Context context) {
		LoginUserInfo info = new LoginUserInfo();
		JSONObject answer = Ask("/User/Login.aspx", context, "user", user, "password", password);
		info.resultCode = Code(answer);
		// The User object is read only on code 1. The password stored is the one passed in, not
		// one from the reply, and a Birthday that does not parse as yyyy-MM-dd HH:mm becomes null.
		if (info.resultCode == 1) {
			JSONObject u = answer.optJSONObject("User");
			UserInfo userInfo = new UserInfo();
			userInfo.User = user;
			userInfo.Password = password;
			userInfo.NickName = u.optString("NickName");
			userInfo.RealName = u.optString("RealName");
			userInfo.QQ = u.optString("QQ");
			userInfo.Email = u.optString("Email");
			userInfo.Address = u.optString("Address");
			userInfo.Mobile = u.optString("Mobile");
			userInfo.ChatUser = u.optString("ChatUser");
			userInfo.ChatPassword = u.optString("ChatPassword");
			userInfo.PortraitUrl = u.optString("PortraitUrl");
			userInfo.Gender = u.optInt("Gender");
			userInfo.Marriage = u.optInt("Marriage");
			try {
				userInfo.Birthday = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(u.optString("Birthday"));
			} catch (Exception e) {
				userInfo.Birthday = null;
			}
			info.userInfo = userInfo;
		}
		return info;
	}

	/** 修改资料；portraitPath不为null时同时上传该头像文件 */
	public static int ModifyUser(String portraitPath, UserInfo user, Context context) {
		// Birthday uses the same pattern and Locale.US as the parsing in GetUserInfo, so the
		// format matches both ways; a null birthday is sent as an empty value.
		String birthday = user.Birthday == null ? "" : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(user.Birthday);
		int code = Code(Ask("/User/Modify.aspx", context, "user", user.User, "password", user.Password,
				"NickName", user.NickName, "RealName", user.RealName, "QQ", user.QQ, "Email", user.Email,
				"Address", user.Address, "Mobile", user.Mobile, "Birthday", birthday,
				"Gender", String.valueOf(user.Gender), "Marriage", String.valueOf(user.Marriage)));
		// The portrait is uploaded only after the profile change returns 1, and the upload's code
		// then replaces the result.
		if (code == 1 && portraitPath != null)
			code = UploadPortrait(portraitPath, user);
		return code;
	}

	private static int UploadPortrait(String path, UserInfo user) {
		try {
			// A file that cannot be read returns 0 before any connection is opened.
			byte[] data = LocalFile.ReadFile(path);
			if (data == null)
				return 0;
			// user and password go as query parameters, while the POST body carries the raw file
			// bytes as image/jpeg.
			HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "/User/UploadPortrait.aspx?user="
					+ URLEncoder.encode(user.User, "UTF-8") + "&password=" + URLEncoder.encode(user.Password, "UTF-8")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			JSONObject answer = new JSONObject(new String(LocalFile.ReadStream(connection.getInputStream()), "UTF-8"));
			connection.disconnect();
			return Code(answer);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int ChangePassword(UserInfo user, String oldPassword, String newPassword, Context context) {
		return Code(Ask("/User/ChangePassword.aspx", context, "user", user.User, "password", oldPassword, "newPassword", newPassword));
	}

	/** 下载用户头像并缓存到UserLocal.GetUserPortraitFileName，没有头像时返回null */
	public static Bitmap GetUserPortrait(UserInfo user, Context context) {
		try {
			byte[] data = Internet.GetDataFromServer(SERVER + "/User/Portrait.aspx?user=" + URLEncoder.encode(user.User, "UTF-8"), context);
			// A missing or empty download returns null and leaves the cache alone; otherwise the
			// bytes are written to the cache file before they are decoded.
			if (data == null || data.length == 0)
				return null;
			LocalFile.WriteFile(UserLocal.GetUserPortraitFileName(user.User), data);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}
}
