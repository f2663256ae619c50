/*
 * Plain record of one day off or make-up workday, filled by ParseHoliday and stored by
 * PreShareHoliday.
 */
package predictor.ui.calender;

import java.io.Serializable;

/**
 * 放假或调休上班的一天。date为"yyyy-MM-dd"，农历日期时isLunar为true。
 */
public class Holiday implements Serializable {
	private static final long serialVersionUID = 1L;

	public String date;
	public boolean isLunar;
	// true：休，false：班
	public boolean isHoliday;
}
