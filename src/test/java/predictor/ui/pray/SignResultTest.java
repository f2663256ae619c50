/*
 * Robolectric tests that the two lot result screens, AcSignResult and AcGYSignResult, show the
 * strings passed in their intent extras with the screen's own framing around them.
 */
package predictor.ui.pray;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.mark.GYMarkInfo;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class SignResultTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aTempleLotShowsFromItsExtras() {
		// AcSignResult builds the number line from number, a fixed character, four spaces and
		// level. It puts two full-width spaces before the poem and the explanation. The who extra
		// is not checked.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcSignResult.class).putExtra("who", "关公")
				.putExtra("number", "第一").putExtra("level", "上签").putExtra("title", "开天辟地")
				.putExtra("body", "天开地辟结良缘").putExtra("explain", "诸事大吉");
		AcSignResult result = Robolectric.buildActivity(AcSignResult.class, intent).setup().get();
		assertEquals("第一签    上签", text(result, R.id.tvNumber));
		assertEquals("开天辟地", text(result, R.id.tvTitle));
		assertEquals("　　天开地辟结良缘", text(result, R.id.tvPoem));
		assertEquals("　　诸事大吉", text(result, R.id.tvExplain));
	}

	@Test
	public void aGuanyinLotShowsItsConclusionChanceAndStory() {
		GYMarkInfo info = new GYMarkInfo();
		info.number = "第一签";
		info.level = "上上";
		info.title = "钟离成道";
		info.content = "开天辟地作良缘";
		info.explain = "万事如意";
		info.conclusion = "大吉";
		info.chance = "时来运转";
		info.story = "汉钟离成道";
		// Besides the plain extras, the whole GYMarkInfo goes in the info extra. Conclusion,
		// chance and story have no extras of their own, so they come from it. The number line
		// joins number and level with a hyphen inside full-width brackets.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcGYSignResult.class).putExtra("number", info.number)
				.putExtra("level", info.level).putExtra("title", info.title).putExtra("body", info.content)
				.putExtra("explain", info.explain).putExtra("info", info);
		AcGYSignResult result = Robolectric.buildActivity(AcGYSignResult.class, intent).setup().get();
		assertEquals("【第一签-上上】", text(result, R.id.tvNumber));
		assertEquals("钟离成道", text(result, R.id.tvTitle));
		assertEquals("大吉", text(result, R.id.tvConclusion));
		assertEquals("时来运转", text(result, R.id.tvChance));
		assertEquals("汉钟离成道", text(result, R.id.tvStory));
	}
}
