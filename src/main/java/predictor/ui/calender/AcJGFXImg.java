/*
 * Shows the day's nine-star grid and an explanation for each star. The CalEntity2 and the colour
 * flag come from the intent extras. The grid view is drawn 240 dp square and centred, followed by
 * an ExplainView listing every star, row by row.
 */
package predictor.ui.calender;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.x.DisplayUtil;
import predictor.xcalendar.NameExplainUtils;
import predictor.xcalendar.Star9;

/**
 * 九宫飞星：当日九宫图及各星吉凶
 */
public class AcJGFXImg extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_child_view);
		Bundle bundle = getIntent().getExtras();
		ConvertUtil.CalEntity2 cal = (ConvertUtil.CalEntity2) bundle.getSerializable("data");
		boolean isRed = bundle.getBoolean("isRed");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.cal_star9);
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent);
		// The side is in dp: it is converted for the layout size and passed unchanged to
		// getNumberView.
		int side = 240;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, side), DisplayUtil.dip2px(this, side));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		llContent.addView(ViewUtil.getNumberView(this, cal.stars, side, isRed), params);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (Star9.StarInfo[] row : cal.stars) {
			for (Star9.StarInfo star : row) {
				NameExplainUtils.TermInfo info = NameExplainUtils.getTermExplain(star.name, this);
				// Each label is the star name with 吉 or 凶 appended. A star with the same name and
				// verdict as an earlier one overwrites that row instead of adding a new one.
				map.put(star.name + (star.isGood ? "（吉）" : "（凶）"), info == null ? "" : info.explain);
			}
		}
		llContent.addView(new ExplainView(this, isRed, map));
	}
}
