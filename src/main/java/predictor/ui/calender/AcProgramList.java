/*
 * Lists selectable tasks under category headings and opens a date query for the tapped one. Items
 * come from NameExplainUtils.getYiJiList in order. Each tap starts AcQueryDateMarry for the
 * marriage task, or AcQueryDate otherwise, passing the short name and the category.
 */
package predictor.ui.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.calender.chooseday.ChooseMarryDate;
import predictor.xcalendar.NameExplainUtils;

/**
 * 择日：按分类列出可择的事项，点选后查询吉日（嫁娶另有婚嫁择日）
 */
public class AcProgramList extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_child_view);
		boolean isRed = getIntent().getBooleanExtra("isRed", false);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.cal_zeri);
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent);
		String category = null;
		for (final NameExplainUtils.YiJiInfo info : NameExplainUtils.getYiJiList(this)) {
			// A heading is added whenever the category differs from the previous item's, so each
			// category must be kept together or its heading repeats. The first item always gets a
			// heading because category starts as null.
			if (!info.category.equals(category)) {
				category = info.category;
				TextView tvCategory = new TextView(this);
				tvCategory.setText(category);
				tvCategory.setTextColor(getResources().getColor(isRed ? R.color.txt_red : R.color.txt_green));
				llContent.addView(tvCategory);
			}
			TextView tvItem = (TextView) getLayoutInflater().inflate(R.layout.program_item, llContent, false);
			tvItem.setText(info.shortName);
			tvItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The marriage match uses the full name, while the extra carries shortName.
					boolean marry = ChooseMarryDate.PROGRAM.equals(info.name);
					Intent intent = new Intent(AcProgramList.this, marry ? AcQueryDateMarry.class : AcQueryDate.class);
					intent.putExtra("program", info.shortName);
					intent.putExtra("kind", info.category);
					startActivity(intent);
				}
			});
			llContent.addView(tvItem);
		}
	}
}
