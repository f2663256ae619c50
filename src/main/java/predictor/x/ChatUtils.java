package predictor.x;

import android.content.Context;

public class ChatUtils {

	/** 聊天账号对应的显示名 */
	public static String getUser(String chatId, Context context) {
		return chatId;
	}
}
