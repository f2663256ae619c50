/*
 * Tests the "new" badge on category labels. ConfigUtils.InitNewKeys loads which labels still show
 * a badge, UIControl.Add puts the badge into a row's "imgTip" value, UIControl.CheckClick records
 * a click, and ConfigUtils.SaveNewKeys stores the result, which the next InitNewKeys reads back.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class ConfigUtilsTest {

	/**
	 * Builds a one-row list through UIControl.Add and returns that row's "imgTip": the new_tip
	 * drawable while the label is still new, 0 otherwise.
	 */
	private Object tip(int label, Context c) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		UIControl.Add(R.drawable.category_calendar, c.getString(label), list);
		return list.get(0).get("imgTip");
	}

	@Test
	public void newKeysShowTipUntilClickedAndSaved() {
		Context c = RuntimeEnvironment.getApplication();
		ConfigUtils.InitNewKeys(c);
		assertEquals(R.drawable.new_tip, tip(R.string.wannianli, c));
		assertEquals(R.drawable.new_tip, tip(R.string.category_pray, c));
		// fate8 shows no badge even before any click.
		assertEquals(0, tip(R.string.fate8, c));

		UIControl.CheckClick(c.getString(R.string.wannianli), c);
		UIControl.CheckClick(c.getString(R.string.fate8), c);
		// Saving and then loading again acts like a restart. Only the clicked new label loses its
		// badge.
		ConfigUtils.SaveNewKeys(c);
		ConfigUtils.InitNewKeys(c);
		assertEquals(0, tip(R.string.wannianli, c));
		assertEquals(R.drawable.new_tip, tip(R.string.category_pray, c));
	}

	@Test
	public void keysAreTiedToTheVersion() {
		Context c = RuntimeEnvironment.getApplication();
		// A key stored with the prefix "1" is not counted as seen by the current version, so the
		// badge still shows.
		c.getSharedPreferences(ConfigUtils.FILE_NEW, Context.MODE_PRIVATE).edit()
				.putString("1" + c.getString(R.string.wannianli), "seen in version 1").commit();
		ConfigUtils.InitNewKeys(c);
		assertEquals(R.drawable.new_tip, tip(R.string.wannianli, c));
	}
}
