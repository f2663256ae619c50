/*
 * Accepts a start flag and does nothing with it; calls have no effect.
 */
package predictor.x;

import android.content.Context;

public class PaperUI {

	/**
	 * 灵符状态：本版本不保存灵符状态，调用方（TodayService）忽略其结果与异常
	 */
	public static void startPaperState(Context context, boolean isStart) {
	}
}
