/*
 * Exercises TodayService's parts directly. GetTodayData reads the star and gender from preferences
 * and returns the day's figure, which the test checks against ParseDynamic and against the cached
 * day info. ShowNotification posts that figure under SHOW_NOTIFICATION with an intent to AcToday.
 * GetDes picks the text for a figure, and a new start command replaces the polling thread in
 * pushThread once it has ended.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import predictor.AppRunner;
import predictor.dynamic.DynamicIO;
import predictor.dynamic.ParseDynamic;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class TodayServiceTest {

	@Test
	public void pushesTodaysFigureAndOpensToday() {
		TodayService service = Robolectric.buildService(TodayService.class).create().get();
		// The star and the gender go into two separate preference files and are written before
		// GetTodayData runs.
		service.getSharedPreferences("file_today_push", Context.MODE_PRIVATE).edit().putString("key_today_star", "leo").commit();
		service.getSharedPreferences("file_today_gender", Context.MODE_PRIVATE).edit().putString("key_gender", "male").commit();
		int per = service.GetTodayData(service);
		// the figure that the today screen shows for a man
		assertEquals(ParseDynamic.GetDayInfo("leo", false, new Date(), R.raw.color_explain, service).conclusion, per);
		// fetched once, then read from the cache
		assertEquals(per, DynamicIO.ReadDayInfo("leo", new Date(), service).conclusion);

		service.ShowNotification(per);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(TodayService.SHOW_NOTIFICATION);
		assertTrue(shadowOf(n).getContentText().toString().contains(per + "%"));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AcToday.class.getName(), open.getComponent().getClassName());
		assertEquals("push", open.getStringExtra("from"));
	}

	@Test
	public void aStartAfterThePollingEndedPollsAgain() throws Exception {
		ServiceController<TodayService> sc = Robolectric.buildService(TodayService.class).create().startCommand(0, 1);
		// pushThread is private, so reflection reads the thread that each start command leaves
		// there.
		Field f = TodayService.class.getDeclaredField("pushThread");
		f.setAccessible(true);
		Thread ended = (Thread) f.get(sc.get());
		ended.interrupt(); // ends the polling as an exception in it would
		// join waits until the thread has really ended, so the second start command finds a dead
		// thread rather than a live one.
		ended.join();
		sc.startCommand(0, 2);
		Thread polling = (Thread) f.get(sc.get());
		assertTrue(polling.isAlive());
		// Interrupts the new thread so it does not keep polling after the test.
		polling.interrupt();
	}

	@Test
	public void textFollowsTheFigure() {
		TodayService service = Robolectric.buildService(TodayService.class).create().get();
		// −1 gives the generic text and 70 gives the plain figure sentence, while 80 and 50 carry
		// the figure in other wordings.
		assertEquals("快来看看今天的运势吧", service.GetDes(-1));
		assertEquals("今天总运势为70%呢~", service.GetDes(70));
		assertTrue(service.GetDes(80).contains("80%") && !service.GetDes(80).startsWith("今天总运势"));
		assertTrue(service.GetDes(50).contains("50%") && !service.GetDes(50).startsWith("今天总运势"));
	}
}
