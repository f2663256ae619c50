/*
 * One matchmaking result: the other user, a score with its reason, advantages and the time it was
 * added.
 */
package predictor.love;

import java.io.Serializable;
import java.util.Date;

import predictor.user.UserInfo;

/**
 * 月老红线的一条匹配：对方资料、匹配指数与理由
 */
public class LoveMatchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public UserInfo userInfo;
	public String reason;
	public int mark;
	public String[] advantages;
	public Date addTime;

	/** withPassword为false时不带对方的密码，用于传给别的界面 */
	public LoveMatchInfo Copy(boolean withPassword) {
		LoveMatchInfo info = new LoveMatchInfo();
		info.userInfo = userInfo == null ? null : userInfo.Copy(withPassword);
		info.reason = reason;
		info.mark = mark;
		// The array is cloned so the copy's advantages can change without touching the original;
		// addTime is shared as is.
		info.advantages = advantages == null ? null : advantages.clone();
		info.addTime = addTime;
		return info;
	}
}
