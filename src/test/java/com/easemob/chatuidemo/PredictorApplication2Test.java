/*
 * Under AppRunner, checks that PredictorApplication2.getInstance() returns the running application
 * and that the image loader is initialised. It also checks that holiday data becomes available,
 * marking the first date as a holiday and the second as not.
 */
package com.easemob.chatuidemo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.ui.calender.Holiday;
import predictor.ui.calender.PreShareHoliday;

@RunWith(AppRunner.class)
public class PredictorApplication2Test {

	@Test
	public void startFetchesFestivalsAndStartsChatAndImages() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		assertSame(c, PredictorApplication2.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		Holiday holiday = null;
		// Polls up to 100 times at 50 ms, about five seconds, since the holiday data appears only
		// some time after start.
		for (int i = 0; i < 100 && holiday == null; i++) {
			Thread.sleep(50);
			holiday = PreShareHoliday.getHoliday(c, "2026-10-01", false);
		}
		assertNotNull(holiday);
		assertTrue(holiday.isHoliday);
		assertFalse(PreShareHoliday.getHoliday(c, "2026-10-10", false).isHoliday);
	}
}
