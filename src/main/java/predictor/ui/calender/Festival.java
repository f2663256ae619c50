/*
 * Plain record of one festival as ParseFestival fills it; only one of Lunar or SolarDate is set,
 * chosen by isLunarFestival.
 */
package predictor.ui.calender;

import java.io.Serializable;

/**
 * 节日：农历节日按“MM-dd”匹配，公历节日按“yyyy-MM-dd”匹配
 */
public class Festival implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean isLunarFestival;
	public String Lunar;
	public String SolarDate;
	public String name;
	/** 节日图片的drawable名 */
	public String imgName;
}
