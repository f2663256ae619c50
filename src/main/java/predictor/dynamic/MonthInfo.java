/*
 * One constellation's monthly fortune: a number and explanation for overall, love and money.
 */
package predictor.dynamic;

/**
 * 某星座一个月的运势
 */
public class MonthInfo {

	public static class ItemInfo {
		public int number;
		public String explain;
	}

	public ItemInfo conclusion = new ItemInfo();
	public ItemInfo love = new ItemInfo();
	public ItemInfo money = new ItemInfo();
}
