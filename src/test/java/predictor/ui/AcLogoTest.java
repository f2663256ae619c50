/*
 * Checks the splash screen AcLogo. It must take at least a second, finish, and open
 * AcCategoryMain. It must also start three services in a fixed order, create the app database, and
 * store the server time that MyBanner fetches. Under a Traditional Chinese locale it must also
 * load the dictionary that Translation converts with.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import predictor.AppRunner;
import predictor.utilies.Translation;
import predictor.utilies.Utilities;

@RunWith(AppRunner.class)
public class AcLogoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the splash until it starts the next screen; returns that screen's intent. */
	private Intent runSplash(long[] took) throws Exception {
		long start = System.currentTimeMillis();
		ActivityController<AcLogo> logo = Robolectric.buildActivity(AcLogo.class).setup();
		Intent next = null;
		// Polls for up to 100 rounds, about five seconds in all. Each round sleeps 50 ms of real
		// time and advances the main looper by 50 ms, so both background work and posted delays
		// can finish. The loop stops as soon as an activity has been started.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(app).getNextStartedActivity();
		}
		// took is a one-element array so the caller receives the elapsed wall time alongside the
		// returned intent.
		took[0] = System.currentTimeMillis() - start;
		assertTrue(logo.get().isFinishing());
		return next;
	}

	@Test
	public void splashPreparesAndHandsOverToHome() throws Exception {
		long[] took = new long[1];
		Intent next = runSplash(took);
		assertEquals(AcCategoryMain.class.getName(), next.getComponent().getClassName());
		assertTrue(took[0] >= 1000);
		String[] services = new String[3];
		for (int i = 0; i < 3; i++)
			services[i] = shadowOf(app).getNextStartedService().getComponent().getShortClassName();
		assertEquals(Arrays.asList("predictor.ui.TodayService", "predictor.ui.PrayService", "predictor.ui.LoveService"),
				Arrays.asList(services));
		assertTrue(app.getDatabasePath(Utilities.DB_NAME).exists());
		long serverDate = MyBanner.GetAdDateFromWeb(app);
		// The stored server time may be written after the hand-over, so this waits up to about
		// five seconds for it to match the fetched value.
		for (int i = 0; i < 100 && MyBanner.ReadServerTime(app) != serverDate; i++)
			Thread.sleep(50);
		assertEquals(serverDate, MyBanner.ReadServerTime(app));
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalModeLoadsTheDictionary() throws Exception {
		// The zh-rTW qualifier alone puts the app into traditional mode. The splash run then
		// provides the dictionary that the conversion below relies on.
		assertTrue(CommonData.isTrandition());
		runSplash(new long[1]);
		assertEquals("今日運勢", Translation.ToTradition("今日运势"));
	}
}
