/*
 * Shows a slip picked elsewhere, read from the serializable "info" extra as a CommonMarkInfo, with
 * its number and level, title, poem and explanation in four text views. Each is converted to
 * traditional characters when CommonData.isTrandition() is set, and the screen then wires sharing
 * and the back button.
 */
package predictor.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import predictor.mark.CommonMarkInfo;
import predictor.tw.ui.R;
import predictor.utilies.Translation;

public class AcGGMarkResult extends ActivityBase{
	private CommonMarkInfo info;	
	private TextView tvNumber;
	private TextView tvTitle;
	private TextView tvPoem;
	private TextView tvExplain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gg_mark_result);
		InitView();
	}
	
	/**
	 * The "info" extra must be present; its text fields are overwritten in place on info before
	 * being shown.
	 */
	private void InitView(){
		info = (CommonMarkInfo)getIntent().getSerializableExtra("info");
		
		tvNumber = (TextView)findViewById(R.id.tvNumber);
		if(CommonData.isTrandition())info.Number = Translation.ToTradition(info.Number);
		if(CommonData.isTrandition())info.Level = Translation.ToTradition(info.Level);
		tvNumber.setText("【第" + info.Number + "签-" + info.Level +"签】");
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		if(CommonData.isTrandition())info.Title = Translation.ToTradition(info.Title);		
		tvTitle.setText(info.Title);
		
		tvPoem = (TextView)findViewById(R.id.tvPoem);
		if(CommonData.isTrandition())info.Poem = Translation.ToTradition(info.Poem);
		tvPoem.setText(insert(info.Poem));
		
		
		// Each line after a break gets six spaces, and the first line gets four from the prefix
		// below, so the explanation reads as an indented block; this runs before the conversion,
		// on the stored text.
		info.Explain = info.Explain.replace("\n", "\n      ");
		tvExplain = (TextView)findViewById(R.id.tvExplain);
		if(CommonData.isTrandition())info.Explain = Translation.ToTradition(info.Explain);
		tvExplain.setText("    " + insert(info.Explain));
		
		ShareUtils.InitShare(R.id.rlParent,R.id.btnShare,R.id.adView,this);
		ImageView imgTitle = (ImageView) findViewById(R.id.imgTitle);
		imgTitle.setImageResource(R.drawable.title_gg);
		TitleUtil.addBackBtn(this);
	}
	
	/**
	 * Returns the text as given, so the poem and explanation keep their own line breaks.
	 */
	public String insert(String s) {
		return s;
	}	
}
