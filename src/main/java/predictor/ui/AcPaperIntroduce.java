/*
 * Shows the introduction text passed in the intent, converted to traditional characters when that
 * mode is on.
 */
package predictor.ui;

import android.os.Bundle;
import android.widget.TextView;

import predictor.tw.ui.R;
import predictor.utilies.Translation;

/**
 * 符的介绍，文字在extra "introduce"
 */
public class AcPaperIntroduce extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_paper_introduce);
		// In simplified mode, a missing extra is shown as empty text.
		String introduce = getIntent().getStringExtra("introduce");
		if (CommonData.isTrandition())
			introduce = Translation.ToTradition(introduce);
		((TextView) findViewById(R.id.tvIntroduce)).setText(introduce);
	}
}
