/*
 * Gathers one day's solar and lunar calendar data into a serializable object. The constructor
 * records the Gregorian fields and builds a SuperDay, XDate and hour list for the date; init then
 * pulls the lunar date, gods, yi/ji lists, festival, holiday, clash data and centre-panel strings
 * from them. Values live in public fields and in three string-keyed maps whose keys are the
 * constants at the top. Building an entity for today also overwrites the shared static
 * CurrentHour.
 */
package predictor.ui.calender;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.tw.ui.R;
import predictor.xcalendar.HourUtils;
import predictor.xcalendar.LuckyGodDirection;
import predictor.xcalendar.Star9;
import predictor.xcalendar.SuperDay;
import predictor.xcalendar.XDate;

public class CalEntity implements Serializable {

	/**
	 * Keys into mapCenter; readers such as AcTimeLuck look values up with these constants.
	 */
	public static final String TIANGAN = "tiangan";
	public static final String DIZHI = "dizhi";
	public static final String TGELEMENT = "tgele";
	public static final String DZELEMENT = "dzele";
	public static final String NAYIN = "nayin";
	public static final String NYELEMENT = "nyele";
	public static final String GOD12 = "god12";
	public static final String GOD12ELE = "god12ele";
	public static final String SU28 = "su28";
	public static final String SU28ELE = "su28ele";
	
	
	/**
	 * Keys into mapDate; MONTH holds 1-12 and WEEK the raw Calendar day of week, where Sunday is
	 * 1.
	 */
	public static final String DAY_OF_YEAR = "dayOfYear";
	public static final String WEEK = "week";
	public static final String YEAR = "year";
	public static final String MONTH = "month";
	public static final String DAY = "day";
	/**
	 * Together with ANIMAL1 and ANIMAL2 these are keys into mapCong.
	 */
	public static final String DIRECTIONCONG = "dirctionCong";
	public static final String AGECONG = "ageCong";
	
	public static final String ANIMAL1 = "animal1";
	public static final String ANIMAL2 = "animal2";
	public String Bazi;
	public boolean isYun;
	public int lunarMonth;
	public int lunarYear;
	public boolean isMonth30;
	public String jieQi;
	public String AnimalYear;
	public SuperDay sd;
	public XDate xdate;
	public List<HourUtils.HourInfo> hourList;
	public Date date;
	public String week;
	public Map<String, Integer> mapDate = new HashMap<String, Integer>();
	public Map<String, String> mapCong = new HashMap<String, String>();
	public Map<String, String> mapCenter = new HashMap<String, String>();
	public int lunarDay;
	public List<String> jiShen;
	public List<String> xiongShen;
	public String bodyLocation;
	public String bodyDirection;
	public Festival fes;
	public String taiShenDes;
	public List<String> yiList;
	public List<String> jiList;
	public LuckyGodDirection.GoodGodExplainInfo[] goodGodExplainInfo;
	/**
	 * This field is static, so every instance shares it and it keeps the value from whichever
	 * instance last matched today. It stays null until an instance for today is built (or AcTimeLuck
	 * opens).
	 */
	public static String CurrentHour;
	public Holiday holiday;
	
	public String XingShen;
	public String[] luckAnimal;
	public int monthType;
	public Star9.StarInfo[][] stars;
	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	private String[] weekStr = new String[] { "星期天", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };
	/**
	 * Formats to day precision, so two equal formatted strings mean the same calendar day whatever
	 * the time.
	 */
	private SimpleDateFormat sdf  = new SimpleDateFormat("yyyy年MM月dd");


	public CalEntity(Calendar cal, Context context,int monthType) {
		date = cal.getTime();
		this.monthType = monthType;
		this.week = weekStr[cal.get(Calendar.DAY_OF_WEEK) - 1];
		mapDate.put(YEAR, cal.get(Calendar.YEAR));
		// Calendar months start at zero, so January (0) is stored as 1.
		mapDate.put(MONTH, cal.get(Calendar.MONTH) + 1);
		mapDate.put(DAY, cal.get(Calendar.DAY_OF_MONTH));
		mapDate.put(DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR));
		mapDate.put(WEEK, cal.get(Calendar.DAY_OF_WEEK));
		System.out.println(sdf.format(this.date));
		sd = new SuperDay(date, context);
		xdate = new XDate(cal);
		hourList = HourUtils.getHours(date, context);

