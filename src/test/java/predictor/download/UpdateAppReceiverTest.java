/*
 * Checks that the explicit "app_update.broadcast" makes UpdateAppReceiver start a view intent for
 * the APK MIME type. The intent's data must be a content URI for lzxz.apk under the app's
 * FileProvider authority. The provider's static root cache is cleared first so that roots resolved
 * for an earlier test's directories are not reused.
 */
package predictor.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;

@RunWith(AppRunner.class)
public class UpdateAppReceiverTest {

	/** FileProvider keeps each authority's roots in a static cache, which outlives a test's files dir. */
	public static void freshFileProvider() throws Exception {
		// Reflection on the private static sCache field; clearing the map forces the roots to be
		// resolved again.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void installBroadcastOpensTheInstallerThroughTheFileProvider() throws Exception {
		freshFileProvider();
		Application app = RuntimeEnvironment.getApplication();
		Intent broadcast = new Intent("app_update.broadcast").setComponent(new ComponentName(app, UpdateAppReceiver.class));
		app.sendBroadcast(broadcast);
		// Idling the main looper delivers the broadcast, so the receiver's activity start is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content://predictor.tw.ui.fileProvider/download/lzxz.apk", install.getData().toString());
	}
}
