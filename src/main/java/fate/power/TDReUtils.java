/*
 * Classifies a pair of branches as clash, harm or neither by arithmetic on their positions in the
 * cycle.
 */
package fate.power;

/**
 * 地支之间的冲害
 */
public class TDReUtils {
	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

	public static TDRelationType GetDiziType(String zhi1, String zhi2) {
		int a = ZHI.indexOf(zhi1), b = ZHI.indexOf(zhi2);
		// Clashing branches sit six apart, e.g. 子 0 and 午 6.
		if ((a - b + 12) % 12 == 6)
			return TDRelationType.ZCong;
		// 六害：子未、丑午、寅巳、卯辰、申亥、酉戌，两支序号之和为7或19
		if ((a + b) % 12 == 7)
			return TDRelationType.Zhai;
		return TDRelationType.None;
	}
}
