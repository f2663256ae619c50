/*
 * Static builders that turn CalEntity data into TextViews and LinearLayouts for each section of a
 * calendar page. The two Text helpers fix size, centring and colour: the four-argument form picks
 * red or green by isRed, and the two-argument form is 14sp gray. getAstroTxt and getLunarMonthDay
 * compute strings from numbers, while the other builders format strings already held in CalEntity
 * maps, lists and arrays.
 */
package predictor.ui.calender;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.tw.ui.R;
import predictor.x.DisplayUtil;
import predictor.xcalendar.LuckyGodDirection;
import predictor.xcalendar.Star9;

/**
 * 万年历页面各栏的内容视图
 */
public class ViewUtil {
	/**
	 * Capricorn appears at both ends, so the index can run from 0 for early January to 12 for late
	 * December.
	 */
	private static final String[] ASTROS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座" };
	/** 每月中换星座的日子，1月20日起为水瓶座 */
	private static final int[] ASTRO_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String NONE = "无";

	/**
	 * Base for the coloured texts: isRed selects txt_red, otherwise txt_green.
	 */
	private static TextView Text(Context c, String text, int sp, boolean isRed) {
		TextView tv = new TextView(c);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(c.getResources().getColor(isRed ? R.color.txt_red : R.color.txt_green));
		return tv;
	}

	private static TextView Text(Context c, String text) {
		// Reuses the base for size and gravity, then replaces its colour with gray.
		TextView tv = Text(c, text, 14, false);
		tv.setTextColor(c.getResources().getColor(R.color.txt_gray));
		return tv;
	}

