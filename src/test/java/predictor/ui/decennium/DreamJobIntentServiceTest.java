/*
 * Checks that enqueueing the dream job twice leaves a single pending job, and that its work
 * broadcasts to the dream receiver. The work is run on its own thread, so the test can interrupt
 * it, stop it the way the job system does, and require the thread to end.
 */
package predictor.ui.decennium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.ui.new_dream.MyDreamReceiver;

@RunWith(AppRunner.class)
public class DreamJobIntentServiceTest {

	@Test
	@SuppressWarnings("deprecation")
	public void queuedOnceThenBroadcastsToTheDreamReceiver() throws Exception {
		// Both enqueues use the same application context, and the scheduler is read from that
		// context, so the count below covers only these two calls.
		Application app = RuntimeEnvironment.getApplication();
		DreamJobIntentService.enqueueWork(app, new Intent());
		DreamJobIntentService.enqueueWork(app, new Intent());
		JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// Two enqueues with one pending job means the second one replaced or merged into the first
		// instead of adding another.
		assertEquals(1, scheduler.getAllPendingJobs().size());

		final DreamJobIntentService service = Robolectric.buildService(DreamJobIntentService.class).create().get();
		// onHandleWork is run off the test thread so that a worker that keeps sleeping cannot
		// block the test; daemon status keeps it from holding the JVM open.
		Thread work = new Thread(() -> service.onHandleWork(new Intent()));
		work.setDaemon(true);
		work.start();
		try {
			// The early interrupt wakes any first sleep, so the broadcast must still be sent even
			// when the worker was interrupted.
			work.interrupt();
			// Polls up to 100 times at 20 ms, which is about two seconds, before reading the first
			// recorded broadcast.
			for (int i = 0; i < 100 && shadowOf(app).getBroadcastIntents().isEmpty(); i++)
				Thread.sleep(20);
			Intent sent = shadowOf(app).getBroadcastIntents().get(0);
			assertEquals(MyDreamReceiver.class.getName(), sent.getComponent().getClassName());

			// the system stops the job: the worker returns instead of sleeping on
			Method stop = JobIntentService.class.getDeclaredMethod("doStopCurrentWork");
			// The method is not public on JobIntentService, so reflection with setAccessible is
			// needed to reach it.
			stop.setAccessible(true);
			stop.invoke(service);
			// A second interrupt wakes the worker after the stop flag is set, so it can see the
			// flag and return within the two-second join.
			work.interrupt();
			work.join(2000);
			assertFalse(work.isAlive());
		} finally {
			// Thread.stop is deprecated, which is why the method suppresses deprecation. It ends a
			// worker that outlived the join, so it does not leak into later tests.
			work.stop();
			service.onDestroy();
		}
	}
}
