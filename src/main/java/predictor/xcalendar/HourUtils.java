/*
 * Builds twelve HourInfo entries for a date's day, one per branch from 子 to 亥. Each hour's ganzhi
 * comes from the day stem. The other fields come from that ganzhi and the day branch, through
 * YellowBlack, NaYin, CongSha and LuckyGodDirection.
 */
package predictor.xcalendar;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import predictor.tw.ui.R;

/**
 * 一日十二时辰的吉凶：时辰的黄黑道值神由日支起（与日值神由月支起同表）
 */
public class HourUtils {
	public static class HourInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 时辰干支 */
		public String chineseHour;
		public boolean isGoodTime;
		public String start;
		public String end;
		public String yellowBlack;
		public String naYin;
		/** 所冲生肖 */
		public String congAnimal;
		/** 喜神方位 */
		public String luckyDirection;
	}

	/** 子时至亥时12项 */
	public static List<HourInfo> getHours(Date date, Context c) {
		String day = XEightUtils.getChineseDay(new XDate(date));
		int dayGan = XEightUtils.GAN.indexOf(day.charAt(0));
		List<HourInfo> list = new ArrayList<HourInfo>();
		for (int i = 0; i < 12; i++) {
			HourInfo info = new HourInfo();
			info.chineseHour = XEightUtils.HourGanZhi(dayGan, i);
			info.yellowBlack = YellowBlack.getGod(day.charAt(1), info.chineseHour.charAt(1), c, R.raw.yellow_black_day);
			info.isGoodTime = YellowBlack.IsGoodYellowBlack(info.yellowBlack);
			// Hour i starts one hour before its even hour: i = 0 gives 23:00 to 00:59, and i = 1
			// gives 01:00 to 02:59.
			int startHour = (i * 2 + 23) % 24;
			info.start = (startHour < 10 ? "0" : "") + startHour + ":00";
			info.end = (i * 2 < 10 ? "0" : "") + i * 2 + ":59";
			info.naYin = NaYin.getNaYin(info.chineseHour, c, R.raw.na_yin);
			info.congAnimal = CongSha.getCongInfo(info.chineseHour).animal2;
			// Takes row 0 of the table, read with the hour's stem instead of the day's.
			info.luckyDirection = LuckyGodDirection.getLuckyGodInfo(info.chineseHour, c, R.raw.ji_shen_direction, 0).goodGods[0].direction;
			list.add(info);
		}
		return list;
	}
}
