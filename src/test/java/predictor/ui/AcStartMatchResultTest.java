/*
 * Tests the sign-pair screen AcStartMatchResult. Go without two picked signs only shows a toast.
 * Each side's image opens AcStartItem for a result. Once both are picked, the percentage, star
 * rating and explanation come from Matcher.GetStarResult. A second test checks Matcher's table
 * across all twelve signs.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.match.Matcher;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AcStartMatchResultTest {

	/** Picks a sign in AcStartItem for the side tapped, and hands the result back. */
	private void pick(AcStartMatchResult match, int viewId, int position) {
		match.findViewById(viewId).performClick();
		// Each image must start AcStartItem for a result. The picker's result code and intent are
		// then delivered back by hand through receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(match).getNextStartedActivityForResult();
		assertEquals(AcStartItem.class.getName(), started.intent.getComponent().getClassName());
		AcStartItem picker = Robolectric.buildActivity(AcStartItem.class, started.intent).setup().get();
		GridView gv = (GridView) picker.findViewById(R.id.gv);
		gv.performItemClick(null, position, 0);
		assertTrue(picker.isFinishing());
		shadowOf(match).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void bothSignsGiveTheRatingAndExplanation() {
		AcStartMatchResult match = Robolectric.buildActivity(AcStartMatchResult.class).setup().get();
		match.findViewById(R.id.btnGo).performClick();
		assertEquals("您必须先选择配对对象", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, match.findViewById(R.id.tvRate).getVisibility());

		pick(match, R.id.imgYou, 0);
		// Grid positions follow the order of the sign list in the next test, so 0 and 9 are 白羊座
		// and 摩羯座. The order of the pair does not matter because the lookup is symmetric.
		pick(match, R.id.imgHe, 9);
		match.findViewById(R.id.btnGo).performClick();

		int attraction = Matcher.GetStarResult("摩羯座", "白羊座").attraction;
		assertEquals("配对指数：" + attraction + "%", ((TextView) match.findViewById(R.id.tvRate)).getText().toString());
		// The rating is attraction × 0.08, so 75% gives 6.0 stars; the 0.05 tolerance absorbs
		// rounding.
		assertEquals(attraction * 0.08f, ((RatingBar) match.findViewById(R.id.rbRate)).getRating(), 0.05f);
		assertTrue(((TextView) match.findViewById(R.id.tvExplain)).getText().toString().contains("白羊座热情冲动，摩羯座务实上进"));
	}

	@Test
	public void everyPairOfSignsHasOneResultInEitherOrder() {
		Robolectric.buildActivity(AcStartMatchResult.class).setup();
		String[] signs = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
		for (String a : signs)
			for (String b : signs) {
				// == compares identity here, so both orders must return the very same result
				// object. Every rate must lie between 1 and 100.
				assertTrue(a + b, Matcher.GetStarResult(a, b) == Matcher.GetStarResult(b, a));
				int rate = Matcher.GetStarResult(a, b).attraction;
				assertTrue(a + b + rate, rate > 0 && rate <= 100);
			}
		// A sign name outside the twelve gives null rather than a result.
		assertEquals(null, Matcher.GetStarResult("白羊座", "魔羯座"));
	}
}
