/*
 * Shows the two-hour period for the earthly branch passed in the hour extra. The span arguments
 * are (index*2+23)%24 and index*2, so 子 (index 0) gives 23 and 0, and 午 (index 6) gives 11 and 12.
 * When the from extra is present, the back key also returns to AcFateInput.
 */
package predictor.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import predictor.tw.ui.R;
import predictor.util.MyUtil;
import predictor.utilies.ConstantData;

/**
 * 推算出的出生时辰：AcQuestions传入hour（地支）与from
 */
public class AcHour extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_hour);
		UIControl.InitTitle(this, R.drawable.title_hour);
		// 子时从23:00起，每个时辰两个小时
		int index = "子丑寅卯辰巳午未申酉戌亥".indexOf(getIntent().getStringExtra("hour"));
		((TextView) findViewById(R.id.tvHour)).setText(MyUtil.TranslateChar(ConstantData.DI_ZI_TIME[index], this));
		((TextView) findViewById(R.id.tvTime)).setText(getString(R.string.hour_span, (index * 2 + 23) % 24, index * 2));
	}

	/**
	 * When from is set, GoBack to AcFateInput runs before the default back handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getStringExtra("from") != null) {
			UIControl.GoBack(this, AcFateInput.class);
		}
		return super.onKeyDown(keyCode, event);
	}
}
