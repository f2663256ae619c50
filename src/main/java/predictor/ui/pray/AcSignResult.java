/*
 * Shows one drawn lot from intent extras: its number and level, title, poem body and explanation,
 * each converted with Translation.ToTradition when traditional mode is on. The "who" extra picks
 * the header image from a map keyed by five god names. Sharing is set up last, after all text is
 * in place.
 */
package predictor.ui.pray;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.utilies.Translation;

public class AcSignResult extends ActivityBase {

	private String who="";
	
	private String number="";
	private String level="";
	private String title="";
	private String body="";
	private String explain="";
	
	private ImageView imgTitle;
	/**
	 * Maps each supported god name to its title drawable; "who" must be one of these five keys.
	 */
	private Map<String, Integer> imgs;
	private TextView tvNumber,tvTitle,tvPoem,tvExplain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sign_result);
		who=getIntent().getStringExtra("who");
		imgs = new HashMap<String, Integer>();
		imgs.put("关公", R.drawable.title_gg);
		imgs.put("观音", R.drawable.title_gy);
		imgs.put("妈祖", R.drawable.title_mz);
		imgs.put("黄大仙", R.drawable.title_hdx);
		imgs.put("月老", R.drawable.title_yl);
		InitView();
		TitleUtil.addNewBackBtn(this);
	}

	private void InitView() {
		number=getIntent().getStringExtra("number");
		level=getIntent().getStringExtra("level");
		title=getIntent().getStringExtra("title");
		body=getIntent().getStringExtra("body");
		explain=getIntent().getStringExtra("explain");
		
		tvNumber=(TextView)findViewById(R.id.tvNumber);
		if(CommonData.isTrandition()){
			number=Translation.ToTradition(number);
		}
		if(CommonData.isTrandition()){
			level=Translation.ToTradition(level);
		} 
		// The number and level are joined around "签" with spaces, after both are converted.
		tvNumber.setText(number+"签    "+level);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		if(CommonData.isTrandition()){
			title=Translation.ToTradition(title);
		}
		tvTitle.setText(title);
		tvPoem=(TextView)findViewById(R.id.tvPoem);
		if(CommonData.isTrandition()){
			body=Translation.ToTradition(body);
		}
		// Full-width spaces indent the first line; insert returns its argument as is.
		tvPoem.setText("　　" + insert(body));
		tvExplain=(TextView)findViewById(R.id.tvExplain);
		if(CommonData.isTrandition()){
			explain=Translation.ToTradition(explain);
		}
		tvExplain.setText("　　" + insert(explain));
		imgTitle=(ImageView)findViewById(R.id.imgTitle);
		imgTitle.setBackgroundResource(imgs.get(who));
		
		ShareUtils.InitShare(R.id.rlParent,R.id.btnShare,R.id.adView, this);
	}
	/**
	 * Returns the string unchanged, so poem and explanation appear exactly as passed.
	 */
	public String insert(String s){
		return s;
	}
}
