/*
 * One constellation's fortune for one day, built from server JSON or the local cache.
 */
package predictor.dynamic;

import java.util.Date;

/**
 * 某星座某一天的运势
 */
public class DayInfo {
	public String constellation;
	public Date date;
	// 0-100
	public int conclusion, love, job, money, health;
	public int luckyNumber;
	public String luckyColor;
	public String lover;
	public String explain;
	public String colorExplain;
}
