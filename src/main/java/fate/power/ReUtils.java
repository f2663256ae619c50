/*
 * Maps one stem or branch character to its element.
 */
package fate.power;

/**
 * 干支的五行
 */
public class ReUtils {
	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	/**
	 * Branches are grouped by element, not in cycle order, so each position lines up with
	 * ZHI_ELEMENT.
	 */
	private static final String ZHI = "寅卯巳午辰戌丑未申酉亥子";
	private static final ElementType[] ZHI_ELEMENT = { ElementType.Wood, ElementType.Wood, ElementType.Fire, ElementType.Fire,
			ElementType.Earth, ElementType.Earth, ElementType.Earth, ElementType.Earth, ElementType.Metal, ElementType.Metal,
			ElementType.Water, ElementType.Water };

	/** 一个天干或地支的五行 */
	public static ElementType GetElementType(String ganOrZhi) {
		int g = GAN.indexOf(ganOrZhi);
		if (g >= 0)
			return ElementType.values()[g / 2];
		// A character in neither string gives index -1 and an ArrayIndexOutOfBoundsException.
		return ZHI_ELEMENT[ZHI.indexOf(ganOrZhi)];
	}
}
