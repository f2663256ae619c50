/*
 * Looks up a constellation pair by linear search of ConstantData.StarList, matching in either
 * order.
 */
package predictor.match;

import predictor.utilies.ConstantData;

public class Matcher {

	/**
	 * 星座用中文名，如"白羊座"，两者顺序不限；需先调用ConstantData.InitStarData。没有这一对时返回null
	 */
	public static StarInfo GetStarResult(String star1, String star2) {
		for (StarInfo info : ConstantData.StarList) {
			// Either order matches, so one stored entry serves both A-B and B-A.
			if ((info.star1.equals(star1) && info.star2.equals(star2))
					|| (info.star1.equals(star2) && info.star2.equals(star1)))
				return info;
		}
		return null;
	}
}
