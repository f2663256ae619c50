/*
 * Parses the Guanyin slip resource after passing it through X.Decode, and returns one slip chosen
 * at random.
 */
package predictor.mark;

import android.content.Context;

import java.util.List;
import java.util.Random;

import predictor.tw.ui.R;
import predictor.utilies.X;

/**
 * 观音签：从raw/gy_mark中随机抽一支
 */
public class ParseGYMark {

	public static GYMarkInfo GetResult(Context context) {
		List<GYMarkInfo> list = ParseGGMark.Parse(X.Decode(context.getResources().openRawResource(R.raw.gy_mark), context),
				GYMarkInfo.class);
		// An empty list makes nextInt(0) throw IllegalArgumentException.
		return list.get(new Random().nextInt(list.size()));
	}
}
