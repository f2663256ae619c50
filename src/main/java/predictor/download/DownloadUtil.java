/*
 * Downloads one URL asynchronously with a shared OkHttp client and streams the body into
 * saveDir/fileName. All listener callbacks run on OkHttp's background thread, not the caller's.
 * Progress is reported at most every 500 ms and on the final byte. Any failure deletes the partial
 * file and reports the exception.
 */
package predictor.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用OkHttp把文件下载到指定目录，回调在下载线程上
 */
public class DownloadUtil {
	private static DownloadUtil instance;
	private final OkHttpClient client = new OkHttpClient();

	public interface OnDownloadListener {
		void onDownloadSuccess(File file);

		/** progress与total为字节数（total未知时为-1），speed为字节每秒 */
		void onDownloading(long progress, long total, long speed);

		void onDownloadFailed(Exception e);
	}

	/**
	 * Synchronized so concurrent first calls still create only one client.
	 */
	public static synchronized DownloadUtil get() {
		if (instance == null)
			instance = new DownloadUtil();
		return instance;
	}

	public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onDownloadFailed(e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				File file = new File(saveDir, fileName);
				try {
					// A non-2xx status is turned into an exception so it takes the same cleanup
					// path as network errors.
					if (!response.isSuccessful())
						throw new IOException("HTTP " + response.code());
					new File(saveDir).mkdirs();
					// contentLength() is -1 when the server sends no length; then only the time
					// throttle triggers reports.
					long total = response.body().contentLength();
					long start = System.currentTimeMillis(), lastReport = 0, sum = 0;
					InputStream in = response.body().byteStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						sum += n;
						long now = System.currentTimeMillis();
						// lastReport starts at 0, so the first chunk always reports.
						if (now - lastReport >= 500 || sum == total) {
							lastReport = now;
							// Average speed since the start, e.g. 1,048,576 bytes after 2,000 ms
							// gives 524,288 B/s. Math.max avoids division by zero in the first
							// millisecond.
							listener.onDownloading(sum, total, sum * 1000 / Math.max(now - start, 1));
						}
					}
					out.close();
					in.close();
					listener.onDownloadSuccess(file);
				} catch (Exception e) {
					// Removes a partial file so a failed download never remains at the target
					// path.
					file.delete();
					listener.onDownloadFailed(e);
				} finally {
					// Closing the response releases the connection in every case.
					response.close();
				}
			}
		});
	}
}
