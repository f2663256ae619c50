package predictor.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;

@RunWith(AppRunner.class)
public class UpdateAppReceiverTest {

	@Test
	public void installBroadcastOpensTheInstallerThroughTheFileProvider() {
		Application app = RuntimeEnvironment.getApplication();
		Intent broadcast = new Intent("app_update.broadcast").setComponent(new ComponentName(app, UpdateAppReceiver.class));
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content://predictor.tw.ui.fileProvider/download/lzxz.apk", install.getData().toString());
	}
}
