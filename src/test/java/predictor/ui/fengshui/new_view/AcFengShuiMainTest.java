/*
 * Drives the feng shui main screen through its YEAR extra. The year picks the intro text and the
 * banner art, and it is passed on to the room screen that the room and office buttons start. open
 * builds the activity, and text and banner read back the two views the assertions compare.
 */
package predictor.ui.fengshui.new_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AcFengShuiMainTest {

	/**
	 * A null year leaves the YEAR extra off entirely, which tests the case where the extra is
	 * missing.
	 */
	private AcFengShuiMain open(String year) {
		Intent intent = new Intent();
		if (year != null)
			intent.putExtra("YEAR", year);
		return Robolectric.buildActivity(AcFengShuiMain.class, intent).setup().get();
	}

	private String text(AcFengShuiMain activity) {
		return ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
	}

	private int banner(AcFengShuiMain activity) {
		// The shadow reports the drawable resource the ImageView was inflated from, so the test
		// compares resource ids, not bitmaps.
		return shadowOf(((ImageView) activity.findViewById(R.id.iv_new_fengshui_main_office_banner)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void yearChoosesIntroAndArt() {
		AcFengShuiMain y2025 = open("2025");
		assertTrue(text(y2025).contains("2025年（乙巳年）"));
		assertEquals(R.drawable.new_fengshui_main_office_banner, banner(y2025));
		// Only "2025" selects the newer content. A missing year, the year before it and the year
		// after it all fall back to the 2024 intro and the older banner.
		for (String other : new String[] { null, "2024", "2026" }) {
			AcFengShuiMain activity = open(other);
			assertTrue(text(activity).contains("2024年（甲辰年）"));
			assertEquals(R.drawable.ord_fengshui_main_office_banner, banner(activity));
		}
	}

	@Test
	public void roomAndOfficeOpenTheRoomScreen() {
		AcFengShuiMain activity = open("2025");
		activity.findViewById(R.id.img_room).performClick();
		Intent room = shadowOf(activity).getNextStartedActivity();
		assertEquals(AcFengShuiRoom.class.getName(), room.getComponent().getClassName());
		// Each default is the opposite of the expected value, so a missing isOffice extra makes
		// the assertion fail.
		assertFalse(room.getBooleanExtra("isOffice", true));
		assertEquals("2025", room.getStringExtra("YEAR"));
		// getNextStartedActivity consumes the room intent above, so this call reads only the
		// office intent.
		activity.findViewById(R.id.img_office).performClick();
		Intent office = shadowOf(activity).getNextStartedActivity();
		assertTrue(office.getBooleanExtra("isOffice", false));
		assertEquals("2025", office.getStringExtra("YEAR"));
	}
}
