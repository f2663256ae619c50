/*
 * Shows the explanation for one tapped row of a day's almanac. The intent carries the day as a
 * CalEntity2 in data, the tapped view id in from and a colour choice in isRed. onCreate picks a
 * title and fills an ordered label-to-text map for that row, then hands it to ExplainView. Term,
 * Terms and YiJi look texts up through NameExplainUtils, using an empty string when none is found.
 */
package predictor.ui.calender;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.xcalendar.LuckyGodDirection;
import predictor.xcalendar.NameExplainUtils;

/**
 * 万年历某一栏的详解，from为所点栏目的id
 */
public class AcChildView extends ActivityBase {
	private ConvertUtil.CalEntity2 cal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_child_view);
		boolean isRed = getIntent().getBooleanExtra("isRed", false);
		cal = (ConvertUtil.CalEntity2) getIntent().getSerializableExtra("data");
		// 0, or any id not listed below, falls to the default case, which shows the day's stem and
		// branch, elements, twelve-god entry and mansion.
		int from = getIntent().getIntExtra("from", 0);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Insertion order sets the row order; a repeated key overwrites its text but keeps its
		// first place.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		int title;
		switch (from) {
		case R.id.rlLunal:
			title = R.string.cal_lunar;
			// The date is formatted with the default locale. The lunar line takes its year from
			// the part of Bazi before the first #.
			map.put(getString(R.string.cal_solar), new SimpleDateFormat("yyyy年MM月dd日").format(cal.date) + " " + cal.week);
			map.put(getString(R.string.cal_lunar), cal.Bazi.split("#")[0] + "年"
					+ ViewUtil.getLunarMonthDay(this, cal.lunarMonth, cal.lunarDay, cal.isYun) + "【" + cal.AnimalYear + "年】");
			break;
		case R.id.llJishen:
			title = R.string.cal_jishen;
			Terms(map, cal.jiShen);
			break;
		case R.id.llXiongshen:
			title = R.string.cal_xiongshen;
			Terms(map, cal.xiongShen);
			break;
		case R.id.llTaishen:
			title = R.string.cal_taishen;
			map.put(cal.taiShenDes, Term(getString(R.string.cal_taishen)));
			break;
		case R.id.llBazi:
			title = R.string.cal_bazi;
			String[] names = getResources().getStringArray(R.array.bazi_pillars);
			String[] bazi = cal.Bazi.split("#");
			// names must have at least as many entries as Bazi has #-separated parts.
			for (int i = 0; i < bazi.length; i++)
				map.put(names[i], bazi[i]);
			break;
		case R.id.llJishenDirection:
			title = R.string.cal_jishen_direction;
			for (LuckyGodDirection.GoodGodExplainInfo god : cal.goodGodExplainInfo)
				map.put(god.name, god.direction);
			break;
		case R.id.rlChongSha:
			title = R.string.cal_chongsha;
			// The label joins the clash animals and the direction: animals A and B with direction
			// D read A日冲B 煞D.
			map.put(cal.mapCong.get(CalEntity.ANIMAL1) + "日冲" + cal.mapCong.get(CalEntity.ANIMAL2) + " 煞"
					+ cal.mapCong.get(CalEntity.DIRECTIONCONG), Term(getString(R.string.cal_chongsha)));
			break;
		case R.id.llShengxiao:
			title = R.string.cal_sanhe;
			map.put(cal.luckAnimal[0] + " " + cal.luckAnimal[1], Term(getString(R.string.cal_sanhe)));
			break;
		case R.id.llXingshen:
			title = R.string.cal_xingshen;
			map.put(cal.XingShen, Term(cal.XingShen));
			break;
		case R.id.rlYi:
			title = R.string.cal_yi;
			YiJi(map, cal.yiList);
			break;
		case R.id.rlJi:
			title = R.string.cal_ji;
			YiJi(map, cal.jiList);
			break;
		default:
			title = R.string.cal_center;
			String god12 = cal.mapCenter.get(CalEntity.GOD12);
			map.put(cal.mapCenter.get(CalEntity.TIANGAN) + cal.mapCenter.get(CalEntity.DIZHI) + "日",
					cal.mapCenter.get(CalEntity.TGELEMENT) + " " + cal.mapCenter.get(CalEntity.DZELEMENT) + "，"
							+ cal.mapCenter.get(CalEntity.NYELEMENT));
			map.put(god12 + "日", Term(god12));
			// The mansion row has no explanation text.
			map.put(cal.mapCenter.get(CalEntity.SU28) + "宿", "");
			break;
		}
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		((LinearLayout) findViewById(R.id.llContent)).addView(new ExplainView(this, isRed, map));
	}

	private String Term(String name) {
		NameExplainUtils.TermInfo info = NameExplainUtils.getTermExplain(name, this);
		// A null lookup gives empty text, so the row still shows.
		return info == null ? "" : info.explain;
	}

	private void Terms(LinkedHashMap<String, String> map, List<String> names) {
		for (String name : names)
			map.put(name, Term(name));
		// An empty list still gives one row with no label and the cal_none text.
		if (names.isEmpty())
			map.put("", getString(R.string.cal_none));
	}

	/**
	 * Unlike Terms, an empty list adds no rows here.
	 */
	private void YiJi(LinkedHashMap<String, String> map, List<String> names) {
		for (String name : names) {
			NameExplainUtils.YiJiInfo info = NameExplainUtils.getYiJiExplain(name, this);
			map.put(name, info == null ? "" : info.explain);
		}
	}
}
