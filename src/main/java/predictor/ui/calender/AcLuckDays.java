/*
 * Lists the chosen lucky days for a task over a date range. The intent gives StartDate, EndDate,
 * people and program, plus BaziMan and BaziWoman for marriage. The chooser's result is sorted and
 * turned into one ExplainView row per day, or into a single message when no day qualifies.
 */
package predictor.ui.calender;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.calender.chooseday.ChooseCommonDate;
import predictor.ui.calender.chooseday.ChooseMarryDate;

/**
 * 择日结果：按AcQueryDate或AcQueryDateMarry所给的日期范围与八字选出吉日，分高者在前
 */
public class AcLuckDays extends ActivityBase {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_child_view);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Date start = (Date) getIntent().getSerializableExtra("StartDate");
		Date end = (Date) getIntent().getSerializableExtra("EndDate");
		List<Date> people = (List<Date>) getIntent().getSerializableExtra("people");
		String program = getIntent().getStringExtra("program");
		Date baziMan = (Date) getIntent().getSerializableExtra("BaziMan");
		ChooseCommonDate choose;
		// A BaziMan extra alone selects the marriage chooser with the marriage standard file;
		// otherwise the common chooser uses program with the common standard file.
		if (baziMan != null)
			choose = new ChooseMarryDate(start, end, (Date) getIntent().getSerializableExtra("BaziWoman"), baziMan, people,
					R.raw.choose_marry_day_standare, this);
		else
			choose = new ChooseCommonDate(start, end, people, program, R.raw.choose_common_day_standare, this);
		List<ChooseCommonDate.ChooseDayInfo> list = choose.getChooseGoodDay(this);
		// reverseOrder flips ChooseDayInfo's own ordering and sorts the list in place.
		Collections.sort(list, Collections.reverseOrder());

		((TextView) findViewById(R.id.tvTitle)).setText(String.format(getString(R.string.query_what_date), program));
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent);
		// When no day is found, only the message is shown and no list is built.
		if (list.isEmpty()) {
			TextView tv = new TextView(this);
			tv.setText(String.format(getString(R.string.can_not_queryed_date), program));
			llContent.addView(tv);
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (ChooseCommonDate.ChooseDayInfo info : list) {
			StringBuilder sb = new StringBuilder();
			// The explanations are joined with no separator.
			for (ChooseCommonDate.MarkInfo mark : info.standareList)
				sb.append(mark.explain);
			String title = sdf.format(info.date) + " " + String.format(getString(R.string.luck_day_mark), info.getMark());
			// Days scoring at least RECOMMEND_MARK get the recommend suffix in their heading.
			if (info.getMark() >= ChooseCommonDate.RECOMMEND_MARK)
				title += getString(R.string.luck_day_recommend);
			map.put(title, sb.toString());
		}
		// The colour flag is always false on this screen.
		llContent.addView(new ExplainView(this, false, map));
	}
}
