/*
 * Builds FateWeight from a year, month, day and hour, then reads its result from a raw resource
 * list through GetResult. The boolean sex flag picks a different advantages entry for the same
 * weight, as the two calls on the light bones show.
 */
package predictor.fate;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class FateWeightTest {

	/** The lightest bones (2.1 liang: 己巳 year, fifth month, first day, 丑 hour) and the heaviest (7.1). */
	@Test
	public void bonesWeighFromTheLunarDateAndReadBySex() {
		Context c = RuntimeEnvironment.getApplication();
		FateWeight light = new FateWeight(1989, 5, 1, 1);
		assertArrayEquals(new String[] { "坚韧", "吃苦", "耐劳" }, light.GetResult(true, R.raw.fate_weight_result_list, c).advantages);
		assertArrayEquals(new String[] { "坚强", "贤惠", "温顺" }, light.GetResult(false, R.raw.fate_weight_result_list, c).advantages);
		FateWeight heavy = new FateWeight(1999, 9, 26, 23);
		// The heavy bones give a third, separate set of advantages.
		assertArrayEquals(new String[] { "威望", "贵气", "福厚" }, heavy.GetResult(true, R.raw.fate_weight_result_list, c).advantages);
	}
}
