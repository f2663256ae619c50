/*
 * Tests LoveService: the notification it posts for waiting matches, and the restart of its push
 * thread after that thread's loop has ended. Push threads are found by scanning every live thread
 * for PushThread instances and removing those that were alive before the service started.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import predictor.AppRunner;
import predictor.love.LoveMatchInfo;
import predictor.ui.lovematch.AcMainLoveMatch;

@RunWith(AppRunner.class)
public class LoveServiceTest {

	@Test
	public void matchesRemainingArePostedAndOpenTheNewMatches() {
		Context c = RuntimeEnvironment.getApplication();
		LoveService service = Robolectric.buildService(LoveService.class).create().get();
		// Two empty match objects are enough; the notification text only uses how many there are.
		service.ShowNotification(Arrays.asList(new LoveMatchInfo(), new LoveMatchInfo()));

		Notification notification = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(LoveService.SHOW_NOTIFICATION);
		assertEquals("月老红线", shadowOf(notification).getContentTitle());
		assertEquals("月老为您牵来2条红线,快快来接", shadowOf(notification).getContentText());
		// getSavedIntent shows which screen the notification's PendingIntent opens and with what
		// extras.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AcMainLoveMatch.class.getName(), open.getComponent().getClassName());
		assertEquals("push", open.getStringExtra("from"));
	}

	/** A push thread whose loop has ended (here by an interrupt) is started afresh by the next start. */
	@Test
	public void aStartAfterThePushLoopEndedStartsItAgain() throws Exception {
		// Threads that already exist are recorded first, so push threads left by other services
		// are not counted.
		Set<Thread> before = pushThreads();
		ServiceController<LoveService> service = Robolectric.buildService(LoveService.class).create().startCommand(0, 1);
		Set<Thread> mine = pushThreads();
		mine.removeAll(before);
		// next() assumes that the first start launched one new push thread; it throws if none was
		// launched.
		Thread push = mine.iterator().next();
		push.interrupt();
		// Waits up to 5 seconds for the interrupted loop to end before starting the service again.
		push.join(5000);
		service.startCommand(0, 2);
		mine = pushThreads();
		mine.removeAll(before);
		// Exactly one new live push thread after the second start: the ended thread was replaced
		// and no second one runs beside it.
		assertEquals(1, mine.size());
		service.destroy();
	}

	private static Set<Thread> pushThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof LoveService.PushThread && t.isAlive())
				threads.add(t);
		return threads;
	}
}
