/*
 * Helpers around the chat service: connection status, a fixed greeting, and mapping a chat account
 * back to the app's user name.
 */
package predictor.x;

import android.content.Context;

import com.easemob.chat.EMChatManager;

import java.util.List;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.love.LoveMatchServer;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

public class ChatUtils {

	/** 是否已登录聊天服务器 */
	public static boolean IsChatLogin() {
		return EMChatManager.getInstance().isConnected();
	}

	/** 打招呼的话 */
	public static String SayHello() {
		return "你好！月老为我们牵了红线，很高兴认识你。";
	}

	/** 聊天账号对应的用户名：先查本地红线列表，再问服务器，都没有时就是聊天账号 */
	public static String getUser(String chatUser, Context context) {
		// Types 1 to 3 of the locally stored match list are searched first, and the account
		// comparison ignores case.
		for (int type = 1; type <= 3; type++)
			for (LoveMatchInfo info : LoveMatchLocal.ReadList(context, false, type))
				if (chatUser.equalsIgnoreCase(info.userInfo.ChatUser))
					return info.userInfo.User;
		UserInfo me = UserLocal.ReadUser(context);
		if (me != null) {
			// The server is asked only when a local user record exists, and the first sender it
			// returns supplies the name.
			List<LoveMatchInfo> list = LoveMatchServer.getSender(me.User, chatUser, context);
			if (list.size() != 0)
				return list.get(0).userInfo.User;
		}
		return chatUser;
	}
}
