/*
 * Finds and scores calendar days between a start and end date for a named matter, optionally for a
 * list of people's birth dates. getChooseGoodDay runs a fixed chain of steps, each taking the
 * previous step's list of ChooseDayInfo. Each step appends a MarkInfo (text and points) taken from
 * the standard table the constructor loads. Days whose summed points fall below MINI_MARK are
 * removed at the end. getGoodDayWithPeople is a separate path that returns plain dates: the days
 * every person has free of clash or harm with their own day branch, and where the matter is listed
 * as suitable.
 */
package predictor.ui.calender.chooseday;

import android.content.Context;

import fate.power.ElementType;
import fate.power.KeyElement;
import fate.power.ReUtils;
import fate.power.TDReUtils;
import fate.power.TDRelationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import predictor.tw.ui.R;
import predictor.xcalendar.God12;
import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;
import predictor.xcalendar.YellowBlack;
import predictor.xcalendar.YiJi;

public class ChooseCommonDate implements Serializable{
	/**
	 * Entries parsed from the raw resource given to the constructor; getStandareInfo formats their
	 * texts in place, so this list is shared, mutated state.
	 */
	private List<ParseChooseCommonDayStandare.StandareInfo> standareData;
	private Date startDate,endDate;
	protected List<Date> people;
	/**
	 * Used both as the %s argument in standard texts and as the item looked up in each day's
	 * suitable list.
	 */
	private String name;				//事情
	public static final String TYPE_ANIMAL="ANIMAL";
	public static final String TYPE_ELEMENT_ALL="ELEMENT_ALL";
	public static final String TYPE_ELEMENT_HALF="ELEMENT_HALF";
	public static final String TYPE_GOD12="GOD12";
	public static final String TYPE_YELLOW_BLACK="YELLOW_BLACK";
	public static final String TYPE_YI="YI";
	public static final String TYPE_ONLY_YI="ONLY_YI";
	
	public static final int MINI_MARK=70;							//不推荐的分数的下限
	public static final int RECOMMEND_MARK=80;						//强烈推荐的分数的下限
	
	/**
	 * choose_common_day_standare is a raw resource id; the Context is used here only to open it.
	 */
	public ChooseCommonDate(Date startDate,Date endDate,List<Date> people,String name,int choose_common_day_standare,Context c){
		this.startDate=startDate;
		this.endDate=endDate;
		this.people=people;
		this.name=name;
		standareData=new ParseChooseCommonDayStandare(c.getResources().openRawResource(choose_common_day_standare)).GetList();
	}
	
	public List<Date> getGoodDay(){
		return null;
	}
	
	/**
	 * 获取符合时间选择标准的时间
	 * @param c
	 * @return
	 */
	public List<ChooseDayInfo> getChooseGoodDay(Context c){
		// Every step after the first keeps the order of its input; only the first step and
		// removeMiniMark drop days.
		List<ChooseDayInfo> animalList,elementList,yiList,yellowBlackList,god12List;
		
		//如果没有相关的人
		if(people==null){
		    //只要判断日子有没有宜就可以了
			yiList=getDayHasYi(c);
		}else{
			//1：得到符合生肖的日子的列表[凶日]
			animalList=getAnimalCong(c);
			//2：得到符合五行的日子的列表[凶日]
			elementList=getElement(animalList, c);
			//3：得到符合有宜的日子的列表
			yiList=getDayHasYi(elementList, c);
		}
		//4：得到符合黄道日子的列表
		yellowBlackList=getYellowBlack(yiList, c);
		//5：得到符合12神的日子的列表
		god12List=getGod12(yellowBlackList, c);
		//6：移除少于最小分数的
		return removeMiniMark(god12List);
	}
	
	/**
	 * 移除少于最小分数的
	 * @param lastList
	 * @return
	 */
	public List<ChooseDayInfo> removeMiniMark(List<ChooseDayInfo> lastList){
		// Builds a new list and leaves the input unchanged; a day totalling 69 is dropped, and one
		// totalling 70 is kept.
		List<ChooseDayInfo> list=new ArrayList<ChooseDayInfo>();
		for(int i=0;i<lastList.size();i++){
			if(lastList.get(i).getMark()>=MINI_MARK){
				list.add(lastList.get(i));
			}
		}
		return list;
	}
	
