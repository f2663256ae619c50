/*
 * Lays out one equal-width column per hour entry, each showing the second character of the hour's
 * name above a good or bad mark.
 */
package predictor.ui.calender;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import predictor.tw.ui.R;
import predictor.xcalendar.HourUtils;

/**
 * 一行十二时辰：地支与吉凶，当前时辰红色
 */
public class TimeListView extends LinearLayout {

	public TimeListView(Context context, List<HourUtils.HourInfo> hours, String currentHour) {
		super(context);
		setOrientation(HORIZONTAL);
		for (HourUtils.HourInfo hour : hours) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(hour.chineseHour.charAt(1) + "\n" + (hour.isGoodTime ? "吉" : "凶"));
			// Hours match on the second character only. A null currentHour highlights none, and
			// every chineseHour needs at least two characters.
			boolean now = currentHour != null && hour.chineseHour.charAt(1) == currentHour.charAt(1);
			tv.setTextColor(getResources().getColor(now ? R.color.txt_red : R.color.txt_gray));
			// A width of 0 with weight 1 splits the row evenly among all hours.
			addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
