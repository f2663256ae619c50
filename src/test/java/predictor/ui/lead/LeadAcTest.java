/*
 * Opens the guide screen, checks that it records "show240" as "1" in the decision store, and
 * checks that its enter button starts the main screen and finishes the guide.
 */
package predictor.ui.lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.ui.AcMain;
import predictor.ui.decision.MyDecisionUtil;

@RunWith(AppRunner.class)
public class LeadAcTest {

	@Test
	public void enterOpensTheMainScreenAndEndsTheGuide() {
		LeadAc lead = Robolectric.buildActivity(LeadAc.class).setup().get();
		assertEquals("1", MyDecisionUtil.getInstance(lead).get("show240", ""));
		lead.findViewById(R.id.btn_guide_enter).performClick();
		assertEquals(AcMain.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lead.isFinishing());
	}
}
