/*
 * Serializable user profile that UserLocal writes to disk and UserUtils fills from login replies.
 * Copy returns a shallow clone, optionally with both passwords cleared.
 */
package predictor.user;

import java.io.Serializable;
import java.util.Date;

public class UserInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	public String User;
	public String Password;
	public String NickName;
	public String PortraitUrl;
	public String RealName;
	public String QQ;
	public String Email;
	public String Address;
	public String Mobile;
	public String ChatUser;
	public String ChatPassword;
	// 农历生日（含时辰）
	public Date Birthday;
	public int Gender;
	public int Marriage;
	public int Age;

	/** withPassword为false时不带密码 */
	public UserInfo Copy(boolean withPassword) {
		try {
			// clone is shallow, so the copy shares the same Birthday Date object as the original.
			UserInfo info = (UserInfo) clone();
			if (!withPassword) {
				info.Password = null;
				info.ChatPassword = null;
			}
			return info;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
