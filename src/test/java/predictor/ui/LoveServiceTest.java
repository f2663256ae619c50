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

import java.util.Arrays;

import predictor.AppRunner;
import predictor.love.LoveMatchInfo;
import predictor.ui.lovematch.AcMainLoveMatch;

@RunWith(AppRunner.class)
public class LoveServiceTest {

	@Test
	public void matchesRemainingArePostedAndOpenTheNewMatches() {
		Context c = RuntimeEnvironment.getApplication();
		LoveService service = Robolectric.buildService(LoveService.class).create().get();
		service.ShowNotification(Arrays.asList(new LoveMatchInfo(), new LoveMatchInfo()));

		Notification notification = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(LoveService.SHOW_NOTIFICATION);
		assertEquals("月老红线", shadowOf(notification).getContentTitle());
		assertEquals("月老为您牵来2条红线,快快来接", shadowOf(notification).getContentText());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AcMainLoveMatch.class.getName(), open.getComponent().getClassName());
		assertEquals("push", open.getStringExtra("from"));
	}
}
