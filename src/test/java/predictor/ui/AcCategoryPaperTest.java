/*
 * Tests the paper list screen. The unfiltered list has eight entries, and the category buttons
 * filter it: two money papers with 招财符 first, and a love filter led by 和合符. The introduce button
 * sends the introduction text as an extra, and the shop button sends the URL produced by MyBanner.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.paper.PaperInfo;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AcCategoryPaperTest {

	@Test
	public void listsPapersByCategoryAndOpensIntroduceAndShop() {
		Activity papers = Robolectric.setupActivity(AcCategoryPaper.class);
		ListView list = (ListView) papers.findViewById(R.id.lvPaper);
		assertEquals(8, list.getAdapter().getCount());
		papers.findViewById(R.id.btnMoney).performClick();
		// The list view is looked up again after filtering, and its adapter is read anew, so
		// either updated data or a replaced adapter passes.
		list = (ListView) papers.findViewById(R.id.lvPaper);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("招财符", ((PaperInfo) list.getAdapter().getItem(0)).name);
		papers.findViewById(R.id.btnLove).performClick();
		assertEquals("和合符", ((PaperInfo) list.getAdapter().getItem(0)).name);

		papers.findViewById(R.id.btnIntroduce).performClick();
		Intent introduce = shadowOf(papers).getNextStartedActivity();
		assertEquals(AcPaperIntroduce.class.getName(), introduce.getComponent().getClassName());
		// The introduce extra must start with a fixed opening sentence.
		assertTrue(introduce.getStringExtra("introduce").startsWith("符是道教传统的法物"));
		papers.findViewById(R.id.btnShop).performClick();
		Intent shop = shadowOf(papers).getNextStartedActivity();
		assertEquals(AcShop.class.getName(), shop.getComponent().getClassName());
		// The myUrl extra must equal what MyBanner returns for false and this activity.
		assertEquals(MyBanner.getTaobaoShop(false, papers), shop.getStringExtra("myUrl"));
	}
}