	private static String Join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list)
			sb.append(sb.length() > 0 ? " " : "").append(s);
		return sb.length() == 0 ? NONE : sb.toString();
	}

	/** 当日的日数（大字） */
	public static View getDateImgs(Context c, CalEntity cal, boolean isRed) {
		TextView tv = Text(c, String.valueOf(cal.mapDate.get(CalEntity.DAY)), 96, isRed);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		return tv;
	}

	public static Map<String, String> getAstroTxt(int month, int day) {
		Map<String, String> map = new HashMap<String, String>();
		// month must be 1 to 12. For January 19, 19 is less than ASTRO_DAYS[0] of 20, so the index
		// is 0, Capricorn. January 20 gives index 1, Aquarius. December 22 gives index 12,
		// Capricorn again.
		map.put("astro", ASTROS[day >= ASTRO_DAYS[month - 1] ? month : month - 1]);
		return map;
	}

	public static View getAstroView(Context c, Map<String, Integer> mapDate, boolean isRed) {
		return Text(c, getAstroTxt(mapDate.get(CalEntity.MONTH), mapDate.get(CalEntity.DAY)).get("astro"), 16, isRed);
	}

	/** 农历月日，如“九月廿四”，闰月加“闰” */
	public static String getLunarMonthDay(Context c, int month, int day, boolean isLeap) {
		String[] shi = c.getResources().getStringArray(R.array.lunar_days_shi);
		String[] ge = c.getResources().getStringArray(R.array.lunar_days_ge);
		// Month 1 has its own name, months 2 to 10 index ge directly, and months 11 and 12 become
		// shi[1] plus ge[1] or ge[2].
		String m = month == 1 ? "正" : month <= 10 ? ge[month] : shi[1] + ge[month % 10];
		// Days up to 10 get the 初 prefix. Day 24 becomes shi[2] + ge[4], and day 30 becomes shi[3]
		// + ge[0], so ge needs at least eleven entries and shi at least four.
		String d = day <= 10 ? "初" + ge[day] : shi[day / 10] + ge[day % 10];
		return (isLeap ? "闰" : "") + m + "月" + d;
	}

	public static View getLunarView(Context c, CalEntity cal, boolean isRed) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(Text(c, getLunarMonthDay(c, cal.lunarMonth, cal.lunarDay, cal.isYun), 18, isRed));
		// The first #-separated part of Bazi is the year pillar.
		ll.addView(Text(c, cal.Bazi.split("#")[0] + "年【" + cal.AnimalYear + "年】"));
		return ll;
	}

	/** type 1为吉神，2为凶神 */
	public static View getJiXiongView(Context c, CalEntity cal, int type) {
		// Any type other than 1 shows xiongShen.
		return Text(c, Join(type == 1 ? cal.jiShen : cal.xiongShen));
	}

	public static View getTaiShenView(Context c, String location, String direction) {
		return Text(c, location + "\n" + direction);
	}

	/** bazi为“年#月#日#时” */
	public static View getBaziView(Context c, String bazi) {
		String[] gz = bazi.split("#");
		String[] names = c.getResources().getStringArray(R.array.bazi_pillars);
		LinearLayout ll = new LinearLayout(c);
		// Each pillar is paired with names[i] by position, so bazi_pillars needs at least as many
		// entries as the split yields.
		for (int i = 0; i < gz.length; i++)
			ll.addView(Text(c, gz[i] + "\n" + names[i]), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return ll;
	}

	public static View getJishenDirectionView(Context c, LuckyGodDirection.GoodGodExplainInfo[] gods) {
		StringBuilder sb = new StringBuilder();
		for (LuckyGodDirection.GoodGodExplainInfo god : gods)
			sb.append(sb.length() > 0 ? "\n" : "").append(god.name).append("：").append(god.direction);
		return Text(c, sb.toString());
	}

	public static View getShengxiaoView(Context c, Map<String, String> mapCong, boolean isRed) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(Text(c, mapCong.get(CalEntity.ANIMAL1) + "日冲" + mapCong.get(CalEntity.ANIMAL2), 16, isRed));
		ll.addView(Text(c, "煞" + mapCong.get(CalEntity.DIRECTIONCONG) + " 冲" + mapCong.get(CalEntity.AGECONG)));
		return ll;
	}

	/** 九宫飞星，side为边长(dp) */
	public static View getNumberView(Context c, Star9.StarInfo[][] stars, int side, boolean isRed) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.VERTICAL);
		// side is split into three equal cells and converted from dp to pixels, so each StarInfo
		// row lays out as a row of square cells.
		int cell = DisplayUtil.dip2px(c, side / 3.0f);
		for (Star9.StarInfo[] row : stars) {
			LinearLayout line = new LinearLayout(c);
			for (Star9.StarInfo star : row) {
				// Only the first character of each name shows. Good stars take the isRed colour
				// and the others take the opposite one; with isRed false, good stars are green and
				// bad ones red.
				TextView tv = Text(c, star.name.substring(0, 1), 14, star.isGood ? isRed : !isRed);
				line.addView(tv, new LinearLayout.LayoutParams(cell, cell));
			}
			ll.addView(line);
		}
		return ll;
	}

	public static View getYiJiView(Context c, List<String> list) {
		return Text(c, Join(list));
	}

	/** 中间一栏：日干支及五行、纳音、建除、星宿 */
	public static View getCenterView(Context c, Map<String, String> mapCenter, boolean isRed, boolean screenIs480px) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.VERTICAL);
		// A screen flagged as 480px gets 22sp here instead of 26sp.
		ll.addView(Text(c, mapCenter.get(CalEntity.TIANGAN) + mapCenter.get(CalEntity.DIZHI), screenIs480px ? 22 : 26, isRed));
		ll.addView(Text(c, mapCenter.get(CalEntity.TGELEMENT) + " " + mapCenter.get(CalEntity.DZELEMENT)));
		ll.addView(Text(c, mapCenter.get(CalEntity.NAYIN) + mapCenter.get(CalEntity.NYELEMENT)));
		ll.addView(Text(c, mapCenter.get(CalEntity.GOD12) + mapCenter.get(CalEntity.GOD12ELE) + " "
				+ mapCenter.get(CalEntity.SU28) + mapCenter.get(CalEntity.SU28ELE)));
		return ll;
	}
}
