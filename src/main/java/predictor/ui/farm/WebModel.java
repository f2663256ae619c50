/*
 * Three enum constants, with ordinals 0, 1 and 2 in declared order.
 */
package predictor.ui.farm;

/** 网页游戏的标记 */
public enum WebModel {
	cat, god_beast, farm
}
