/*
 * Shows one match's partner profile through AcUserInfo.ShowUser. It then reveals the match block
 * with the score as a percentage, the reason and the time the match was added.
 */
package predictor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import predictor.love.LoveMatchInfo;
import predictor.tw.ui.R;
import predictor.ui.lovematch.AcUserInfo;

/**
 * 一条红线：对方的资料，匹配指数、理由与牵线时间。extra loveMatchInfo（LoveMatchInfo）与from
 */
public class AcLoveMatchDetail extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_love_match_detail);
		// The extra must be present, since every field below reads from it.
		LoveMatchInfo info = (LoveMatchInfo) getIntent().getSerializableExtra("loveMatchInfo");
		AcUserInfo.ShowUser(this, info, getIntent().getStringExtra("from"));
		// llMatch is made visible here before its fields are filled.
		findViewById(R.id.llMatch).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tvMark)).setText(info.mark + "%");
		((TextView) findViewById(R.id.tvReason)).setText(info.reason);
		((TextView) findViewById(R.id.tvAddTime)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(info.addTime));
	}
}
