/*
 * Schedules one background job that wakes every five minutes and sends an explicit broadcast to
 * MyDreamReceiver until the system stops it. The static isRunning flag is set in enqueueWork and
 * cleared in onDestroy, so repeat calls while a job is alive queue nothing more.
 */
package predictor.ui.decennium;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import predictor.ui.new_dream.MyDreamReceiver;

public class DreamJobIntentService extends JobIntentService {

    static final int JOB_ID = 10111;

    static boolean isRunning = false;

    public static void enqueueWork(Context context, Intent work) {
        if (isRunning) {
            return;
        }
        isRunning = true;

        Log.e("周公解梦", "-------------------");
        enqueueWork(context, DreamJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Notify the dream receiver every five minutes until the job is stopped
        while (!isStopped()) {
            try {
                // 1000 * 60 * 5 is 300000 ms. An interrupt is only printed, so the loop broadcasts
                // early and then checks isStopped again.
                Thread.sleep(1000 * 60 * 5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendBroadcast(new Intent(DreamJobIntentService.this, MyDreamReceiver.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }
}
