package predictor.love;

import java.io.Serializable;
import java.util.Date;

import predictor.user.UserInfo;

public class LoveMatchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public UserInfo userInfo;
	public Date addTime;
}