	/**
	 * 根据类型，以及是否有符合标准，获取对应的标准文字
	 * @param type
	 * @param hasMark
	 * @return
	 */
	public MarkInfo getStandareInfo(String type,boolean hasMark){
		// If no entry has this type, the result keeps a null explain and a mark of 0; if several
		// match, the last one wins.
		MarkInfo info=new MarkInfo();
		for(int i=0;i<standareData.size();i++){
			//如果含有%s
			if(standareData.get(i).explain1.contains("%s")){
				standareData.get(i).explain1=String.format(standareData.get(i).explain1, name);
			}
			if(standareData.get(i).explain2.contains("%s")){
				standareData.get(i).explain2=String.format(standareData.get(i).explain2, name);
			}
			
			if(standareData.get(i).type.equals(type)){
				if(hasMark){
					info.explain=standareData.get(i).explain1;
					info.mark=standareData.get(i).mark1;
				}else{
					info.explain=standareData.get(i).explain2;
					info.mark=standareData.get(i).mark2;
				}
			}
			
		}
		return info;
	}
	
	/**
	 * Walks day by day from startDate while the time is not after endDate, so endDate's day counts
	 * only if its time of day is not earlier than startDate's.
	 */
	public List<ChooseDayInfo> getAnimalCong(Context c){
		List<ChooseDayInfo> newList=new ArrayList<ChooseDayInfo>();
		Calendar cal=Calendar.getInstance();
		cal.setTime(startDate);
		while(cal.getTime().getTime()<=endDate.getTime()){
			Date temp=cal.getTime();
			// The second character of the day's stem-branch string is the earthly branch compared
			// by isCong.
			String dayDizi=String.valueOf(XEightUtils.getChineseDay(new XDate(temp)).charAt(1));
			boolean isAllOK=true;	//是否所有人都与当日生肖不相冲
			// One clashing person is enough to exclude the day, so the loop stops at the first
			// clash.
			for(int i=0;i<people.size();i++){
				Date person=people.get(i);
				String yearDizi=String.valueOf(XEightUtils.getChineseYear(new XDate(person),c).charAt(1));
				boolean isCong=isCong(yearDizi, dayDizi);
				if(isCong){
					isAllOK=false;
					break;
				}
			}
			// Days that pass receive a new ChooseDayInfo holding the animal standard's "met"
			// entry; clashing days are not returned at all.
			if(isAllOK){
				ChooseDayInfo info=new ChooseDayInfo();
				info.date=temp;
				info.standareList.add(getStandareInfo(TYPE_ANIMAL, true));
				newList.add(info);
			}
			cal.add(Calendar.DATE,1);
		}
		return newList;
	}
	
	/**
	 * Mutates and returns the same ChooseDayInfo objects; every input day is kept and only its
	 * scoring entry differs.
	 */
	public List<ChooseDayInfo> getElement(List<ChooseDayInfo> lastList,Context c){
		List<ChooseDayInfo> newList=new ArrayList<ChooseDayInfo>();
		for(int k=0;k<lastList.size();k++){
			Date temp=lastList.get(k).date;
			int all=0;
			int half=0;
			String currentChineseDay=XEightUtils.getChineseDay(new XDate(temp));
			for(int i=0;i<people.size();i++){
				String chineseYear = XEightUtils.getChineseYear(new XDate(people.get(i)),c);
				String chineseMonth = XEightUtils.getChineseMonth(new XDate(people.get(i)),c);
				String chineseDay = XEightUtils.getChineseDay(new XDate(people.get(i)));
				String chineseHour = XEightUtils.getChineseHour(new XDate(people.get(i)));
				// The day's stem and branch are each converted to an element and rated against the
				// person's four pillars; an effect of 1 counts as favourable.
				ElementType e1=ReUtils.GetElementType(String.valueOf(currentChineseDay.charAt(0)));
				ElementType e2=ReUtils.GetElementType(String.valueOf(currentChineseDay.charAt(1)));
				int effect1=KeyElement.GetEffect(e1, chineseYear, chineseMonth, chineseDay, chineseHour);
				int effect2=KeyElement.GetEffect(e2, chineseYear, chineseMonth, chineseDay, chineseHour);

				if(effect1==1&&effect2==1){
					all=all+1;
				}else if((effect1!=1&&effect2==1)||(effect1==1&&effect2!=1)){
					half=half+1;
				}
			}
			// Full credit requires every person to have both favourable; half credit requires
			// every person to have exactly one. A mix, e.g. two people with one full and one half,
			// gives all=1 and half=1 and falls to the failing half entry.
			if(all==people.size()){
				lastList.get(k).standareList.add(getStandareInfo(TYPE_ELEMENT_ALL, true));
				newList.add(lastList.get(k));
			}else if(half==people.size()){
				lastList.get(k).standareList.add(getStandareInfo(TYPE_ELEMENT_HALF, true));
				newList.add(lastList.get(k));
			}else{
				lastList.get(k).standareList.add(getStandareInfo(TYPE_ELEMENT_HALF, false));
				newList.add(lastList.get(k));
			}
		}
		return newList;
	}
	
