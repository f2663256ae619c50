/*
 * Checks three per-version records of VersionUtils: the what's-new flag, the newest version when
 * the online configuration is empty, and the per-version choice to be reminded.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.utilies.Utilities;

@RunWith(AppRunner.class)
public class VersionUtilsTest {

	@Test
	public void whatsNewOncePerVersion() {
		Context c = RuntimeEnvironment.getApplication();
		assertTrue(VersionUtils.IsFirst(c));
		VersionUtils.SaveFirst(c);
		assertFalse(VersionUtils.IsFirst(c));
		// Removing the current version's key from whats_new, and leaving only a key for version 1,
		// makes IsFirst true again, so the flag is kept per version code.
		c.getSharedPreferences("whats_new", Context.MODE_PRIVATE).edit()
				.remove("isFirst" + Utilities.GetVersionCode(c)).putInt("isFirst1", 0).commit();
		assertTrue(VersionUtils.IsFirst(c));
	}

	@Test
	public void noReminderWithoutNewerVersionOnline() {
		Context c = RuntimeEnvironment.getApplication();
		// the online configuration is empty: the newest version falls back to the floor 153
		assertEquals(153, VersionUtils.getNewestVersion(c));
		assertFalse(VersionUtils.shouldRemind(c));
	}

	@Test
	public void skippedVersionIsNotRemindedAgain() {
		Context c = RuntimeEnvironment.getApplication();
		// readRemind gives true for a version never written; writing false for 170 turns off only
		// 170, and 171 is still reminded.
		assertTrue(VersionUtils.readRemind(170, c));
		VersionUtils.writeRemind(170, false, c);
		assertFalse(VersionUtils.readRemind(170, c));
		assertTrue(VersionUtils.readRemind(171, c));
	}
}
