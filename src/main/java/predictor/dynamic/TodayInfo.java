/*
 * Pairs a constellation with a completion flag.
 */
package predictor.dynamic;

public class TodayInfo {
	public String constellation;
	public boolean IsFinish;
}
