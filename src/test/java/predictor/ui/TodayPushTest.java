/*
 * Follows the daily push from the options screen to the notification and to the screen it opens.
 * The options activity writes its checkbox and time choice into the file_today_push preferences.
 * The test then overwrites the push time with the current hour and sets a star, starts
 * TodayService and waits on the real clock for its notification. The notification's figure is
 * compared with ParseDynamic's result for the same star, and the notification's tap intent is used
 * to build AcToday.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import predictor.AppRunner;
import predictor.dynamic.ParseDynamic;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class TodayPushTest {

	@Test
	public void theOptionsSetThePushThatComesOnceAtTheSetHour() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences pref = app.getSharedPreferences("file_today_push", 0);
		AcTodayOption option = Robolectric.buildActivity(AcTodayOption.class).setup().get();
		CheckBox cbPush = (CheckBox) option.findViewById(R.id.cbPush);
		// The push box starts checked and each click writes the flipped state at once, so the
		// defaults passed to getBoolean do not decide the asserts.
		assertTrue(cbPush.isChecked());
		cbPush.performClick();
		assertFalse(pref.getBoolean("key_today_ispush", true));
		cbPush.performClick();
		assertTrue(pref.getBoolean("key_today_ispush", false));
		ListView lvTime = (ListView) option.findViewById(R.id.lvTime);
		// The time list starts at position 0, and clicking item 5 stores pushTime[5].
		assertEquals(0, lvTime.getCheckedItemPosition());
		shadowOf(lvTime).performItemClick(5);
		assertEquals(AcTodayOption.pushTime[5], pref.getString("key_today_push_time", null));

		// the service looks every 30 s; the push hour is set to the hour it will look in
		Calendar now = Calendar.getInstance();
		// Near the end of an hour, waits into the next one so the hour written below is still
		// current when the service looks. At 59:45 it sleeps 61 − 45 = 16 s and resumes at :01.
		if (now.get(Calendar.MINUTE) == 59 && now.get(Calendar.SECOND) > 20)
			Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
		String hour = String.format("%02d:00", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		pref.edit().putString("key_today_push_time", hour).putString("key_today_star", "virgo").commit();
		TodayService service = Robolectric.buildService(TodayService.class).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits at most 40 s, longer than one 30 s look, and runs main-looper work every 200 ms
		// until a notification is posted.
		long end = System.currentTimeMillis() + 40000;
		while (shadowOf(nm).size() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(200);
		}
		assertEquals(1, shadowOf(nm).size());
		Notification push = shadowOf(nm).getAllNotifications().get(0);
		// The expected figure is the conclusion for virgo today with true as the second argument,
		// and the notification text must contain it followed by %.
		int per = ParseDynamic.GetDayInfo("virgo", true, new Date(), R.raw.color_explain, app).conclusion;
		assertTrue(shadowOf(push).getContentText().toString().contains(per + "%"));
		// once a day: today is marked as pushed
		assertTrue(service.ReadPush(new Date()));

		// a tap opens today's fortune, without the ad
		Intent tap = shadowOf(push.contentIntent).getSavedIntent();
		assertEquals("push", tap.getStringExtra("from"));
		AcToday today = Robolectric.buildActivity(AcToday.class, tap).setup().get();
		assertEquals(View.GONE, today.findViewById(R.id.adView).getVisibility());
	}
}
