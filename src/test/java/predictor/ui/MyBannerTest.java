/*
 * Drives the about screen's banner end to end under Robolectric. Each test first posts an ad list,
 * and sometimes an image, to the ad server through post. open then runs the ad-date step, builds
 * the activity and polls until the banner shows a bitmap. The test checks that bitmap's corner
 * pixel and what a click on the banner starts. banner and picture walk from the adView container
 * to its first child and that child's image switcher, and external storage is reported mounted
 * before each test.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import predictor.AppRunner;
import predictor.tw.ui.R;

/** The banner of the about screen (ShareUtils puts it in adView). */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBannerTest {
	/**
	 * Base path of the ad server; the tests append Ad.aspx, Upload.aspx and Images/ to it.
	 */
	private static final String ADS = "http://ad.example:2047/DivinAdXmlSources/";
	private final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Sends body as the request output to url and fails the test unless the reply code is 200.
	 * setDoOutput makes the connection send the body, and the stream is closed before
	 * getResponseCode asks for the reply.
	 */
	static void post(String url, byte[] body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(body);
		out.close();
		assertEquals(200, http.getResponseCode());
	}

	/** Opens the about screen after the splash's ad-date step and waits for the first picture. */
	private Acaa open() throws Exception {
		MyBanner.WriteServerTime(MyBanner.GetAdDateFromWeb(c), c);
		Acaa ac = Robolectric.setupActivity(Acaa.class);
		// Polls at most 100 rounds, each a 50 ms real sleep plus 50 ms of main-looper time, and
		// leaves as soon as a picture is shown. The real sleep lets background loading run, and
		// idleFor runs the work it posts to the main thread.
		for (int i = 0; i < 100 && picture(ac) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return ac;
	}

	private static ViewGroup banner(Acaa ac) {
		return (ViewGroup) ((ViewGroup) ac.findViewById(R.id.adView)).getChildAt(0);
	}

	private static Bitmap picture(Acaa ac) {
		ImageView img = (ImageView) ((ImageSwitcher) banner(ac).findViewById(R.id.imgSw)).getCurrentView();
		// Returns null while the switcher's current image has no drawable, which is the condition
		// open polls on; otherwise the drawable is cast to BitmapDrawable.
		return img.getDrawable() == null ? null : ((BitmapDrawable) img.getDrawable()).getBitmap();
	}

	@Test
	public void builtInAdsWhenTheServerHasNone() throws Exception {
		// An empty ad list from the server: the banner must fall back to its built-in pictures,
		// whose corner pixel is one of the three listed colors.
		post(ADS + "Ad.aspx?p=Android", "<Ads/>".getBytes("UTF-8"));
		Acaa ac = open();
		int color = picture(ac).getPixel(0, 0);
		assertTrue(Arrays.asList(0xFFC0392B, 0xFF2471A3, 0xFF229954).contains(color));

		// With built-in ads, a click on the banner's first child starts AcShop and passes the shop
		// address in the myUrl extra.
		banner(ac).getChildAt(0).performClick();
		Intent shop = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcShop.class.getName(), shop.getComponent().getClassName());
		assertEquals("http://shop.example", shop.getStringExtra("myUrl"));
	}

	@Test
	public void serverAdsAreCachedAndShown() throws Exception {
		// An 8x8 PNG filled with one color is uploaded, then an ad list naming it as the only ad,
		// so the corner pixel of the shown picture identifies it.
		Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xFF123456);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		post(ADS + "Upload.aspx?name=banner1.png", png.toByteArray());
		post(ADS + "Ad.aspx?p=Android", ("<Ads><Ad Id=\"1\" Type=\"0\" Weight=\"1\" Duration=\"5000\" Action=\"1\""
				+ " TargetUrl=\"http://shop.example/a\" NewUrl=\"http://news.example/a\">"
				+ "<Image Url=\"" + ADS + "Images/banner1.png\"/></Ad></Ads>").getBytes("UTF-8"));
		Acaa ac = open();
		assertEquals(0xFF123456, picture(ac).getPixel(0, 0));
		// The image must also be in the ad cache, and the local ad date must equal the server time
		// that open wrote.
		assertTrue(new File(Config.SD_FILE_AD_CACHE_PATH + "banner1.png").exists());
		assertEquals(MyBanner.ReadServerTime(c), MyBanner.GetAdDateFromLocal(c));

		// With Action 1 the click opens the ad's NewUrl through ACTION_VIEW, not its TargetUrl and
		// not the shop screen.
		banner(ac).getChildAt(0).performClick();
		Intent view = shadowOf(ac).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.example/a", view.getDataString());
	}
}
