/*
 * Shows the twelve two-hour periods of one day from a calendar entity passed in the intent, marks
 * the current period, and states its luck, the day's yellow- or black-path star, its nayin element
 * and the clashing animal. onCreate reads the extras, then InitView resolves the shared
 * CalEntity.CurrentHour, calls GenerateView to lay out the hour cells and fill hourMap, and only
 * then looks the current period up in that map. Every displayed string passes through fanyi.
 */
package predictor.ui.calender;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.ShareUtils;
import predictor.utilies.Translation;
import predictor.xcalendar.HourUtils;
import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;

public class AcTimeLuck extends ActivityBase implements View.OnClickListener{
	
	private Button btnBack;
	private TextView tvLuck;
	private TextView tvCurTime;
	private LinearLayout llRow1;
	private LinearLayout llRow2;
	
	/**
	 * The day's XingShen counts as yellow-path when found in this string; the test is a substring
	 * match.
	 */
	private String huangdao = "青龙明堂金匮天德玉堂司命";
	private String heidao = "天刑朱雀白虎天牢玄武勾陈";
	private TextView tvNayin;
	private TextView tvChongsha;
	private TextView tvXingshen;
	
	
	private ConvertUtil.CalEntity2 cal;
	private boolean isRed;
	/**
	 * Maps a branch character (second character of a Chinese hour) to values like "1:00-2:59#吉";
	 * empty until GenerateView runs.
	 */
	private Map<String,String> hourMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_time_luck);
		this.isRed = getIntent().getBooleanExtra("isRed", false);
		// The extras must hold a CalEntity2 under "data"; InitView reads its hourList, XingShen,
		// mapCenter and mapCong.
		this.cal = (ConvertUtil.CalEntity2) getIntent().getSerializableExtra("data");
		this.hourMap = new HashMap<String,String>();
		InitView();
		
		ShareUtils.InitShareWithoutAd(R.id.rlParent, R.id.btnShare, R.id.adView, this);
		
	}
	private void InitView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		tvLuck = (TextView) findViewById(R.id.tvLuck);
		tvCurTime = (TextView) findViewById(R.id.tvCurTime);
		// Only an entity built for today sets the current hour; without one it is worked out here.
		if (CalEntity.CurrentHour == null)
			CalEntity.CurrentHour = XEightUtils.getChineseHour(new XDate(new Date()));
		tvCurTime.setText(CalEntity.CurrentHour);
		llRow1 = (LinearLayout) findViewById(R.id.llRow1);
		llRow2 = (LinearLayout) findViewById(R.id.llRow2);
		GenerateView(this,cal.hourList,CalEntity.CurrentHour,isRed);
		
		
		tvXingshen = (TextView) findViewById(R.id.tvXingshen);
		tvNayin = (TextView) findViewById(R.id.tvNayin);
		tvChongsha = (TextView) findViewById(R.id.tvChongsha);
	
		// hourMap only has entries after GenerateView above, and the key must be a branch present
		// in hourList; part 0 is the time span, part 1 the 吉/凶 verdict.
		String time = hourMap.get(CalEntity.CurrentHour.charAt(1)+"").split("#")[0];
		String luck = hourMap.get(CalEntity.CurrentHour.charAt(1)+"").split("#")[1];
		tvCurTime.setText(fanyi(CalEntity.CurrentHour+"时("+time+")："));
		tvLuck.setText(fanyi(luck));

        // Only an exact 凶 is red; any other verdict is green.
        if ("凶".equals(luck)) {
            tvLuck.setTextColor(getResources().getColor(R.color.txt_red));
        } else {
            tvLuck.setTextColor(getResources().getColor(R.color.txt_green));
        }
		
		
		String xingshen = cal.XingShen;
		String showStr = "";
		if(huangdao.contains(xingshen)){
			showStr = String.format(getString(R.string.huangheidao_yellow),xingshen);
		}else{
			showStr = String.format(getString(R.string.huangheidao_black),xingshen);
		}
		tvXingshen.setText(fanyi(getString(R.string.huangheidao)+":"+showStr));
		
		
		// The maps are read with CalEntity's key constants, so whatever filled them must use the
		// same keys.
		tvNayin.setText(fanyi(String.format(getString(R.string.nayinwuxin), cal.mapCenter.get(CalEntity.NYELEMENT))));
		tvChongsha.setText(fanyi("生肖：冲"+cal.mapCong.get(CalEntity.ANIMAL2)));
		
		changeColor(isRed);
		
	}
	/**
	 * Only ever turns the label red; with false the layout color stays.
	 */
	private void changeColor(boolean isRed) {
		if(isRed){
			tvCurTime.setTextColor(getResources().getColor(R.color.txt_red));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * One cell per hourList entry, each getting an equal share of its row (zero width, weight 1);
	 * cells 0-5 go to the first row, the rest to the second, so twelve periods make two rows of
	 * six.
	 */
	private void GenerateView(Context context,
			List<HourUtils.HourInfo> hourList,String currentHour,boolean isRed) {
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		lp2.weight = 1;
		lp2.rightMargin = 1;

		int startTime = 0,endTime = 0;
		for (int i = 0; i < hourList.size(); i++) {
			HourUtils.HourInfo cur = hourList.get(i);
			LinearLayout llItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.time_item2, null);
			TextView tvHour = (TextView) llItem.findViewById(R.id.tvHour);
			TextView tvTime = (TextView) llItem.findViewById(R.id.tvTime);
			tvHour.setText(fanyi(cur.chineseHour.charAt(1)+""));

			// Period i covers 2i-1 to 2i: for i=0 the start would be -1, so it wraps to 23
			// (23:00-00:59); i=1 gives 01:00-02:59, i=6 gives 11:00-12:59.
			if(i*2-1>0){
				startTime = i*2-1;
			}else{
				startTime = 23;
			}
			endTime = i * 2;
			
			// The label zero-pads hours, while the hourMap value below stays unpadded (1:00-2:59),
			// and that is what the current-time line shows.
			tvTime.setText((startTime<10?"0"+startTime:startTime)+":00-"+(endTime<10?"0"+endTime:endTime)+":59");
			
			hourMap.put(cur.chineseHour.charAt(1)+"", startTime+":00-"+endTime+":59"+"#"+(cur.isGoodTime?"吉":"凶"));
			
			// A cell turns red when its Chinese hour contains the current hour's branch character.
			if(currentHour!=null && cur.chineseHour.contains(currentHour.charAt(1)+"")){
				tvHour.setTextColor(getResources().getColor(R.color.txt_red));
				tvTime.setTextColor(getResources().getColor(R.color.txt_red));
			}
			if (i < 6) {
				llRow1.addView(llItem, lp2);
			} else {
				llRow2.addView(llItem, lp2);
			}
		}
	}
	/**
	 * Converts to traditional characters when the app is set to traditional, otherwise returns the
	 * input unchanged.
	 */
	private String fanyi(String simple){
		String ret;
		if(CommonData.isTrandition()){
			ret = Translation.ToTradition(simple);
		}else{
			ret = simple;
		}
		return ret;
	}
}
