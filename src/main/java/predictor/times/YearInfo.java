/*
 * Plain data for one year's fortune: an overall level and type, plus separate levels for love,
 * career, position and money.
 */
package predictor.times;

import fate.power.LuckyLevelType;

/**
 * 某一年的运势
 */
public class YearInfo {

	public static class LevelInfo {
		public LuckyLevelType level;
	}

	public static class DesInfo {
		/**
		 * Created eagerly so callers can set each level without null checks.
		 */
		public LevelInfo love = new LevelInfo();
		public LevelInfo career = new LevelInfo();
		public LevelInfo position = new LevelInfo();
		public LevelInfo money = new LevelInfo();
	}

	public int year;
	public int age;
	public int luckyLevel;
	public LuckyLevelType type;
	public DesInfo desInfo = new DesInfo();
}
