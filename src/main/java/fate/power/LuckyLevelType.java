/*
 * Five ordered fortune levels; ordinal() runs 0 for Lucky_1 to 4 for Lucky_5.
 */
package fate.power;

/**
 * 运势等级，Lucky_1最差，Lucky_5最好
 */
public enum LuckyLevelType {
	Lucky_1, Lucky_2, Lucky_3, Lucky_4, Lucky_5
}