	/**
	 * 根据十二神给日子评分
	 */
	public List<ChooseDayInfo> getGod12(List<ChooseDayInfo> lastList,Context c ){	
		List<ChooseDayInfo> newList=new ArrayList<ChooseDayInfo>();
		for(int i=0;i<lastList.size();i++){
			Date temp=lastList.get(i).date;
			String chineseDay=XEightUtils.getChineseDay(new XDate(temp));
			// Looks up the day's twelve-gods value from its month and day pillars in the god12 raw
			// table; the day is kept either way, only the entry differs.
			String god12=God12.getDayGod12(XEightUtils.getChineseMonth(new XDate(temp),c), chineseDay, c,R.raw.god12);
			boolean isOK= God12.IsGoodGod12(god12);
			if(isOK){
				lastList.get(i).standareList.add(getStandareInfo(TYPE_GOD12, true));
				newList.add(lastList.get(i));
			}else{
				lastList.get(i).standareList.add(getStandareInfo(TYPE_GOD12, false));
				newList.add(lastList.get(i));
			}
		}
		return newList;
	}
	
	/*
	 * 根据黄道黑道给日子评分
	 */
	public List<ChooseDayInfo> getYellowBlack(List<ChooseDayInfo> lastList,Context c){
		List<ChooseDayInfo> newList=new ArrayList<ChooseDayInfo>();
		for(int i=0;i<lastList.size();i++){
			Date temp=lastList.get(i).date;
			String chineseDay=XEightUtils.getChineseDay(new XDate(temp));
			// Same pattern as getGod12, using the yellow/black day table.
			String yb=YellowBlack.getDayYellowBlack(XEightUtils.getChineseMonth(new XDate(temp),c), chineseDay, c, R.raw.yellow_black_day);
			boolean isOK=YellowBlack.IsGoodYellowBlack(yb);
			if(isOK){
				lastList.get(i).standareList.add(getStandareInfo(TYPE_YELLOW_BLACK, true));
				newList.add(lastList.get(i));
			}else{
				lastList.get(i).standareList.add(getStandareInfo(TYPE_YELLOW_BLACK, false));
				newList.add(lastList.get(i));
			}
		}
		return newList;
	}
	
	/**
	 * 根据日子是否有宜给日子评分
	 */
	public List<ChooseDayInfo> getDayHasYi(List<ChooseDayInfo> lastList,Context c){
		List<ChooseDayInfo> newList=new ArrayList<ChooseDayInfo>();
		for(int i=0;i<lastList.size();i++){
			Date temp=lastList.get(i).date;
			String chineseDay=XEightUtils.getChineseDay(new XDate(temp));
			String chineseMonth=XEightUtils.getChineseMonth(new XDate(temp),c);
			// Only the month's branch, the second character, is passed to the suitable-activities
			// lookup, together with the full day pillar.
			String monthDizi=String.valueOf(chineseMonth.charAt(1));
			List<String> yiList=YiJi.getYiSimple(monthDizi, chineseDay, c);
			// Matching is exact string equality between name and an entry in the day's list.
			if(yiList.contains(name)){
				lastList.get(i).standareList.add(getStandareInfo(TYPE_YI, true));
				newList.add(lastList.get(i));
			}else{
				lastList.get(i).standareList.add(getStandareInfo(TYPE_YI, false));
				newList.add(lastList.get(i));
			}
		}
		return newList;
	}
	
	/**
	 * 得到时间范围内有宜的日子
	 */
	public List<ChooseDayInfo> getDayHasYi(Context c){
		List<ChooseDayInfo> list=new ArrayList<ChooseDayInfo>();
		Calendar cal=Calendar.getInstance();
		cal.setTime(startDate);
		while(cal.getTime().getTime()<=endDate.getTime()){
			Date temp=cal.getTime();
			String chineseDay=XEightUtils.getChineseDay(new XDate(temp));
			String chineseMonth=XEightUtils.getChineseMonth(new XDate(temp),c);
			String monthDizi=String.valueOf(chineseMonth.charAt(1));
			List<String> yiList=YiJi.getYiSimple(monthDizi, chineseDay, c);
			if(yiList.contains(name)){
				ChooseDayInfo info=new ChooseDayInfo();
				info.date=temp;
				info.standareList.add(getStandareInfo(TYPE_ONLY_YI, true));
				list.add(info);
			}
			cal.add(Calendar.DATE,1);
		}
		return list;
	}
	
