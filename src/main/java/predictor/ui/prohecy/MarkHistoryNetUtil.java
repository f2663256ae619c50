/*
 * Reads, saves and deletes mark history on a remote service by filling GET URL templates and
 * reading the response body as a string through Internet.GetStringFromServer. Every call checks
 * connectivity first. Save and delete return 0 when offline, 1 when the body is exactly "1", and 2
 * otherwise. The read returns null, an empty list for "0", or a list parsed by ParseMarkHistory.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import predictor.utilies.Internet;

/**
 * 
 * 该类用于连接网络，然后获取解签历史。
 * 
 */
public class MarkHistoryNetUtil {
	/**
	 * Single key under which all of a user's history is saved.
	 */
	private static final String HistoryKey = "markHistory";
	public static final String BASE_URL = "http://www.prophecy-service.example:2048/WebXmlSources/";
	public static final String SAVE_DATA = BASE_URL
			+ "SaveData.aspx?User=%s&Key=%s&Value=%s";
	public static final String GET_DATA = BASE_URL + "GetData.aspx?User=%s";
	public static final String DELETE_DATA = BASE_URL
			+ "DeleteData.aspx?User=%s&Key=%s";

	public static List<MarkInfoKey> getMarkHistoryData(Context c,
			String User) {

		// Returns null when offline or when the server gives nothing; "0" means no history yet.
		List<MarkInfoKey> list = null;
		if (isNetworkConnected(c)) {
			// The user is encoded with the platform default charset through the one-argument
			// URLEncoder.encode.
			String url = String.format(GET_DATA, URLEncoder.encode(User));
			System.out.println("请求匹配链接：" + url);
			String xml = Internet.GetStringFromServer(url, c);
			// Any body other than null or "0" is treated as XML and parsed.
			if (xml != null && !"0".equals(xml)) {
				ParseMarkHistory parse = new ParseMarkHistory(c,
						new ByteArrayInputStream(xml.getBytes()));
				list = parse.GetMarkHistoryList();
			} else if ("0".equals(xml)) {
				list = new ArrayList<MarkInfoKey>();
			}
		}
		return list;
	}

	/**
	 * Saves one record's toString form under HistoryKey.
	 */
	public static int saveMarkHistory(Context c,
			String User, MarkInfoKey mark) {
		int flag = 0; // 0为未连接网络，1为成功，2为未成功
		if (isNetworkConnected(c)) {
			String url = String.format(SAVE_DATA, URLEncoder.encode(User),
					URLEncoder.encode(HistoryKey),
					URLEncoder.encode(mark.toString()));
			System.out.println("请求匹配链接：" + url);
			String xml = Internet.GetStringFromServer(url, c);
			if (xml != null) {
				if ("1".equals(xml)) {
					flag = 1;
				} else {
					flag = 2;
				}
			} else {
				flag = 2;
			}
		}
		return flag;
	}

	/**
	 * Joins the records with "##" and saves them as one value; for example, two records become
	 * "1#GY#...##2#GG#...". The trailing separator is cut, and an empty list sends an empty value.
	 */
	public static int saveMarkHistory(Context c,
			String User, List<MarkInfoKey> list) {
		int flag = 0; // 0为未连接网络，1为成功，2为未成功
		if (isNetworkConnected(c)) {

			StringBuffer sb = new StringBuffer();
			for (MarkInfoKey k : list) {
				sb.append(k.toString() + "##");
			}
			String re = sb.toString();
			if (re.endsWith("##")) {
				re = re.substring(0, re.length() - 2);
			}
			String url = String.format(SAVE_DATA, URLEncoder.encode(User),
					URLEncoder.encode(HistoryKey), URLEncoder.encode(re));
			System.out.println("请求匹配链接：" + url);
			String xml = Internet.GetStringFromServer(url, c);
			if (xml != null) {
				if ("1".equals(xml)) {
					flag = 1;
				} else {
					flag = 2;
				}
			} else {
				flag = 2;
			}
		}
		return flag;
	}

	/**
	 * Deletes the value stored under key for this user.
	 */
	public static int delEntryData(Context c,
			String User, String key) {
		int flag = 0; // 0为未连接网络，1为成功，2为未成功
		if (isNetworkConnected(c)) {
			String url = String.format(DELETE_DATA, URLEncoder.encode(User),
					URLEncoder.encode(key));
			System.out.println("请求匹配链接：" + url);
			String xml = Internet.GetStringFromServer(url, c);
			if (xml != null) {
				if ("1".equals(xml)) {
					flag = 1;
				} else {
					flag = 2;
				}
			} else {
				flag = 2;
			}
		}
		return flag;
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise returns
	 * whether the active network is available.
	 */
	private static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
