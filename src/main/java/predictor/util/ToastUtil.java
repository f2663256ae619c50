/*
 * Shows a short toast of text converted by MyUtil.TranslateChar, using the application context so
 * no activity is needed.
 */
package predictor.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.easemob.chatuidemo.PredictorApplication2;

public class ToastUtil {

	/** 可在任意线程调用，在主线程显示 */
	public static void makeText(final String text) {
		// Posting to the main looper lets background threads call this, while the toast is built
		// and shown on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PredictorApplication2 app = PredictorApplication2.getInstance();
				Toast.makeText(app, MyUtil.TranslateChar(text, app), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
