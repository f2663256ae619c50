/*
 * Chat SDK login callback that reports the outcome to a Handler, as message 1 for success or 2 for
 * failure. On success it first stores the app user name as currentUserNick and saves the chat
 * account name and password in the application, and only then sends message 1.
 */
package predictor.ui.lovematch;

import android.content.Context;
import android.os.Handler;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.PredictorApplication2;

import predictor.user.UserLocal;

/**
 * 聊天登录的回调：成功时记下聊天账号并发1给handler，失败时发2
 */
public class OnEmLogin implements EMCallBack {
	private static final int LOGIN_OK = 1;
	private static final int LOGIN_FAIL = 2;
	private String chatUser, chatPwd;
	private Handler handler;
	private Context context;

	public OnEmLogin(String chatUser, String chatPwd, Handler handler, Context context) {
		this.chatUser = chatUser;
		this.chatPwd = chatPwd;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onSuccess() {
		PredictorApplication2.currentUserNick = UserLocal.ReadUser(context).User;
		PredictorApplication2.getInstance().setUserName(chatUser);
		PredictorApplication2.getInstance().setPassword(chatPwd);
		handler.sendEmptyMessage(LOGIN_OK);
	}

	@Override
	public void onError(int code, String message) {
		handler.sendEmptyMessage(LOGIN_FAIL);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
