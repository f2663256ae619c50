/*
 * Displays one drawn fortune slip: number, level, title, poem and explanation come from intent
 * extras, while conclusion, chance and story always come from the serialized GYMarkInfo extra. In
 * traditional-script mode every field is instead read from that info object and converted, and the
 * poem and explanation are reflowed by insert before display.
 */
package predictor.ui.pray;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import predictor.mark.GYMarkInfo;
import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.utilies.Translation;

public class AcGYSignResult extends ActivityBase {
	/**
	 * Defaults are overwritten from the intent in InitView and can become null when an extra is
	 * missing.
	 */
	private String number = "";
	private String level = "";
	private String title = "";
	private String body = "";
	private String explain = "";
	/**
	 * Read unconditionally for conclusion, chance and story, so the intent must carry it or
	 * InitView fails.
	 */
	private GYMarkInfo info;
	private TextView tvNumber, tvTitle, tvPoem, tvExplain, tvConclusion, tvChance, tvStory;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gy_sign_result);
		InitView();
		TitleUtil.addNewBackBtn(this);

	}

	private void InitView() {
		number =           getIntent().getStringExtra("number");
		level =            getIntent().getStringExtra("level");
        title =            getIntent().getStringExtra("title");
        body =             getIntent().getStringExtra("body");
        explain =          getIntent().getStringExtra("explain");
        info =          (GYMarkInfo) getIntent().getSerializableExtra("info");
        tvNumber =         (TextView)   findViewById(R.id.tvNumber);
        // In traditional mode the info object wins over the plain extras, so both sources must
        // describe the same slip.
        if (CommonData.isTrandition()) number =     Translation.ToTradition(info.number);
        if (CommonData.isTrandition()) level =      Translation.ToTradition(info.level);
        tvNumber.setText("【" + number + "-" + level + "】");

        tvTitle =           (TextView)   findViewById(R.id.tvTitle);
        if (CommonData.isTrandition()) title =     Translation.ToTradition(info.title);
        tvTitle.setText(title);

        tvPoem =           (TextView)   findViewById(R.id.tvPoem);
        if (CommonData.isTrandition()) body =      Translation.ToTradition(info.content);
        tvPoem.setText(insert(body));

        tvExplain =        (TextView)   findViewById(R.id.tvExplain);
        if (CommonData.isTrandition()) explain =   Translation.ToTradition(info.explain);
        tvExplain.setText(insert(explain));

        tvConclusion =     (TextView)   findViewById(R.id.tvConclusion);
        // Converts the info object's own fields in place, unlike the fields above, which are
        // copied into locals.
        if (CommonData.isTrandition()) info.conclusion =   Translation.ToTradition(info.conclusion);
        tvConclusion.setText(info.conclusion);

        tvChance =         (TextView)   findViewById(R.id.tvChance);
        if (CommonData.isTrandition()) info.chance =      Translation.ToTradition(info.chance);
        tvChance.setText(info.chance);

        tvStory =          (TextView)   findViewById(R.id.tvStory);
        if (CommonData.isTrandition()) info.story =       Translation.ToTradition(info.story);
        tvStory.setText(info.story);

        ShareUtils.InitShare(R.id.rlParent, R.id.btnShare,R.id.adView,this);
        ((ImageView)findViewById(R.id.imgTitle)).setBackgroundResource(R.drawable.title_gy);
	}

	public String insert(String str) {
		String dealStr = "";
		try {
			str = str.replace('　', '#');// 全角空格先替换为#作为分隔标记
			int first = str.indexOf('#');
			String tmp = str.substring(first+1);
			// 第二个分隔符处换行
			int second = tmp.indexOf('#')+first+1;
			char [] cs = str.toCharArray();
			cs[second] = '\n';
			System.out.println(cs.toString());
			String ab= String.valueOf(cs);
			dealStr = ab.replace("#", "  ");
		} catch (Exception e) {
			e.printStackTrace();
			return str;
		}
		return dealStr;
	}
}
