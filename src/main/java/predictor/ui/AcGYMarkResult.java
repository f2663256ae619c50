/*
 * Displays a Guanyin lot's number, level, title, poem, explanation, conclusion, chance and story,
 * converted to traditional characters when that mode is on. It then wires up sharing and the back
 * button.
 */
package predictor.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import predictor.mark.GYMarkInfo;
import predictor.tw.ui.R;
import predictor.utilies.Translation;

/**
 * 观音签解签：AcMarkDlg带来的info，否则AcGYMarkInput刚抽到的签
 */
public class AcGYMarkResult extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gy_mark_result);
		GYMarkInfo info = (GYMarkInfo) getIntent().getSerializableExtra("info");
		// Without an info extra, the static AcGYMarkInput.info is used, so that screen must have
		// set it first.
		if (info == null)
			info = AcGYMarkInput.info;
		((TextView) findViewById(R.id.tvNumber)).setText(fanyi("【" + info.number + "-" + info.level + "】"));
		((TextView) findViewById(R.id.tvTitle)).setText(fanyi(info.title));
		((TextView) findViewById(R.id.tvPoem)).setText(fanyi(info.content));
		((TextView) findViewById(R.id.tvExplain)).setText(fanyi(info.explain));
		((TextView) findViewById(R.id.tvConclusion)).setText(fanyi(info.conclusion));
		((TextView) findViewById(R.id.tvChance)).setText(fanyi(info.chance));
		((TextView) findViewById(R.id.tvStory)).setText(fanyi(info.story));
		((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.title_gy);
		ShareUtils.InitShare(R.id.rlParent, R.id.btnShare, R.id.adView, this);
		TitleUtil.addBackBtn(this);
	}

	/**
	 * In simplified mode the text is returned unchanged.
	 */
	private String fanyi(String s) {
		return CommonData.isTrandition() ? Translation.ToTradition(s) : s;
	}
}
