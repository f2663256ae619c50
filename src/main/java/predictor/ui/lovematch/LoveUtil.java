/*
 * Builds request URLs from LoveMatchServer.BASE_URL with encoded user names: for the chat list,
 * the collect list, and saving or deleting a match. LoveMatchServer.Get parses the list responses.
 * Save and delete report success only when the response body is exactly "1".
 */
package predictor.ui.lovematch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchServer;
import predictor.utilies.Internet;

/**
 * 红线在服务器上的收藏（flag 1）与聊天（flag 0）名单
 */
public class LoveUtil {
	/**
	 * These templates are filled by String.format. The Flag placeholder is "0" for the chat list
	 * and "1" for the collect list, as getChatList and getCollectList pass; saveMachUser passes
	 * its flag through unchanged.
	 */
	private static final String SAVE = LoveMatchServer.BASE_URL + "SaveLoveMatch.aspx?User=%s&Match=%s&Flag=%s";
	private static final String DELETE = LoveMatchServer.BASE_URL + "DeleteLoveMatch.aspx?User=%s&Match=%s";
	private static final String LIST = LoveMatchServer.BASE_URL + "GetLoveMatchList.aspx?User=%s&Flag=%s";

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when there is no active network or the active one is not connected.
		return info != null && info.isConnected();
	}

	public static List<LoveMatchInfo> getChatList(String me, Context context) {
		return LoveMatchServer.Get(String.format(LIST, LoveMatchServer.Encode(me), "0"), context);
	}

	public static List<LoveMatchInfo> getCollectList(String me, Context context) {
		return LoveMatchServer.Get(String.format(LIST, LoveMatchServer.Encode(me), "1"), context);
	}

	public static boolean saveMachUser(String me, String other, String flag, Context context) {
		// Any other body, null included, returns false.
		return "1".equals(Internet.GetStringFromServer(
				String.format(SAVE, LoveMatchServer.Encode(me), LoveMatchServer.Encode(other), flag), context));
	}

	public static boolean delMachUser(String me, String other, Context context) {
		return "1".equals(Internet.GetStringFromServer(
				String.format(DELETE, LoveMatchServer.Encode(me), LoveMatchServer.Encode(other)), context));
	}
}
