/*
 * Computes a date's year, month, day and hour ganzhi once, at construction, and keeps its 宜忌 in a
 * YiJi. The other getters pass the stored day or month ganzhi, or the date, to the xcalendar
 * classes with fixed raw table ids. Methods that take a Context read raw tables through RawTable.
 */
package predictor.xcalendar;

import android.content.Context;

import java.util.Date;
import java.util.List;

import fate.power.ReUtils;
import predictor.tw.ui.R;

/**
 * 一日的黄历：八字、神煞、宜忌、冲煞、九星、纳音、建除、星宿、时辰，均由公式与raw表算出
 */
public class SuperDay {
	private static final String SAN_HE = "申子辰巳酉丑寅午戌亥卯未";
	private static final String LIU_HE = "丑子亥戌酉申未午巳辰卯寅";

	/**
	 * The date as given. getShaDirection, getShaAge, getAnimal28, getStar9 and getHours recompute
	 * from it.
	 */
	private Date date;
	private XDate xd;
	private String year, month, day, hour;
	private YiJi yiJi;

	public SuperDay(Date date, Context c) {
		this.date = date;
		xd = new XDate(date);
		year = XEightUtils.getChineseYear(xd, c);
		month = XEightUtils.getChineseMonth(xd, c);
		day = XEightUtils.getChineseDay(xd);
		hour = XEightUtils.getChineseHour(xd);
		// YiJi receives only the month branch.
		yiJi = new YiJi(String.valueOf(month.charAt(1)), day, c);
	}

	/** 黄历数据都由计算得出，不读数据库 */
	public static boolean IsDateInDB(Date date) {
		return false;
	}

	public String getAnimalYear() {
		// Uses the lunar year, so the animal changes at 正月初一, while the year ganzhi changes at 立春.
		return AnimalUtils.getAnimal(xd.getYear());
	}

	public String getChineseYear() {
		return year;
	}

	public String getChineseMonth() {
		return month;
	}

	public String getChineseDay() {
		return day;
	}

	public String getChineseHour() {
		return hour;
	}

	/** 此刻的时辰干支 */
	public String getCurrentHour() {
		// Reads the clock time, not the stored date.
		return XEightUtils.getChineseHour(new XDate(new Date()));
	}

	public String getCongAnimal1() {
		// Each call recomputes the clash from the day ganzhi.
		return CongSha.getCongInfo(day).animal1;
	}

	public String getCongAnimal2() {
		return CongSha.getCongInfo(day).animal2;
	}

	public String getShaDirection() {
		return CongSha.getShaDirection(date);
	}

	public String getShaAge() {
		return CongSha.getShaAge(date);
	}

	public String getTianGanElement() {
		return ReUtils.GetElementType(day.substring(0, 1)).getName();
	}

	public String getDiziElement() {
		return ReUtils.GetElementType(day.substring(1)).getName();
	}

	/** 值日星宿，如“角” */
	public String getAnimal28() {
		return Animal28.getAnimal28Name(date).substring(0, 1);
	}

	public List<String> getGoodGodList() {
		return yiJi.getGoodGodList();
	}

	public List<String> getBadGodList() {
		return yiJi.getBadGodList();
	}

	public List<String> getYiList() {
		return yiJi.getYiList();
	}

	public List<String> getJiList() {
		return yiJi.getJiList();
	}

	public String getBabyGodLocation(Context c) {
		return BabyGod.getLocation(day, c, R.raw.baby_god_location);
	}

	public String getBabyGodDirection(Context c) {
		return BabyGod.getDirection(day, c, R.raw.baby_god_direction);
	}

	/** 胎神占方全称，如“占门碓外东南” */
	public String getBabyGodDes(Context c) {
		return getBabyGodLocation(c) + getBabyGodDirection(c);
	}

	public LuckyGodDirection.GoodGodExplainInfo[] getLuckyGodInfo(Context c) {
		// Passing type 1 does not change the result, since directions depend only on the day stem.
		return LuckyGodDirection.getLuckyGodInfo(day, c, R.raw.ji_shen_direction, 1).goodGods;
	}

	public Star9.StarInfo[][] getStar9(Context c) {
		return Star9.getStar9(date, c);
	}

	public String getDayYellowBlack(Context c) {
		return YellowBlack.getDayYellowBlack(month, day, c, R.raw.yellow_black_day);
	}

	/** 三合的另两个生肖 */
	public String[] getLuckyAnimal3() {
		// SAN_HE holds four groups of three. 午 sits at 7, so the group starts at 6 (寅午戌), and the
		// result is the animals of 寅 and 戌.
		int i = SAN_HE.indexOf(day.charAt(1)), group = i / 3 * 3;
		String[] animals = new String[2];
		for (int k = group, n = 0; k < group + 3; k++) {
			if (k != i)
				animals[n++] = AnimalUtils.getAnimalByBranch(SAN_HE.charAt(k));
		}
		return animals;
	}

	/** 六合生肖 */
	public String getLuckyAnimal6() {
		// LIU_HE is indexed by ZHI position: 子 (0) gives 丑, and 寅 (2) gives 亥.
		return AnimalUtils.getAnimalByBranch(LIU_HE.charAt(XEightUtils.ZHI.indexOf(day.charAt(1))));
	}

	public String getNaYin(Context c) {
		return NaYin.getNaYin(day, c, R.raw.na_yin);
	}

	public String getGod12(Context c) {
		// Only the month's branch is read.
		return God12.getDayGod12(month, day, c, R.raw.god12);
	}

	public List<HourUtils.HourInfo> getHours(Context c) {
		return HourUtils.getHours(date, c);
	}
}
