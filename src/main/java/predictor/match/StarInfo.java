/*
 * Matching data for one pair of constellations.
 */
package predictor.match;

/**
 * 两个星座的配对结果
 */
public class StarInfo {
	public String star1;
	public String star2;
	// 吸引力，百分比
	public int attraction;
	public String explain;
}
