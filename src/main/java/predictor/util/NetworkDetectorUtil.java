/*
 * Reports the type of the active, connected network, so callers can tell for example Wi-Fi from
 * mobile data.
 */
package predictor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetectorUtil {

	/** 当前网络类型（ConnectivityManager.TYPE_*），无网络时为-1 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not connected also gives -1, the same as having no network.
		return info == null || !info.isConnected() ? -1 : info.getType();
	}
}
