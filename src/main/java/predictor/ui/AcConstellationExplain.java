/*
 * Shows one constellation's image, title and explanation, all chosen by intent extras, and adds
 * the back button to the title bar.
 */
package predictor.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import predictor.tw.ui.R;
import predictor.util.MyUtil;
import predictor.utilies.ConstantData;

/**
 * 星座详解：调用者传入星座图片resId、标题title与序号order（白羊座为0）；解释取自raw中constellation_explain的第order行
 */
public class AcConstellationExplain extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_constellation_explain);
		UIControl.InitTitle(this, R.drawable.title_start);
		TitleUtil.addBackBtn(this);
		((ImageView) findViewById(R.id.img)).setImageResource(getIntent().getIntExtra("resId", 0));
		((TextView) findViewById(R.id.tv)).setText(MyUtil.TranslateChar(getIntent().getStringExtra("title"), this));
		// A missing order defaults to 0, the first line. The leading spaces added below indent the
		// first line of the paragraph.
		String explain = ConstantData.ReadLines(R.raw.constellation_explain, this).get(getIntent().getIntExtra("order", 0));
		((TextView) findViewById(R.id.tvExplain)).setText("        " + MyUtil.TranslateChar(explain, this));
	}
}
