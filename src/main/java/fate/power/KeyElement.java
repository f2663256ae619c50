/*
 * Decides whether an element favours a chart's day master. It weighs the seven stems and branches
 * around the day stem, splits them into those that support the day stem's element and those that
 * do not, and calls the chart strong when support reaches half. It returns 1 when the element's
 * kind (supporting or not) is opposite to the chart's lean, and -1 otherwise.
 */
package fate.power;

/**
 * 喜用神：按八字中生扶日主（印、比劫）与克泄耗日主的力量判断身强身弱，
 * 身强喜克泄耗（食伤、财、官杀），身弱喜生扶
 */
public class KeyElement {
	/** 天干各1分，地支各1.5分，月支3分 */
	public static int GetEffect(ElementType element, String yearGZ, String monthGZ, String dayGZ, String hourGZ) {
		ElementType me = ReUtils.GetElementType(dayGZ.substring(0, 1));
		String[] pillars = { yearGZ, monthGZ, dayGZ, hourGZ };
		double help = 0, total = 0;
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 2; k++) {
				// The day stem is the reference itself and is not counted.
				if (i == 2 && k == 0)
					continue;
				// Total weight is always 3 stems × 1 + 3 branches × 1.5 + month branch 3 = 10.5.
				double weight = k == 0 ? 1 : (i == 1 ? 3 : 1.5);
				int relation = Relation(me, ReUtils.GetElementType(pillars[i].substring(k, k + 1)));
				if (relation == 0 || relation == 4)
					help += weight;
				total += weight;
			}
		}
		// A tie counts as strong, e.g. help 5.25 of 10.5.
		boolean strong = help * 2 >= total;
		int relation = Relation(me, element);
		boolean helps = relation == 0 || relation == 4;
		return strong != helps ? 1 : -1;
	}

	/** other相对me在相生次序中的位置：0同我，1我生，2我克，3克我，4生我 */
	private static int Relation(ElementType me, ElementType other) {
		return (other.ordinal() - me.ordinal() + 5) % 5;
	}
}
