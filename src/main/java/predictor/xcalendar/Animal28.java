/*
 * Names the lunar mansion for a date by indexing NAMES with the XDate day number plus 11, modulo
 * 28.
 */
package predictor.xcalendar;

import java.util.Date;

/**
 * 二十八宿值日，28日一轮
 */
public class Animal28 {
	public static final String[] NAMES = { "角木蛟", "亢金龙", "氐土貉", "房日兔", "心月狐", "尾火虎", "箕水豹", "斗木獬", "牛金牛",
			"女土蝠", "虚日鼠", "危月燕", "室火猪", "壁水貐", "奎木狼", "娄金狗", "胃土雉", "昴日鸡", "毕月乌", "觜火猴", "参水猿", "井木犴",
			"鬼金羊", "柳土獐", "星日马", "张月鹿", "翼火蛇", "轸水蚓" };

	public static String getAnimal28Name(Date date) {
		// Consecutive day numbers step through NAMES in order, wrapping from the last name back to
		// the first.
		return NAMES[(new XDate(date).getDayNumber() + 11) % 28];
	}
}