		// init reads sd and xdate, so both must be set before this call.
		init(context);
	}

	private void init(Context context) {
		
		// The festival resource is opened and parsed again on every construction.
		List<Festival> listFes = new ParseFestival(context.getResources().openRawResource(R.raw.festival)).GetList();
		
		isYun = xdate.isLeapMonth();
		AnimalYear = sd.getAnimalYear();

		lunarMonth = xdate.getMonth();
		lunarYear = xdate.getYear();
		lunarDay = xdate.getDay();
		isMonth30 = XDate.isLunarMonth30(lunarYear, lunarMonth,
				xdate.isLeapMonth());
		jiShen = sd.getGoodGodList();
		xiongShen = sd.getBadGodList();
		bodyLocation = sd.getBabyGodLocation(context);
		bodyDirection = sd.getBabyGodDirection(context);
		goodGodExplainInfo = sd.getLuckyGodInfo(context);
		yiList = sd.getYiList();
		jiList = sd.getJiList();
		// Year, month, day and hour pillars joined with '#'.
		Bazi = sd.getChineseYear() + "#" + sd.getChineseMonth() + "#"
				+ sd.getChineseDay() + "#" + sd.getChineseHour();
		
		// Only an entity dated today sets CurrentHour; others leave whatever an earlier entity or
		// AcTimeLuck stored.
		if(sdf.format(new Date()).equals(sdf.format(this.date))){
			CurrentHour = sd.getCurrentHour();
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		
		holiday = PreShareHoliday.getHoliday(context,sf.format(this.date),false);
		// Solar-date lookup first; when it finds nothing the lunar date is tried with the flag
		// true, padded like Y-03-07 for lunar month 3 day 7 of lunar year Y.
		if(holiday==null){
			holiday = PreShareHoliday.getHoliday(context,lunarYear+"-"+(lunarMonth<10?"0"+lunarMonth:lunarMonth)+"-"+(lunarDay<10?"0"+lunarDay:lunarDay),true);
		}
		
		// This local hides the date field, which is why the loop below writes this.date.
		String date;
		// The first match wins and fes stays null if none does; lunar festivals compare month-day
		// only (month 8 day 15 gives "08-15"), solar ones the full yyyy-MM-dd string.
		for(Festival fest:listFes){
			if(fest.isLunarFestival){
				date = (lunarMonth<10?"0"+lunarMonth:lunarMonth)+"-"+(lunarDay<10?"0"+lunarDay:lunarDay);
				if(date.equals(fest.Lunar)){
					fes = fest;
					break;
				}
			}else{
				if(sf.format(this.date).equals(fest.SolarDate)){
					fes = fest;
					break;
				}
			}
		}
		
		taiShenDes = sd.getBabyGodDes(context);
		
		mapCong.put(ANIMAL1, sd.getCongAnimal1());
		mapCong.put(ANIMAL2, sd.getCongAnimal2());
		mapCong.put(DIRECTIONCONG, sd.getShaDirection());
		mapCong.put(AGECONG, sd.getShaAge());

		stars = sd.getStar9(context);

		XingShen = sd.getDayYellowBlack(context);

		luckAnimal = sd.getLuckyAnimal3();

		// The first and second characters of the day pillar go under the stem and branch keys.
		mapCenter.put(TIANGAN, sd.getChineseDay().charAt(0) + "");
		mapCenter.put(DIZHI, sd.getChineseDay().charAt(1) + "");
		mapCenter.put(TGELEMENT, "属"+sd.getTianGanElement());
		mapCenter.put(DZELEMENT, "属"+sd.getDiziElement());
		// NAYIN is stored empty, and GOD12ELE and SU28ELE hold the fixed characters 日 and 宿.
		mapCenter.put(NAYIN, "");
		mapCenter.put(NYELEMENT,sd.getNaYin(context));
		mapCenter.put(GOD12, sd.getGod12(context));
		mapCenter.put(GOD12ELE, "日");
		mapCenter.put(SU28, sd.getAnimal28());
		mapCenter.put(SU28ELE, "宿");

		
	}
}
