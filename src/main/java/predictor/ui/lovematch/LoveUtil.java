package predictor.ui.lovematch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import predictor.love.LoveMatchInfo;

public class LoveUtil {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static List<LoveMatchInfo> getCollectList(String me, Context context) {
		return new ArrayList<LoveMatchInfo>();
	}

	public static void saveMachUser(String me, String other, String flag, Context context) {
	}
}