	/**
	 * 得到无冲、无害和有宜的时间的交集
	 * @return 符合要求的时间列表
	 */
	public List<Date> getGoodDayWithPeople(Context c){
		// One list per person of acceptable dates; an empty people list gives an empty result.
		List<List<Date>> list=new ArrayList<List<Date>>();
		List<Date> result=new ArrayList<Date>();
		//首先得到每个人所有无冲和无害的日子
		for(int i=0;i<people.size();i++){
			List<Date> temp=this.getDateWithoutCongHai(people.get(i), c);
			list.add(temp);
		}
		//然后再遍历list，得到哪些日子是所有人都包含的
		for(int i=0;i<list.size();i++){
			List<Date> temp=list.get(i);
			
			for(int k=0;k<temp.size();k++){
				boolean isAllOK=true;
				for(int m=0;m<list.size();m++){
					if(!list.get(m).contains(temp.get(k))){
						isAllOK=false;
					}
				}
				if(isAllOK&&!result.contains(temp.get(k))){
					result.add(temp.get(k));
				}
			}	
		}
		return result;
	}
	
	/**
	 * 得到与自己无冲无害的日子
	 */
	private List<Date> getDateWithoutCongHai(Date d,Context c){
		// Uses the person's day branch, not the year branch used by getAnimalCong.
		String dizi=String.valueOf(XEightUtils.getChineseDay(new XDate(d)).charAt(1));
		List<Date> list=new ArrayList<Date>();
		Calendar cal=Calendar.getInstance();
		cal.setTime(startDate);
		while(cal.getTime().getTime()<=endDate.getTime()){
			Date temp=cal.getTime();
			boolean isHave=true;
			String chineseDay=XEightUtils.getChineseDay(new XDate(temp));
			String dayDizi=String.valueOf(chineseDay.charAt(1));
			
			String monthDizi=String.valueOf(XEightUtils.getChineseMonth(new XDate(temp),c).charAt(1));
			
			//判断冲和害
			if(TDReUtils.GetDiziType(dayDizi, dizi)==TDRelationType.ZCong||TDReUtils.GetDiziType(dayDizi, dizi)==TDRelationType.Zhai){
				isHave=true;
			}else{
				isHave=false;
			}
			
			if(!isHave){
				List<String> yiList=YiJi.getYiSimple(monthDizi, chineseDay, c);
				if(yiList.contains(name)){
					list.add(temp);
				}
			}
			cal.add(Calendar.DATE,1);
		}
		return list;
	}
	
	/**
	 * Returns true only for the six opposite-branch pairs; any other pair, including two equal
	 * branches, is false.
	 */
	public boolean isCong(String target,String src){
		// The six clashing pairs, in either order: year 子 with day 午 clashes, and so does year 午
		// with day 子.
		if((target.equals("子")&&src.equals("午"))||(target.equals("丑")&&src.equals("未"))
				||(target.equals("寅")&&src.equals("申"))||(target.equals("卯")&&src.equals("酉"))
				||(target.equals("辰")&&src.equals("戌"))||(target.equals("巳")&&src.equals("亥"))
				||(src.equals("子")&&target.equals("午"))||(src.equals("丑")&&target.equals("未"))
				||(src.equals("寅")&&target.equals("申"))||(src.equals("卯")&&target.equals("酉"))
				||(src.equals("辰")&&target.equals("戌"))||(src.equals("巳")&&target.equals("亥"))){
			return true;
		}else{
			return false;
		}
	}
	
	
	
	
	/**
	 * 算分用
	 */
	public class MarkInfo implements Serializable{
		/**
		 * Text shown for one standard and the points it contributes to the day's total.
		 */
		public String explain;
		public int mark;
	}
	
	/**
	 * 日期和分数和标准类
	 */
	public class ChooseDayInfo implements Serializable,Comparable<ChooseDayInfo>{
		public Date date;
		public List<MarkInfo> standareList=new ArrayList<MarkInfo>();
		
		/**
		 * Total of all entries added so far, so it depends on how many steps have run;
		 * removeMiniMark compares this total with MINI_MARK.
		 */
		public int getMark(){
			int sum=0;
			for(int i=0;i<standareList.size();i++){
				sum=sum+standareList.get(i).mark;
			}
			return sum;
		}

		@Override
		public int compareTo(ChooseDayInfo another) {
			// Orders by ascending total; for example totals 85 and 72 give 13, placing the 85 day
			// after the 72 day.
			return this.getMark()-another.getMark();
		}
		
	}
}
