/*
 * Performs blocking HTTP GETs with HttpURLConnection and returns the whole body as bytes or as
 * UTF-8 text. Any failure, including a status other than 200, becomes null. Android forbids
 * network calls on the main thread, so callers must run these on a background thread.
 */
package predictor.utilies;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class Internet {
	private static final int TIMEOUT = 15000;

	/** GET请求，失败时返回null */
	public static byte[] GetDataFromServer(String url, Context context) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The connect phase and the read phase each time out after 15 seconds.
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return LocalFile.ReadStream(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs after ReadStream has read the whole body, or after an error.
			if (connection != null)
				connection.disconnect();
		}
	}

	/** GET请求，按UTF-8返回文本，失败时返回null */
	public static String GetStringFromServer(String url, Context context) {
		byte[] data = GetDataFromServer(url, context);
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
