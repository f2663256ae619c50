/*
 * Works out a day's clash from its ganzhi by index arithmetic on XEightUtils.GAN and ZHI, with no
 * raw tables. getShaDirection and getShaAge first turn a Date into the day ganzhi through XDate.
 */
package predictor.xcalendar;

import java.io.Serializable;
import java.util.Date;

/**
 * 冲煞：日支冲其对冲之支（天干取所克者），煞方按三合局
 */
public class CongSha {
	public static class CongInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 当日生肖 */
		public String animal1;
		/** 所冲生肖 */
		public String animal2;
		/** 所冲干支 */
		public String congGZ;
	}

	public static CongInfo getCongInfo(String dayGZ) {
		int g = XEightUtils.GAN.indexOf(dayGZ.charAt(0)), z = XEightUtils.ZHI.indexOf(dayGZ.charAt(1));
		CongInfo info = new CongInfo();
		info.animal1 = AnimalUtils.getAnimalByBranch(dayGZ.charAt(1));
		// The clashed branch is six places on, so 子 (0) gives 午 (6).
		info.animal2 = AnimalUtils.getAnimalByBranch(XEightUtils.ZHI.charAt((z + 6) % 12));
		// The stem is four places on, so 甲子 clashes with 戊午.
		info.congGZ = "" + XEightUtils.GAN.charAt((g + 4) % 10) + XEightUtils.ZHI.charAt((z + 6) % 12);
		return info;
	}

	/** 申子辰煞南，寅午戌煞北，亥卯未煞西，巳酉丑煞东 */
	public static String getShaDirection(Date date) {
		char z = XEightUtils.getChineseDay(new XDate(date)).charAt(1);
		// Branch index mod 4 picks the direction: 申 (8), 子 (0) and 辰 (4) all give 0, which is 南.
		return String.valueOf("南东北西".charAt(XEightUtils.ZHI.indexOf(z) % 4));
	}

	/** 所冲干支之年出生者当年的虚岁 */
	public static String getShaAge(Date date) {
		XDate xd = new XDate(date);
		int cong = XEightUtils.GanZhiIndex(getCongInfo(XEightUtils.getChineseDay(xd)).congGZ);
		// Uses the lunar year. Lunar year 2024 gives index 40; with 戊午 (54), (2020 - 54) mod 60 +
		// 1 = 47.
		return ((xd.getYear() - 4 - cong) % 60 + 60) % 60 + 1 + "岁";
	}
}
