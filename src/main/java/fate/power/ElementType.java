/*
 * The five elements in generating order, each with the Chinese name used for display.
 */
package fate.power;

/**
 * 五行，依相生次序排列：前者生后者，隔一位者相克
 */
public enum ElementType {
	/**
	 * KeyElement.Relation and ReUtils index by ordinal, so reordering these constants changes
	 * every computed relation.
	 */
	Wood("木"), Fire("火"), Earth("土"), Metal("金"), Water("水");

	private final String name;

	ElementType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
