/*
 * Tests the APK download flow in two stages. DownloadApkService.run first shows confirmation
 * dialogs in a fixed order (already installed, then not on Wi-Fi) and starts the service only
 * after the last one is accepted; on Wi-Fi with a package that is not installed, it starts the
 * service at once. The service, started with a DownloadInfo extra, downloads the file, saves it,
 * posts an event on the default EventBus, stops itself and leaves a notification whose tap sends
 * the install broadcast.
 */
package predictor.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import predictor.AppRunner;

@RunWith(AppRunner.class)
public class DownloadApkServiceTest {
	private static final String URL = "http://server.example/download/apk?name=namer.apk";
	/**
	 * The test thread polls for results while the download runs off that thread, so events go into
	 * a thread-safe list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	/**
	 * Receives every String posted on the default bus while this instance is registered.
	 */
	@Subscribe
	public void onEvent(String event) {
		events.add(event);
	}

	private void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected network of type Wi-Fi or mobile; this decides whether the non-Wi-Fi
		// prompt appears.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void confirm(String message) {
		// Checks the newest dialog's message and accepts it, then idles the main looper so the
		// work posted by the click (the next dialog or the service start) runs before the caller
		// asserts.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installedAndMobilePromptsComeBeforeTheDownload() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo namer = new PackageInfo();
		namer.packageName = "predictor.namer";
		shadowOf(app.getPackageManager()).installPackage(namer);
		wifi(false);
		Activity activity = Robolectric.setupActivity(Activity.class);
		DownloadApkService.run(activity, "提示", "不是WiFi网络，继续下载？", "起名", "下载中", URL, "", "predictor.namer");
		// Nothing may start while the already-installed prompt is still open.
		assertNull(shadowOf(app).getNextStartedService());
		confirm("此应用已经安装，是否重新下载安装？");
		assertNull(shadowOf(app).getNextStartedService());
		// The mobile-network prompt comes second; only accepting it starts the service with the
		// given URL.
		confirm("不是WiFi网络，继续下载？");
		Intent service = shadowOf(app).getNextStartedService();
		DownloadApkService.DownloadInfo info = (DownloadApkService.DownloadInfo) service.getSerializableExtra("downloadInfo");
		assertEquals(URL, info.url);

		wifi(true);
		// Clearing earlier dialogs lets a null latest dialog prove this run showed none.
		ShadowDialog.reset();
		DownloadApkService.run(activity, "提示", "不是WiFi网络，继续下载？", "起名", "下载中", URL, "", "predictor.other");
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(DownloadApkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void downloadsWithProgressThenAsksToInstall() throws Exception {
		byte[] apk = new byte[300000];
		// The cast to byte wraps every 256 values, giving a known pattern that the saved file is
		// compared against byte for byte.
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) i;
		// Uploads the bytes to the same URL the service downloads from, so the later comparison
		// checks that the server returns what was posted.
		HttpURLConnection upload = (HttpURLConnection) new URL(URL).openConnection();
		upload.setDoOutput(true);
		upload.setRequestMethod("POST");
		upload.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
		OutputStream out = upload.getOutputStream();
		out.write(apk);
		out.close();
		assertEquals(200, upload.getResponseCode());

		Application app = RuntimeEnvironment.getApplication();
		EventBus.getDefault().register(this);
		try {
			DownloadApkService.DownloadInfo info = new DownloadApkService.DownloadInfo();
			info.title = "起名";
			info.content = "下载中";
			info.url = URL;
			Intent intent = new Intent(app, DownloadApkService.class).putExtra("downloadInfo", info);
			// Robolectric calls onCreate and then onStartCommand directly, with flags 0 and start
			// id 1.
			DownloadApkService service = Robolectric.buildService(DownloadApkService.class, intent).create().startCommand(0, 1).get();
			// Waits up to 200 rounds of 50 ms (about 10 seconds) for the service to stop itself.
			for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++)
				Thread.sleep(50);
			assertEquals("install_app", events.get(0));
			assertTrue(shadowOf(service).isStoppedBySelf());
		} finally {
			// Unregistering in finally keeps this instance off the bus in later tests, even when
			// an assertion fails.
			EventBus.getDefault().unregister(this);
		}
		// The file is saved as lzxz.apk in the app's external Downloads directory, whatever name
		// the URL query carries.
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "lzxz.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = null;
		// Finds the notification titled "点击安装"; if several match, the last one is kept.
		for (Notification shown : shadowOf(nm).getAllNotifications())
			if ("点击安装".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE))))
				done = shown;
		// Its tap intent is the explicit "app_update.broadcast" to UpdateAppReceiver.
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals("app_update.broadcast", install.getAction());
		assertEquals(UpdateAppReceiver.class.getName(), install.getComponent().getClassName());
	}
}
