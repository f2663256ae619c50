/*
 * Extends the common date chooser for weddings. The constructor hands the groom, the bride and any
 * parents to the base conflict checks. getChooseGoodDay runs the base filters, adds a score to
 * every remaining day for whether its month suits the bride's birth year, and then drops
 * low-scoring days.
 */
package predictor.ui.calender.chooseday;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;

/**
 * 婚嫁择日：在通用择日（新郎、新娘与所选父母均不冲，五行，宜嫁娶，黄道，十二神）之上，
 * 另按新娘生年的“嫁娶大利月”评分
 */
public class ChooseMarryDate extends ChooseCommonDate {
	private static final long serialVersionUID = 1L;
	public static final String PROGRAM = "嫁娶";
	public static final String TYPE_WOMAN_MONTH = "WOMAN_MONTH";
	private Date baziWoman;

	public ChooseMarryDate(Date startDate, Date endDate, Date baziWoman, Date baziMan, List<Date> parents,
			int choose_marry_day_standare, Context c) {
		// Couple puts the groom first, then the bride, then the parents, and parents may be null.
		super(startDate, endDate, Couple(baziMan, baziWoman, parents), PROGRAM, choose_marry_day_standare, c);
		this.baziWoman = baziWoman;
	}

	private static List<Date> Couple(Date man, Date woman, List<Date> parents) {
		List<Date> list = new ArrayList<Date>();
		list.add(man);
		list.add(woman);
		if (parents != null)
			list.addAll(parents);
		return list;
	}

	@Override
	public List<ChooseDayInfo> getChooseGoodDay(Context c) {
		// The filters run innermost first: getAnimalCong, getElement, getDayHasYi, getYellowBlack,
		// then getGod12, each taking the previous result.
		List<ChooseDayInfo> list = getGod12(getYellowBlack(getDayHasYi(getElement(getAnimalCong(c), c), c), c), c);
		for (ChooseDayInfo info : list)
			info.standareList.add(getStandareInfo(TYPE_WOMAN_MONTH, isWomanMonth(info.date, c)));
		return removeMiniMark(list);
	}

	/**
	 * 嫁娶大利月（以节为月）：子午年生女六、十二月，丑未五、十一月，寅申二、八月，
	 * 卯酉正、七月，辰戌四、十月，巳亥三、九月
	 */
	public boolean isWomanMonth(Date date, Context c) {
		int woman = XEightUtils.ZHI.indexOf(XEightUtils.getChineseYear(new XDate(baziWoman), c).charAt(1));
		int month = XEightUtils.ZHI.indexOf(XEightUtils.getChineseMonth(new XDate(date), c).charAt(1));
		// Takes the indices of the year and month branches in ZHI; XOR 1 pairs 0 with 1, 2 with 3
		// and 4 with 5. A bride index of 0 gives target 1, so month indices 1 and 7 match. A
		// character missing from ZHI gives -1, and since -1 % 6 is -1 in Java, no month then
		// matches.
		return month % 6 == ((woman % 6) ^ 1);
	}
}
