/*
 * Decides from the default locale whether interface text should be shown in traditional Chinese.
 */
package predictor.ui;

import java.util.Locale;

public class CommonData {

	/**
	 * 繁体模式：系统语言为台湾、香港或澳门中文时界面文字转为繁体
	 */
	public static boolean isTrandition() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		// For example, zh_TW or a zh locale with the Hant script gives true, while zh_CN or en_HK
		// gives false.
		return "zh".equals(locale.getLanguage())
				&& ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript()));
	}
}
