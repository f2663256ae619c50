/*
 * Converts between dp and pixels using the screen density, and reports the screen size and status
 * bar height in pixels.
 */
package predictor.x;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest value for positive input: 10.3 dp at
		// density 2.0 gives 21.1, so 21 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static class DisplaySize {
		public int width;
		public int height;
	}

	/** 屏幕宽高（像素） */
	public static DisplaySize getDisplaySize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DisplaySize size = new DisplaySize();
		size.width = metrics.widthPixels;
		size.height = metrics.heightPixels;
		return size;
	}

	public static int getStatusHeight(Context context) {
		// Looks up the platform dimen by name and returns 0 when the id is 0, meaning not found.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
