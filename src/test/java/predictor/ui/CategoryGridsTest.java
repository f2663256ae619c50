/*
 * Checks that each tile of three second-level category grids starts the expected activity, in grid
 * order. Each test builds one grid activity and compares the list of screens that tapAll collects
 * against a fixed list of classes.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.ui.lovematch.AcLocalLovematch;

/** The second-level grids: each tile opens its screen. */
@RunWith(AppRunner.class)
public class CategoryGridsTest {

	/** Taps every tile in turn and returns the screens started. */
	static List<Class<?>> tapAll(Activity ac) throws Exception {
		// Every grid screen must use R.id.gv for its grid.
		GridView gv = (GridView) ac.findViewById(R.id.gv);
		List<Class<?>> opened = new ArrayList<Class<?>>();
		for (int i = 0; i < gv.getCount(); i++) {
			gv.performItemClick(null, i, i);
			// getNextStartedActivity takes one queued intent, so each tap is matched with the
			// screen it started.
			Intent started = shadowOf(ac).getNextStartedActivity();
			// A tile that starts nothing adds null. The list therefore always has one entry per
			// tile, and a silent tile shows up as null in the comparison.
			opened.add(started == null ? null : Class.forName(started.getComponent().getClassName()));
		}
		return opened;
	}

	@Test
	public void moreOpensItsNineScreens() throws Exception {
		Activity ac = Robolectric.setupActivity(AcCategoryMore.class);
		// AcWordInput is opened from both the More grid and the Mark grid.
		assertEquals(Arrays.asList(AcCategoryMatch.class, AcBabyInput.class, AcLocalLovematch.class,
				AcCategoryApperance.class, AcNewCompass.class, AcPartInput.class, AcBaby.class, AcWordInput.class,
				AcMobileInput.class), tapAll(ac));
	}

	@Test
	public void matchOpensItsFourScreens() throws Exception {
		Activity ac = Robolectric.setupActivity(AcCategoryMatch.class);
		assertEquals(Arrays.asList(AcBloodMatchResult.class, AcStartMatchResult.class, AcNameMatchResult.class,
				AcAnimalMatchResult.class), tapAll(ac));
	}

	@Test
	public void markListsItsFiveScreens() throws Exception {
		Activity ac = Robolectric.setupActivity(AcCategoryMark.class);
		assertEquals(Arrays.asList(AcGYMarkInput.class, AcGGMarkInput.class, AcMZMarkInput.class,
				AcHDXMarkInput.class, AcWordInput.class), tapAll(ac));
	}
}
