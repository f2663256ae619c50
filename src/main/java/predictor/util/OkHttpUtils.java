/*
 * Sends asynchronous GET requests through one shared OkHttpClient, optionally adding query
 * parameters or one header. Results go to the caller's Callback, which OkHttp invokes on its own
 * background threads.
 */
package predictor.util;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 异步GET；参数按原样拼入地址，需要编码的值由调用方先编码
 */
public class OkHttpUtils {
	private static final OkHttpClient client = new OkHttpClient();

	public static void get(String url, Callback callback) {
		client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
	}

	public static void get(String url, Map<String, String> params, Callback callback) {
		StringBuilder sb = new StringBuilder(url);
		// The separator is found by searching the whole builder, so the first parameter gets '?'
		// unless the url already had one, and each later one gets '&'. For example, "a/b" with k=v
		// and m=n gives "a/b?k=v&m=n".
		for (Map.Entry<String, String> entry : params.entrySet())
			sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=').append(entry.getValue());
		get(sb.toString(), callback);
	}

	public static void get(String url, String headerName, String headerValue, Callback callback) {
		client.newCall(new Request.Builder().url(url).header(headerName, headerValue).build()).enqueue(callback);
	}
}
