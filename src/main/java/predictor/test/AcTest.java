/*
 * Runs manual checks of the app's calendar, fate, number, matching, user and daily-fortune helpers
 * from an Activity, printing what each helper returns to standard output; a few checks also append
 * to an on-screen TextView through Println. onCreate sets the content view, stores that TextView
 * in the shared tv field, calls Utilities.CopyDB with a fixed id array and then runs only TestE,
 * so every other method runs only when something calls it. Most date-driven methods parse fixed
 * dates with SimpleDateFormat, step a Calendar by days, months or years, build a helper per step
 * and print its fields, inside a try block that ends only that method on failure. The threaded
 * check starts four workers that share this Activity as their Context.
 */
package predictor.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import fate.power.ElementType;
import fate.power.FateKeyInfo;
import fate.power.FateStrongWeak;
import fate.power.KeyElement;
import fate.power.ReUtils;
import fate.power.ShiShengType;
import fate.power.XKeyElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import past.love.IdentityUtils;
import past.love.MixCharacter;
import past.love.Relationship;

import predictor.LZCalendar.Lunar;
import predictor.calendar.AnimalUtils;
import predictor.calendar.HourUtils;
import predictor.calendar.JinFuJing;
import predictor.calendar.LuckyGodDirection;
import predictor.calendar.Moon;
import predictor.calendar.NameExplainUtils;
import predictor.calendar.PengZu;
import predictor.calendar.RiLu;
import predictor.calendar.ShareCard;
import predictor.calendar.Star9;
import predictor.calendar.SuperDay;
import predictor.calendar.WuHou72;
import predictor.calendar.XDate;
import predictor.calendar.XEightUtils;
import predictor.calendar.YellowBlack;
import predictor.chooseday.ChooseCommonHour;
import predictor.dream.ParseBaidu;
import predictor.fate.BigDataUtils;
import predictor.fate.FateWeight;
import predictor.fate.GongInfoDetail;
import predictor.fate.GongUtils;
import predictor.fate.HouseUtils;
import predictor.fate.IllUtils;
import predictor.fate.ParseIllList;
import predictor.love.LoveMatch;
import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchServer;
import predictor.match.AnimalInfo;
import predictor.match.BloodInfo;
import predictor.match.Matcher;
import predictor.match.NameInfo;
import predictor.match.StarInfo;
import predictor.match.SuperLoveMatch;
import predictor.nick.name.NickName;
import predictor.questions.AnswerUtils;
import predictor.questions.XQuestion;
import predictor.supernumber.CultureNumber;
import predictor.supernumber.NumberElement;
import predictor.supernumber.NumberLife;
import predictor.supernumber.NumberMarkUtils;
import predictor.today.MinuteNumbers;
import predictor.today.ModernYiJi;
import predictor.today.TodayColor;
import predictor.today.TodayNumbers;
import predictor.today.ValueType;
import predictor.ui.R;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.user.UserUtils;
import predictor.utilies.ConstantData;
import predictor.utilies.CryptLib;
import predictor.utilies.Utilities;
import predictor.web.EightCareer;
import predictor.web.EightCharacter;
import predictor.web.EightCharacterGoodBad;
import predictor.web.EightData;
import predictor.web.EightElementAdvice;
import predictor.web.EightFuture;
import predictor.web.EightLove;
import predictor.web.EightMoney;

import three.life.CareerInfo;
import three.life.CurrentLifeInfo;
import three.life.FutureLifeInfo;
import three.life.LifeTimeInfo;
import three.life.PastLifeInfo;
import three.life.ThreeLife;
import three.life.ThreeLifeAnimalInfo;

/**
 * Holds every check as a public method on the Activity itself, so each helper receives this as its
 * Context; the only instance state is tv, shared by onCreate and Println.
 */
public class AcTest extends Activity {
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.array.ac_marry_animal);
		
		 // The view found here is kept in tv; Println reads it, so Println can only work after
		 // this lookup has run.
		 tv=(TextView) this.findViewById(R.bool.abc_action_bar_embed_tabs);
		   
		   
		
		
		// CopyDB receives the twenty ids below together with this Activity, and it runs before
		// TestE, the one check onCreate starts.
		Utilities.CopyDB(new int[]{
		R.attr.background,R.attr.background_line_color,
		R.attr.badgeStyle,
		R.attr.badgeTextColor,
		R.attr.barLength,
		R.attr.barrierAllowsGoneWidgets,
		R.attr.barrierDirection,
		R.attr.barrierMargin,
		R.attr.behavior_autoHide,
		R.attr.backgroundColor,
		R.attr.backgroundInsetBottom,R.attr.backgroundInsetEnd,
		R.attr.backgroundInsetStart,
		R.attr.backgroundInsetTop,
		R.attr.backgroundOverlayColorAlpha,
		R.attr.backgroundSplit,
		R.attr.backgroundStacked,
		R.attr.backgroundTint,
		R.attr.backgroundTintMode,
		R.attr.badgeGravity
		}
		, this);
		
		
		// Only TestE runs at startup; to run another check, call it here after CopyDB.
		TestE();
		
	}
	
	/**
	 * Parses one fixed date at hour 00, wraps it in XDate and prints the XDate's toString(true)
	 * form and its year pillar. The catch block is empty, so a failed parse or lookup produces no
	 * output at all.
	 */
	public void TestE(){
	
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd hh");
			Date v=dateFormat_hour.parse("2008-12-31 00");
			XDate xd=new XDate(v);
			System.out.println(xd.toString(true));
			System.out.println( XEightUtils.getChineseYear(xd, this));
		} catch (Exception e) {
			
		}
		
		
		   
		   
	}
	
	/**
	 * Builds one NickName per entry in the name array, all for the same date, and prints its
	 * element and two marks for each. The date string has an extra trailing field;
	 * SimpleDateFormat.parse(String) stops once the pattern is matched and ignores the rest, so it
	 * parses as 02:00 on that day.
	 */
	public void TestNickName(){
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date date=dateFormat_hour.parse("2019-01-21 02 00");
			String[] names={"小明","贝贝","小番茄","风儿","小芒果","小热狗","笑笑"};
			for(int i=0;i<names.length; i++) {
				NickName nickName=new NickName(date,names[i],R.attr.actionModeStyle,R.attr.altSrc,this);
				System.out.println(names[i]+"--->"+nickName.getNickNameElement());
				System.out.println(names[i]+"--->(不哭闹)"+nickName.getCalmMark());
				System.out.println(names[i]+"--->(聪明)"+nickName.getCleverMark());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls XQuestion.getQuestionNumber twice in a row and prints both values side by side, so the
	 * output shows whether two consecutive calls return the same number.
	 */
	public void TestQuestions(){
		Date date=new Date();
		int N=XQuestion.getQuestionNumber();
		int N2=XQuestion.getQuestionNumber();
		System.out.println("N="+N+","+N2);
	}
	
	/**
	 * Derives the four pillars for one fixed hour and passes them, in year, month, day, hour
	 * order, to XKeyElement.GetFateKeyInfo. That FateKeyInfo is the only input to the good and bad
	 * element lists, and it also carries the vital and positive elements printed at the end.
	 */
	public void TestXkeyElement(){
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date date=dateFormat_hour.parse("2019-01-21 02 00");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);
			date=calendar.getTime();
			System.out.println("-----"+dateFormat_hour.format(date)+"------");
			XDate xd=new XDate(date);
			// The year and month pillars need this Activity as Context, while the day and hour
			// pillars are computed from the XDate alone; every pillar lookup in this class follows
			// the same split.
			String NianZhu=XEightUtils.getChineseYear(xd,this);
			String YueZhu=XEightUtils.getChineseMonth(xd,this);
			String RiZhu=XEightUtils.getChineseDay(xd);
			String ShiZhu=XEightUtils.getChineseHour(xd);
			System.out.println("年："+NianZhu);
			System.out.println("月："+YueZhu);
			System.out.println("日："+RiZhu);
			System.out.println("时："+ShiZhu);
			FateKeyInfo fi= XKeyElement.GetFateKeyInfo(NianZhu, YueZhu, RiZhu, ShiZhu);
			List<ElementType> types= XKeyElement.getAllGoodElements(fi);
			for(int i=0;i<types.size();i++){
				System.out.println("全部好："+types.get(i)); 
			}
			List<ElementType> types2= XKeyElement.getAllBadElements(fi);
			for(int i=0;i<types2.size();i++){
				System.out.println("全部坏："+types2.get(i)); 
			}
			System.out.println("用神："+fi.VitalElement.toString());
			for(int i=0;i<fi.PositiveElements.size();i++){
				System.out.println("喜神："+fi.PositiveElements.get(i)); 
			}
			 
			calendar.add(Calendar.HOUR_OF_DAY, 2);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Uses the same pillar derivation as TestXkeyElement, but passes the four pillars to the
	 * FateStrongWeak constructor and prints the single integer that getStrongWeak returns.
	 */
	public void TestStrongWeak(){
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date date=dateFormat_hour.parse("2019-01-21 02 00");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);
			date=calendar.getTime();
			System.out.println("-----"+dateFormat_hour.format(date)+"------");
			XDate xd=new XDate(date);
			String NianZhu=XEightUtils.getChineseYear(xd,this);
			String YueZhu=XEightUtils.getChineseMonth(xd,this);
			String RiZhu=XEightUtils.getChineseDay(xd);
			String ShiZhu=XEightUtils.getChineseHour(xd);
			System.out.println("年："+NianZhu);
			System.out.println("月："+YueZhu);
			System.out.println("日："+RiZhu);
			System.out.println("时："+ShiZhu);
			FateStrongWeak strongWeak=new FateStrongWeak(NianZhu, YueZhu, RiZhu, ShiZhu);
			int strong=strongWeak.getStrongWeak();
			System.out.println(strong);
		 
			calendar.add(Calendar.HOUR_OF_DAY, 2);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes one fixed dream phrase to the dream-explanation parser together with this Activity.
	 * The return value is not read, so any output comes from that call itself.
	 */
	public void TestDream(){
		   String key="梦见杨幂";
		   
		   ParseBaidu.getExplain(key, this);
		   
	}
	
	/**
	 * Scores each sample number three ways and combines the scores. CultureNumber gives mark1 and
	 * per-code explanations, NumberElement gives mark2 with per-element and yin/yang counts, and
	 * NumberLife gives mark3 with per-category scores. NumberMarkUtils.getTotalMark merges the
	 * three marks, and NumberLife also supplies the one-line verdict.
	 */
	public void NumberTestAll(){
		// The samples mix digit-only and letter-and-digit strings from two to fifteen characters
		// long, so the scorers see both short and long input.
		String[] numbers=new String[]{
                    "13900000000",
					"1111111111",
					"999999999999999",
					"88888888",
					"A686EJ",
					"B74110",
					"L88999",
					"ETF521",
					"88",
					"1234567",
					"41",
					"81234",
					"8123",
					"987654321",
					"15000000000"
		    
		};
		// One date is shared by every NumberElement built in the loop, while NumberLife below
		// takes a fresh new Date() each time.
		Date date=new Date();
		// The bound 15 equals the array length; adding or removing samples requires changing this
		// literal too, or the loop skips entries or throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<15;i++){
			String v=numbers[i];
			
			System.out.println("------------以下为"+v+"的详细分析--------------");
		    System.out.println("--------民俗寓意-------");
		    CultureNumber cultureNumber=new CultureNumber(v);
		    // getCodesMark is static and takes the raw string, while the explanation list comes
		    // from the instance built on the line above; both calls use the same resource id.
		    int mark1=CultureNumber.getCodesMark(v, R.attr.autoSizeTextType, this);
		    System.out.println("得分："+mark1);
		    List<CultureNumber.NumberInfo> list= cultureNumber.getExplainList(R.attr.autoSizeTextType, this);
		    for(int j=0;j<list.size();j++){
		    	CultureNumber.NumberInfo numberInfo= list.get(j);
		    	System.out.println(numberInfo.code+"-->"+"次数："+numberInfo.count+" 解释："+numberInfo.explain);
		    }
		    
		
		    System.out.println("--------五行分析-------");
			NumberElement numberElement=new NumberElement(date,v, R.attr.autoSizeStepGranularity, this);
			List<NumberElement.ElementInfo> labelElementInfos=numberElement.getElementList();
			int mark2=numberElement.getCodesMark();
			for(int j=0;j<labelElementInfos.size();j++){
				NumberElement.ElementInfo infoElementInfo= labelElementInfos.get(j);
				System.out.println(infoElementInfo.type.toString()+"个数："+infoElementInfo.count);
			}
			System.out.println("阳的个数：" + numberElement.getYangCount());
			System.out.println("阴的个数：" + numberElement.getYinCount());
			System.out.println("五行的解释："+numberElement.getExplain());
			System.out.println("得分："+mark2);
			
			
			System.out.println("--------人生影响-------");
			NumberLife numberLife=new NumberLife(new Date(),v, R.attr.autoTransition, this);
			 //总得分 
			 int mark3=numberLife.getCodesMark();
			 System.out.println("得分："+mark3);
			 List<NumberLife.LifeInfo> lifeInfos= numberLife.getLifeInfoList();
			 for(int j=0;j<lifeInfos.size();j++){
				 NumberLife.LifeInfo lifeInfo= lifeInfos.get(j);
				 System.out.println("类型:"+lifeInfo.life.toString()+"-->得分："+ lifeInfo.per+"分"+"--->解释："+lifeInfo.explain);
			 }
			 
			 // The arguments go in culture, element, life order; keep that order aligned with
			 // getTotalMark's parameters if either side changes.
			 int tMark=NumberMarkUtils.getTotalMark(mark1, mark2, mark3);
			 System.out.println(v+"总的得分为："+tMark);
			 System.out.println(v+"这个号码的一句点评是："+numberLife.getConclusion());
			 
			
			}
		    
	}
	
	/**
	 * Runs only the element analysis on the same samples and prints each element's count, the
	 * explanation and the mark. Unlike NumberTestAll, it bounds the loop by numbers.length and
	 * gives each NumberElement its own new Date().
	 */
	public void NumberElementTest(){
		String[] numbers=new String[]{
                "13900000000",
				"1111111111",
				"999999999999999",
				"88888888",
				"A686EJ",
				"B74110",
				"L88999",
				"ETF521",
				"88",
				"1234567",
				"41",
				"81234",
				"8123",
				"987654321",
				"15000000000"
	    
	};

        for(int i=0;i<numbers.length;i++){
        	String v=numbers[i];
			NumberElement numberElement=new NumberElement(new Date(),v, R.attr.autoSizeStepGranularity, this);
			List<NumberElement.ElementInfo> labelElementInfos=numberElement.getElementList();
			System.out.println("------"+v+"-------");
			for(int j=0;j<labelElementInfos.size();j++){
				NumberElement.ElementInfo infoElementInfo= labelElementInfos.get(j);
				System.out.println(infoElementInfo.type.toString()+"--->"+infoElementInfo.count);
			}
			
			System.out.println("五行的解释："+numberElement.getExplain());
			System.out.println("总分："+numberElement.getCodesMark());
        }
}


/**
 * Runs only the NumberLife analysis on the samples. It prints the mark and the conclusion before
 * the per-category list, and each entry shows its category, score and explanation.
 */
public void NumberLifeTest(){
	String[] numbers=new String[]{
            "13900000000",
			"1111111111",
			"999999999999999",
			"88888888",
			"A686EJ",
			"B74110",
			"L88999",
			"ETF521",
			"88",
			"1234567",
			"41",
			"81234",
			"8123",
			"987654321",
			"15000000000"
    
     };

  for(int i=0;i<numbers.length;i++){
	 String v=numbers[i];
	 NumberLife numberLife=new NumberLife(new Date(),v, R.attr.autoTransition, this);
	 System.out.println("------"+v+"-------");
	 System.out.println("得分："+numberLife.getCodesMark());
	 System.out.println("结论："+numberLife.getConclusion());
	 List<NumberLife.LifeInfo> lifeInfos= numberLife.getLifeInfoList();
	 for(int j=0;j<lifeInfos.size();j++){
		 NumberLife.LifeInfo lifeInfo= lifeInfos.get(j);
		 System.out.println(lifeInfo.life+"-->"+lifeInfo.per+"--->"+lifeInfo.explain);
	 }
     
  }
}

	/**
	 * Runs only the cultural analysis over ten samples, printing the static total mark and then
	 * each code's occurrence count and explanation.
	 */
	public void NumberTest(){
		  String[] numbers=new String[]{
                      "88888888",
		               "13900000000" ,
		               "11111" ,
		               "88" ,
		               "1234567",
		               "41" ,
		               "81234" ,
		               "8123" ,
		               "987654321",
		               "15000000000" 
		  };
		  
		  // The bound 10 equals the array length, so the two must change together.
		  for(int i=0;i<10;i++){
			  String v=numbers[i];
			  CultureNumber cultureNumber=new CultureNumber(v);
			  System.out.println(v+"  "+"总分："+CultureNumber.getCodesMark(v, R.attr.autoSizeTextType, this));
			  List<CultureNumber.NumberInfo> list= cultureNumber.getExplainList(R.attr.autoSizeTextType, this);
			  for(int j=0;j<list.size();j++){
			    	CultureNumber.NumberInfo numberInfo= list.get(j);
			    	System.out.println(numberInfo.code+"-->"+"次数："+numberInfo.count+" 解释："+numberInfo.explain);
			    }
		  }
	}
	
	/**
	 * Steps a Calendar from the current time through 1000 consecutive minutes for one fixed birth
	 * hour. For each minute it prints the money, career and love values from MinuteNumbers and the
	 * yi/ji lists from ModernYiJi. The catch prints only the exception message, so a failure ends
	 * the run without a stack trace.
	 */
	public void MinuteTest(){
		  try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date now=new Date();
			Date birthDate=dateFormat_hour.parse("1987-12-15 10");
			Calendar cal=Calendar.getInstance();
			cal.setTime(now);
			
			for(int i=0;i<1000;i++){
				  // A new MinuteNumbers is built on every iteration from the same birth date and
				  // flag; only the date passed to getNowValue changes between iterations.
				  MinuteNumbers minuteNumbers=new MinuteNumbers(birthDate, false,this);
				   System.out.println("--------"+cal.getTime()+"-----------");
				   Date date=cal.getTime();
				   int v1=minuteNumbers.getNowValue(date, ValueType.money);
				   System.out.println("财运："+v1);
				   int v2=minuteNumbers.getNowValue(date, ValueType.career);
				   System.out.println("事业："+v2);
				   int v3=minuteNumbers.getNowValue(date, ValueType.love);
				   System.out.println("桃花："+v3);
				   ModernYiJi.YiJiInfo yiJiInfo= ModernYiJi.getYiJi(birthDate, false, date, R.attr.aspectRatioY, this);
				   System.out.println("----宜----");
					for(int j=0;j<yiJiInfo.yi.size();j++){
						// A separator follows each item, so each line ends with a trailing one;
						// the println after the loop ends the line.
						System.out.print(yiJiInfo.yi.get(j)+"、");
					}
					System.out.println();
					System.out.println("----忌----");
					for(int j=0;j<yiJiInfo.ji.size();j++){
						System.out.print(yiJiInfo.ji.get(j)+"、");
					}
					System.out.println();
				   cal.add(Calendar.MINUTE, 1);
				   
			}
			 
			
			
			 
					
		    	  
			} catch (Exception e) {
				 System.out.println(e.getMessage());
			}
	}
	
	/**
	 * For three consecutive days from a fixed hour, prints the EightData pillar tables, counts how
	 * many characters of the joined four pillars belong to each of the five elements, and reports
	 * which elements the chart lacks. Strength and the vital element come from
	 * KeyElement.GetFateKeyInfo, and NameGetNeedElement turns them into the list of needed
	 * elements.
	 */
	public void NameEightTest(){
		try {
		    SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1988-04-04 10");
			Calendar cal=Calendar.getInstance();
			cal.setTime(birthDate);
			for(int i=0;i<3;i++) {
				EightData eightData=new EightData(cal.getTime(),false,R.attr.autoSizeMaxTextSize,R.attr.actionModeBackground,this);
				// The lunar header is read from eightData.lunar, so it shows the calendar that
				// EightData built rather than one recomputed here.
				System.out.println("农历："+eightData.lunar.getYear()+"年"+eightData.lunar.getMonth()+(eightData.lunar.isLeapMonth()?"闰":"")+"月"+eightData.lunar.getDay()+"日"+eightData.lunar.getHour()+"时");
				System.out.println("------年份------");
				// Each pillar array is read at indexes 0 to 6, one index per printed label, so
				// each array must hold at least seven entries; the months, days and hours arrays
				// below follow the same layout.
				System.out.println("十神："+eightData.years[0]);
				System.out.println("天干："+eightData.years[1]);
				System.out.println("地支："+eightData.years[2]);
				System.out.println("藏干："+eightData.years[3]);
				System.out.println("支神："+eightData.years[4]);
				System.out.println("纳音："+eightData.years[5]);
				System.out.println("地势："+eightData.years[6]);
				
				System.out.println("------月份------");
				System.out.println("十神："+eightData.months[0]);
				System.out.println("天干："+eightData.months[1]);
				System.out.println("地支："+eightData.months[2]);
				System.out.println("藏干："+eightData.months[3]);
				System.out.println("支神："+eightData.months[4]);
				System.out.println("纳音："+eightData.months[5]);
				System.out.println("地势："+eightData.months[6]);
				
				System.out.println("------日------");
				System.out.println("十神："+eightData.days[0]);
				System.out.println("天干："+eightData.days[1]);
				System.out.println("地支："+eightData.days[2]);
				System.out.println("藏干："+eightData.days[3]);
				System.out.println("支神："+eightData.days[4]);
				System.out.println("纳音："+eightData.days[5]);
				System.out.println("地势："+eightData.days[6]);
				
				System.out.println("------时------");
				System.out.println("十神："+eightData.hours[0]);
				System.out.println("天干："+eightData.hours[1]);
				System.out.println("地支："+eightData.hours[2]);
				System.out.println("藏干："+eightData.hours[3]);
				System.out.println("支神："+eightData.hours[4]);
				System.out.println("纳音："+eightData.hours[5]);
				System.out.println("地势："+eightData.hours[6]);
				
				System.out.println("喜用神："+eightData.keyElement);	
				XDate date=new XDate(cal.getTime());
				String NianZhu=XEightUtils.getChineseYear(date,this);
				String YueZhu=XEightUtils.getChineseMonth(date,this);
				String RiZhu=XEightUtils.getChineseDay(date);
				String ShiZhu=XEightUtils.getChineseHour(date);
				// Joining the four pillars gives the string whose characters are classified one by
				// one; the division by 8 below assumes it has eight characters, two per pillar.
				String content=NianZhu+YueZhu+RiZhu+ShiZhu;
				
				int goldenCount=NameGetElementCount(content, ElementType.GOLDEN);
				int woodCount = NameGetElementCount(content, ElementType.WOOD);
				int waterCount = NameGetElementCount(content, ElementType.WATER);
				int fireCount = NameGetElementCount(content, ElementType.FIRE);
				int earthCount = NameGetElementCount(content, ElementType.EARTH);


				// The cast applies before the division, so 3 golden characters give 3/8 = 0.375
				// and print as 37.5%; integer division would give 0.
				System.out.println("金所占比例："+(double)goldenCount/8*100+"%");
				System.out.println(String.format("五行统计：%s金，%s木,%s水,%s火,%s土",goldenCount,woodCount,waterCount,fireCount,earthCount));


				FateKeyInfo fateKeyInfo=KeyElement.GetFateKeyInfo(NianZhu, YueZhu, RiZhu, ShiZhu);
				
				// A Level of exactly 0 counts as strong, so only negative levels take the weak
				// branch.
				boolean isStrong=fateKeyInfo.Level>=0?true:false;
				List<ElementType> neededElements=this.NameGetNeedElement(isStrong,fateKeyInfo.VitalElement);
				// The needed elements are joined with no separator, in the fixed GOLDEN, WOOD,
				// WATER, FIRE, EARTH order that NameGetNeedElement checks them in.
				String segeg="";
				for(int j=0;j<neededElements.size();j++) {
					segeg+=neededElements.get(j).toString();
				}
				if(isStrong) {
					System.out.println(String.format("此命五行%s强，缺少%s", fateKeyInfo.VitalElement.toString(),segeg));
				}else {
					System.out.println(String.format("此命五行%s弱，缺少%s", fateKeyInfo.VitalElement.toString(),segeg));
				}

				
				cal.add(Calendar.DATE, 1);	
			   
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the elements that stand in chosen relations to vitalElement. For each of the five
	 * elements in a fixed order, ReUtils.GetShiSheng gives the relation type. A strong chart keeps
	 * SHI_SHANG, GUAN_SHA and CAI_XING matches, and a weak one keeps YIN_XING and BI_JIE matches.
	 * Each element is tested once, so the list has no duplicates, keeps the array order, and is
	 * empty when nothing matches.
	 */
	public List<ElementType> NameGetNeedElement(boolean strong,ElementType vitalElement) {
		ElementType[] names=new ElementType[] {ElementType.GOLDEN,ElementType.WOOD,ElementType.WATER,ElementType.FIRE,ElementType.EARTH};
		List<ElementType> ts=new ArrayList<ElementType>();
		// The literal 5 equals the length of the names array.
		for(int i=0;i<5;i++) {
			ShiShengType st=ReUtils.GetShiSheng(vitalElement, names[i]);
			if(strong) {
				if(st==ShiShengType.SHI_SHANG||st==ShiShengType.GUAN_SHA||st==ShiShengType.CAI_XING) {
					ts.add(names[i]);
				}
			}else {
				if(st==ShiShengType.YIN_XING||st==ShiShengType.BI_JIE) {
					ts.add(names[i]);
				}
			}
		}
		return ts;
	}
	
	/**
	 * Counts the characters of names whose element, as ReUtils.GetElementType reports it for that
	 * single character, equals type. An empty string gives 0. NameEightTest calls this five times
	 * on the same pillar string, once per element.
	 */
	public int  NameGetElementCount(String names,ElementType type) {
		
		char[] items=names.toCharArray();
		int count=0;
		for(int i=0;i<items.length;i++) {
			String ss=String.valueOf(items[i]);
			ElementType item=ReUtils.GetElementType(ss);
			if(item==type) {
				count++;
			}
		}
		
		return count;
	}
	
	
	/**
	 * Prints the FaceAge info for every age from 1 to 100 inclusive with the boolean flag fixed to
	 * true; each line shows the age field and its explanation.
	 */
	public void TestFaceAge(){
		  for(int i=1;i<=100;i++){
			  FaceAge.FaceAgeInfo  faceAgeInfo=FaceAge.getFaceAgeInfo(true, i, R.attr.actionModeSplitBackground, this);
			  System.out.println(faceAgeInfo.age+"-->"+faceAgeInfo.explain);
		  }
	}
	
	/**
	 * Encrypts one fixed string with CryptLib, passing two fixed strings as the second and third
	 * arguments, and prints the result. retVal starts empty, so after a failure the final println
	 * prints an empty line after the error; on success the result is printed twice.
	 */
	public void TestEncrypt(){
		String key="KEY_PLACEHOLDER";
		String ymd="IV_PLACEHOLDER";
		String sourceString="世界和平";
		String retVal="";
    	try {
    	    CryptLib _crypt = new CryptLib();
    	    retVal= _crypt.encrypt(sourceString, key, ymd);
    	    System.out.println(retVal);
    	    
    	}catch(Exception e) {
			e.printStackTrace();
			System.out.println("出错："+e.getMessage());
		}
    	System.out.println(retVal);
	}
	
	
	/**
	 * Runs Matcher.GetAnimalResult on one fixed pair of gendered zodiac labels and prints both
	 * targets, the attraction score and the explanation on one line.
	 */
	public void AnimalMatchTest(){
		AnimalInfo animalInfo= Matcher.GetAnimalResult("男羊", "女猪", R.attr.HorizontalProgresTextOffset, this);
		System.out.println(animalInfo.target1+" "+animalInfo.target2+"  "+animalInfo.attraction+"  "+animalInfo.explain);
	}
	
	
	/**
	 * This field is set only in onCreate; until then it is null, and Println would throw.
	 */
	private TextView tv;
	/**
	 * Appends s on a new line to the TextView in tv and also writes it to standard output. Each
	 * call reads the whole current text and sets it back with the new line added, so the first
	 * call on an empty view leaves a leading newline ("" becomes "\nabc"), and the cost of each
	 * call grows with the text already shown.
	 */
	public void Println(String s){
		String ss="";
		if(tv.getText()!=null){
			ss=tv.getText().toString();
		}
		
		tv.setText(ss+"\n"+s);
		System.out.println(s);
	}
	
	/**
	 * Samples WuHou72 every five days, ten times from one fixed start, so the dates span 45 days.
	 * Each step prints the solar term and index, then the hou name with its explanation from
	 * NameExplainUtils.
	 */
	public void TestWuHou72(){
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date date=dateFormat_hour.parse("2017-08-07 00");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(date);
			for (int j = 0; j < 10; j++) {
				date = cDate.getTime();
				WuHou72.WuHouInfo wuHouInfo = WuHou72.getWuHou72(date, R.attr.buttonPanelSideLayout, this);
				System.out.println(dateFormat_hour.format(date) + ":" + wuHouInfo.solarTerm + "--->" +
						wuHouInfo.index);
				System.out.println(wuHouInfo.hou + "--->" + NameExplainUtils.getTermExplain(wuHouInfo.hou, AcTest.this).explain);
				cDate.add(Calendar.DATE, 5);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Scores one fixed pair of names with Matcher.GetNameResult, which takes three resource ids
	 * here, and prints the attraction, conclusion and explanation fields.
	 */
	public void TestNameMatch(){
		NameInfo nameInfo = Matcher.GetNameResult("林书", "测试", R.attr.actionModeStyle, R.attr.altSrc, R.attr.autoSizeMinTextSize, this);

		System.out.println(nameInfo.attraction);
		System.out.println(nameInfo.conclustion);
		System.out.println(nameInfo.explain);
	}
	
	/**
	 * Computes past-life and future-life identities for one date marked male and one marked
	 * female, the relationship between them for each life, and the present-life compatibility from
	 * MixCharacter. The second flag to IdentityUtils is false for the male date and true for the
	 * female one. The third flag is true in the past-life block and false in the future-life
	 * block, and getRelationshipType takes the same past/future flag.
	 */
	public void TestPastLove(){
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date date=dateFormat_hour.parse("1990-08-01 00");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(date);
			System.out.println("-----------前世---------------");
			date = cDate.getTime();
			Date birthDate1=dateFormat_hour.parse("1990-01-10 10");//男
		    Date birthDate2=dateFormat_hour.parse("1990-11-10 10");//女
		    String idenityPast1=IdentityUtils.getIdentityType(birthDate1, false, true, this);
		    String des1=IdentityUtils.getIdentityDes(birthDate1,false, true, R.attr.border_color, this);
		    System.out.println("男身份："+idenityPast1);
		    System.out.println("男身份介绍："+des1);
		    
		    String idenityPast2=IdentityUtils.getIdentityType(birthDate2,true, true, this);
		    String des2=IdentityUtils.getIdentityDes(birthDate2,true, true, R.attr.border_color, this);
		    System.out.println("女身份："+idenityPast2);
		    System.out.println("女身份介绍："+des2);
		    /**关系**/
		    String relation12=Relationship.getRelationshipType(birthDate1, birthDate2, true, this);
		    System.out.println("关系："+relation12);
		    // The identities go in female first, then male, which reverses the birth-date order
		    // passed to getRelationshipType.
		    String pastDes=Relationship.getPastRelationshipDes(idenityPast2, idenityPast1, relation12,R.attr.border_inside_color, true, this);
		    System.out.println("前世姻缘描述："+pastDes);
		    System.out.println("-----------今生---------------");
		    // MixCharacter also takes the female date first.
		    String currents=MixCharacter.getMixCharacter(birthDate2, birthDate1, R.attr.borderRoundPercent, this);
		    System.out.println("今生缘份："+currents);
		    
		    System.out.println("-----------来世---------------");
		    String idenityPast11=IdentityUtils.getIdentityType(birthDate1, false,false, this);
		    System.out.println("男身份："+idenityPast11);
		    String des11=IdentityUtils.getIdentityDes(birthDate1,false, false, R.attr.border_color, this);
		    System.out.println("男身份介绍："+des11);
		    
		    String idenityPast22=IdentityUtils.getIdentityType(birthDate2,true, false, this);
		    System.out.println("女身份："+idenityPast22);
		    String des22=IdentityUtils.getIdentityDes(birthDate2,true, false, R.attr.border_color, this);
		    System.out.println("女身份介绍："+des22);
		    /**关系**/
		    String relation1122=Relationship.getRelationshipType(birthDate1, birthDate2, false, this);
		    System.out.println("关系："+relation1122);
		    String futureDes=Relationship.getFutureRelationshipDes(relation1122,R.attr.borderWidth, this);
		    System.out.println("来世姻缘描述："+futureDes);
		    
		    cDate.add(Calendar.MONTH, 1);
		    cDate.add(Calendar.YEAR, 1);
	

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For three start dates a year and a month apart, builds one ThreeLife per date and prints its
	 * past, current and future-life poems, past and current careers, lifetimes and zodiac info;
	 * each getter takes its own pair of resource ids.
	 */
	public void TestThreeLifeGong(){
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date date=dateFormat_hour.parse("1988-08-01 00");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(date);
			for(int i=0;i<3;i++){
				date = cDate.getTime();
				ThreeLife threeLife=new ThreeLife(date,this);
				System.out.println("------------前世------------");
				PastLifeInfo pastLifeInfo=threeLife.getPastLife(R.attr.bubble_arrowLocation, R.attr.bubble_arrowOffset);
				System.out.println("诗："+pastLifeInfo.poem+"\n"+"解释："+pastLifeInfo.explain);
				System.out.println("------------今生------------");
				CurrentLifeInfo currentLifeInfo=threeLife.getCurrentLife(R.attr.boxStrokeErrorColor, R.attr.boxStrokeColor);
				System.out.println("诗："+currentLifeInfo.poem+"\n"+"解释："+currentLifeInfo.explain);
				System.out.println("------------来世------------");
				FutureLifeInfo futureLifeInfo=threeLife.getFutureLife(R.attr.boxStrokeWidth, R.attr.boxStrokeWidthFocused);
				System.out.println("诗："+futureLifeInfo.poem+"\n"+"解释："+futureLifeInfo.explain);
				System.out.println("------------前世职业------------");
				CareerInfo careerInfo=threeLife.getCareer(R.attr.boxCornerRadiusTopEnd, R.attr.boxCornerRadiusTopStart);
				System.out.println("前世职业："+careerInfo.pastPoem+"\n"+"解释："+careerInfo.pastExplain);
				System.out.println("------------今生职业------------");
				System.out.println("今生职业："+careerInfo.currentPoem+"\n"+"解释："+careerInfo.currentExplain);
				System.out.println("------------前世寿命------------");
				LifeTimeInfo lifeTimeInfo=threeLife.getLifeTimeInfo(R.attr.bubble_arrowHeight, R.attr.bubble_angle);
				// isYang selects which of the two past-life lifetime texts applies; the current
				// lifetime has no such split.
				System.out.println("前世寿命："+(lifeTimeInfo.isYang?lifeTimeInfo.pastYang:lifeTimeInfo.pastYin));
				System.out.println("------------今生寿命------------");
				System.out.println("今生寿命："+lifeTimeInfo.current);
				System.out.println("------------生肖托化------------");
				ThreeLifeAnimalInfo threeLifeAnimalInfo=threeLife.getAnimalInfo(R.attr.boxCornerRadiusBottomStart);
				System.out.println("诗："+threeLifeAnimalInfo.poem+"\n"+"解释："+threeLifeAnimalInfo.explain);
				cDate.add(Calendar.MONTH, 1);
				cDate.add(Calendar.YEAR, 1);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/***
	 * 用户昵称测试
	 */
	public void TestUserNickName(){

		// Runs a nickname round trip: fetch the account, change NickName, save it with ModifyUser,
		// fetch again to print the stored value, then write that copy to local storage and read it
		// back to compare.
		UserUtils.LoginUserInfo loginUserInfo=UserUtils.GetUserInfo("test_user","PASSWORD_PLACEHOLDER", this);
		UserInfo userInfo=loginUserInfo.userInfo;
		System.out.println(userInfo.User+" | "+userInfo.NickName);
		userInfo.NickName="张三";
		UserUtils.ModifyUser(null,userInfo, this);
		UserUtils.LoginUserInfo loginUserInfo2=UserUtils.GetUserInfo("test_user","PASSWORD_PLACEHOLDER", this);
		UserInfo userInfo2=loginUserInfo2.userInfo;

		System.out.println(userInfo2.User+" | "+userInfo2.NickName);

		UserLocal.WriteUser(userInfo2,this);

		UserInfo userInfo3=UserLocal.ReadUser(this);
		System.out.println("写入的昵称："+userInfo3.NickName);

	}

	/**
	 * Sends two labels and two numeric strings, built in matching order, with the account name and
	 * the count 5 to getMatchListPower, and prints only how many results came back.
	 */
	public void TestServerLoveMatch(){
		List<String> keys=new ArrayList<String>();
		keys.add("昵称甲");
		keys.add("昵称乙");
		List<String> values=new ArrayList<String>();
		values.add("340");
		values.add("257");
		List<LoveMatchInfo> list = LoveMatchServer.getMatchListPower("test_user", 5,keys,values, this);
		int count=list.size();
		System.out.println(count);
	}


	/**
	 * Loads the account, overwrites its solar birthday, address and mobile number, saves it, then
	 * reloads and prints it; it finally stores the reloaded copy locally and prints what local
	 * storage returns. If the date parse fails, the empty catch leaves solarBirthday unchanged and
	 * the save still runs.
	 */
	public void TestUser(){

		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);

		UserUtils.LoginUserInfo loginUserInfo=UserUtils.GetUserInfo("test_user","PASSWORD_PLACEHOLDER", this);
		try{
			loginUserInfo.userInfo.solarBirthday=format.parse("1987-08-08 00");
		}catch(Exception e){

		}

		loginUserInfo.userInfo.Address="示例地址";
		loginUserInfo.userInfo.Mobile="13900000000";
		UserUtils.ModifyUser(null,loginUserInfo.userInfo, this);

		UserUtils.LoginUserInfo loginUserInfo2=UserUtils.GetUserInfo("test_user","PASSWORD_PLACEHOLDER", this);
		this.PrintUserInfo(loginUserInfo2.userInfo);
		UserLocal.WriteUser(loginUserInfo2.userInfo, this);
		this.PrintUserInfo(UserLocal.ReadUser(this));

	}



	/**
	 * Prints one user's fields with the password masked. A Gender of 0 prints female and any other
	 * value male; a Marriage of 1 prints single and any other value not single. Both birthdays go
	 * through SimpleDateFormat.format, which throws NullPointerException on a null date.
	 */
	public void PrintUserInfo(UserInfo userInfo){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
		System.out.println("用户名："+userInfo.User);
		System.out.println("密码："+"******");
		System.out.println("真名："+userInfo.RealName);
		System.out.println("性别：".concat(userInfo.Gender==0?"女":"男"));
		System.out.println("农历生日："+format.format(userInfo.Birthday));
		System.out.println("阳历生日："+format.format(userInfo.solarBirthday));
		System.out.println("感情：".concat(userInfo.Marriage==1?"单身":"非单身"));
		System.out.println("QQ:"+userInfo.QQ);
		System.out.println("邮箱："+userInfo.Email);
		System.out.println("地址："+userInfo.Address);
		System.out.println("手机："+userInfo.Mobile);
	}

	/**
	 * Looks up the GongInfoDetail for one fixed birth hour and prints its Gong value. The empty
	 * catch hides any failure, so no output means the parse or the lookup threw; TestGong below
	 * does the same work.
	 */
	public void TestIOS(){
		try{
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date date=format.parse("1987-08-18 10");
			GongInfoDetail detail=GongUtils.getGongInfoDetail(date,R.attr.alertDialogCenterButtons,this);

			System.out.println("宫度："+detail.Gong);
		}catch(Exception e){

		}

	}

	/**
	 * Walks 40 consecutive days from a fixed date and prints, for each day, XDate's traditional
	 * description, the solar date and the four pillars, so changes in the pillars across those
	 * days can be compared by eye.
	 */
	public void TestChineseMonth(){
		try {
			SimpleDateFormat dateFormat_hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date date = dateFormat_hour.parse("2018-02-01 00");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(date);
			for (int j = 0; j < 40; j++) {
				date = cDate.getTime();
				XDate xDate = new XDate(date);
				String cnf = XEightUtils.getChineseYear(xDate, this);
				cnf += "  " + XEightUtils.getChineseMonth(xDate, this);
				cnf += "  " + XEightUtils.getChineseDay(xDate);
				cnf += "  " + XEightUtils.getChineseHour(xDate);
				String t = xDate.getTraditionalDes();
				System.out.println(t + "(" + dateFormat_hour.format(cDate.getTime()) + ")" + "--->" + cnf);

				cDate.add(Calendar.DATE, 1);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void TestGong(){
		try{
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
		Date date=format.parse("1987-08-18 10");
		GongInfoDetail detail=GongUtils.getGongInfoDetail(date,R.attr.alertDialogCenterButtons,this);
		
		 System.out.println("宫度："+detail.Gong);
		}catch(Exception e){
			 
		}
	}
	
	/**
	 * Builds a ShareCard for one couple and one wedding date with an empty hour list. It then
	 * prints the three ceremony dates with their hours, the zodiac signs to avoid, and the
	 * carriage direction from MarryCardInfo.
	 */
	public void TestCard(){
		try {
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年M月d日", Locale.US);
			Date birthDate_boy=dateFormat_hour.parse("1990-12-03 22");
			Date birthDate_girl=dateFormat_hour.parse("1989-03-09 12");
			Date marryDate=dateFormat_hour.parse("2016-12-29 00");
			
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(marryDate);
			ArrayList<ChooseCommonHour.ChooseHourInfo> list=new ArrayList<ChooseCommonHour.ChooseHourInfo>();
			ShareCard shareCard=new ShareCard(birthDate_boy,birthDate_girl,marryDate,list, R.attr.actionModeCloseDrawable, R.attr.buttonTint, R.attr.autoSizePresetSizes, R.attr.actionTextColorAlpha, R.attr.buttonStyle, R.attr.actionModeCopyDrawable, R.attr.buttonStyleSmall, R.attr.autoSizeMaxTextSize, R.attr.bottomSheetDialogTheme, R.attr.alertDialogTheme, R.attr.alphabeticModifiers, this);
			List<Date> dates=new ArrayList<Date>();
			for(int i=0;i<10;i++){
				dates.add(calendar.getTime());
		        calendar.add(Calendar.DATE, i);
			}
			ShareCard.MarryCardInfo marryCardInfo=shareCard.getMarryCardInfo();
			System.out.println("纳采时间(订婚)："+dateFormat.format(marryCardInfo.askDate)+marryCardInfo.askHour+"时，属相"+marryCardInfo.askAnimal+"回避");
			System.out.println("纳征时间(送聘)："+dateFormat.format(marryCardInfo.giftDate)+marryCardInfo.giftHour+"时，属相"+marryCardInfo.giftAnimal+"回避");
			System.out.println("亲迎时间(迎亲)："+dateFormat.format(marryCardInfo.marryDate)+marryCardInfo.marryHour+"时，车轿方向:"+marryCardInfo.carDirection+",生肖"+marryCardInfo.marryAnimal+"勿挡轿前。");
			calendar.add(Calendar.DATE, new Random().nextInt(100));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Runs SuperLoveMatch 120 times with fixed names and blood types A and unknown, and moves each
	 * birth date forward by its own random 0 to 999 days after every round. getConclusionInfo runs
	 * first with all its resource ids, and the per-factor results and their weights are read after
	 * it.
	 */
	public void TestAllLoveMatch(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate_1=dateFormat_hour.parse("1990-12-27 10");
			Date birthDate_2=dateFormat_hour.parse("1989-01-22 20");
			Calendar calendar1=Calendar.getInstance();		
			calendar1.setTime(birthDate_1);
			Calendar calendar2=Calendar.getInstance();		
			calendar2.setTime(birthDate_2);
			
			for(int i=0;i<120;i++){
				Date date1=calendar1.getTime();
				Date date2=calendar2.getTime();
				SuperLoveMatch superLoveMath=new SuperLoveMatch(date1, date2, "张海王", "李芬红", SuperLoveMatch.BloodType.A, SuperLoveMatch.BloodType.UNKNOW);
				SuperLoveMatch.ConclusionInfo cc=superLoveMath.getConclusionInfo(R.attr.arrowShaftLength,R.attr.actionBarTheme, R.attr.boxBackgroundColor, R.attr.HorizontalProgresTextOffset, R.attr.actionModeStyle, R.attr.altSrc, R.attr.autoSizeMinTextSize, this);
				LoveMatch.ResultInfo eightMath= superLoveMath.getEightInfo();
				AnimalInfo animalMath=superLoveMath.getAnimalInfo();
				NameInfo nameMath=superLoveMath.getNameInfo();
				StarInfo starMath=superLoveMath.getStarInfo();
				
				BloodInfo bloddMath=superLoveMath.getBloodInfo();
				
				System.out.println("-------综合得分："+cc.mark+"--------\n"+cc.explain);
				System.out.println("-------八字得分："+eightMath.mark+"(占综合分数比重"+superLoveMath.eightPer+"%)--------\n"+eightMath.des);
				System.out.println("-------生肖得分："+animalMath.attraction+"(占综合分数比重"+superLoveMath.animalPer+"%)--------\n"+animalMath.explain);
				System.out.println("-------名字得分："+nameMath.attraction+"(占综合分数比重"+superLoveMath.namePer+"%)--------\n"+nameMath.explain);
				System.out.println("-------星座得分："+starMath.attraction+"(占综合分数比重"+superLoveMath.starPer+"%)--------\n"+starMath.explain);
			
				// The blood section prints only when bloodInfo is set; otherwise a line reports
				// that this check is absent.
				if(superLoveMath.bloodInfo!=null){
					System.out.println("-------血型得分："+bloddMath.attraction+"(比重"+superLoveMath.bloodPer+"%)--------\n"+bloddMath.explain);
				}else{
					System.out.println("没有血型检测这一项");
				}
				
				
				// nextInt(1000) returns 0 to 999, so a step can be zero and a date can repeat in
				// the next round.
				Random random = new Random();
				   int dayStep=random.nextInt(1000);
				   calendar1.add(Calendar.DATE, dayStep);
				   dayStep=random.nextInt(1000);
				   calendar2.add(Calendar.DATE, dayStep);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialises fate data once before the loop, then on each of 120 rounds prints the health and
	 * housing big-data figures for a birth hour, built from the Gong detail, a FateWeight result,
	 * the illness info and the house info. The MoneyTop value from the Gong detail feeds both the
	 * house percentile and its description.
	 */
	public void TestBigData(){
		try{
			ConstantData.InitFateData(R.attr.actionModeWebSearchDrawable, this);
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date date=dateFormat_hour.parse("1910-10-10 10");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);
			 for(int i=0;i<120;i++){
				 date=calendar.getTime();
				 Lunar lunar=new Lunar(date);
				 // Here GongUtils receives the Lunar object's Chinese calendar rather than a Date.
				 GongInfoDetail detail=GongUtils.getGongInfoDetail(lunar.getChineseCalendar(),R.attr.alertDialogCenterButtons,this);
				 XDate xDate=new XDate(date);
				 FateWeight fateWeight=new FateWeight(xDate.getYear(),xDate.getMonth(),xDate.getDay(),xDate.getHour());
				 fateWeight.GetResult(false,R.attr.actionModeWebSearchDrawable,this);

				 ParseIllList.IllInfo illInfo=IllUtils.getIllInfo(date, R.attr.allowStacking, R.attr.HorizontalProgresReachColor, R.attr.HorizontalProgresReachHeight, this);
				 
				 System.out.println("-------------------健康----------------");
				 System.out.println("发病概率："+illInfo.top+"%");
				 System.out.println(illInfo.ill);
				 System.out.println("具体疾病："+illInfo.detail);
				 System.out.println("大数据分析："+IllUtils.getTopDes(date, R.attr.allowStacking, this));
				 
				 System.out.println("-------------------房屋----------------");
				 HouseUtils.HouseInfo houseInfo=HouseUtils.getHouseInfo(date, R.attr.alignContent, R.attr.alignItems, this);
				 String houseDes=HouseUtils.getTopDes(detail.MoneyTop, R.attr.actionBarStyle, this);
				 System.out.println("高于全国："+HouseUtils.getTop(detail.MoneyTop));
				 System.out.println("大数据分析："+houseDes);
				 System.out.println("内容描述："+houseInfo.explain);
				 
				 System.out.println("运行到第"+(i+1)+"条");
			 }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//显示大数据结果
	public void ShowBigData(String name,int top,String explain, boolean gt, int type,Context context){


		System.out.println("-------------------"+name+"----------------");
		System.out.println("高于全国："+BigDataUtils.getFriendlyTop(top)+"%(真实数据是"+top+"%)");
		System.out.println("大数据分析："+BigDataUtils.getGongBigDataExplain(top,gt,type, context));
		System.out.println(explain);

	}
	
	/**
	 * Times 500 rounds in which both the birth string and the target date advance. Each round
	 * builds TodayNumbers from the current birth string, moves that string on by one day, one hour
	 * and one month, and moves the date on by one day. The elapsed time is the millisecond
	 * difference divided by 1000.0, printed as seconds.
	 */
	public void TestToday2(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("2019-01-10 13");
			
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(birthDate);
			 String bir="1990-01-01 00";
			Date now1=new Date();
			long t1=now1.getTime();
			for(int i=0;i<500;i++){
				// todayNumbers is built from bir before bir is advanced below, so the header prints
				// the birth string kept here, the one these values come from.
				TodayNumbers todayNumbers=new TodayNumbers(bir, false, this);
				String todayBir=bir;
				Calendar calendar_bir=Calendar.getInstance();
				calendar_bir.setTime(dateFormat_hour.parse(bir));
				// The adds run in day, hour, month order, so "1990-01-30 00" becomes 01-31 00,
				// then 01-31 01, then "1990-02-28 01" with February clamped; adding the month
				// first would give "1990-03-01 01" instead.
				calendar_bir.add(Calendar.DATE,1);
				calendar_bir.add(Calendar.HOUR_OF_DAY,1);
				calendar_bir.add(Calendar.MONTH,1);
				bir=dateFormat_hour.format(calendar_bir.getTime());
				
				Date date=calendar.getTime();
				System.out.println("-------------"+todayBir+"--->"+dateFormat_hour.format(date)+"------------");
				int v1=todayNumbers.getTodayValue(date, ValueType.money);
				int v2=todayNumbers.getTodayValue(date, ValueType.career);
				int v3=todayNumbers.getTodayValue(date, ValueType.health);
				int v4=todayNumbers.getTodayValue(date, ValueType.love);
				int v5=todayNumbers.getTodayValue(date, ValueType.safe);
				int v6=todayNumbers.getTodayValue(date, ValueType.sex);
				int v7=todayNumbers.getTodayValue(date, ValueType.study);
				
				String explain=todayNumbers.getExplain(date);
				if(explain==null||explain.equals("")){
					System.out.println(dateFormat_hour.format(date)+"每日运势分析："+explain);
				}
				
				calendar.add(Calendar.DATE, 1);
			}
			
			
			Date now2=new Date();
			long t2=now2.getTime();
			System.out.println("总共花费时间："+((t2-t1)/1000.0)+"秒");
		}catch(Exception e){
			 System.out.println("出错"+e.getMessage());
		}
	}
	
	/**
	 * For ten consecutive days, prints every daily value, the combined conclusion, lucky partner
	 * sign, colour and clothes, number, money direction and explanation from one TodayNumbers
	 * built for a fixed birth hour, and times the whole run.
	 */
	public void TestToday(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("2019-01-10 13");
			
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(birthDate);
			 TodayNumbers todayNumbers=new TodayNumbers("1980-02-05 17", false, this);
		    
			 Date now1=new Date();
				long t1=now1.getTime();
			for(int i=0;i<10;i++){
				Date date=calendar.getTime();
				System.out.println("-------------"+dateFormat_hour.format(date)+"------------");
				int v1=todayNumbers.getTodayValue(date, ValueType.money);
				int v2=todayNumbers.getTodayValue(date, ValueType.career);
				int v3=todayNumbers.getTodayValue(date, ValueType.health);
				int v4=todayNumbers.getTodayValue(date, ValueType.love);
				int v5=todayNumbers.getTodayValue(date, ValueType.safe);
				int v6=todayNumbers.getTodayValue(date, ValueType.sex);
				int v7=todayNumbers.getTodayValue(date, ValueType.study);
				// getConlusion receives the seven values by position in money, career, health,
				// love, safe, sex, study order; keep that order if the list changes.
				int[] md={v1,v2,v3,v4,v5,v6,v7};
				String tzhonghe=todayNumbers.getConlusion(md);
				System.out.println("综合："+tzhonghe);

				System.out.println("财运："+v1);
				
				// These calls recompute, for the same date, the values already held in v2 to v7.
				System.out.println("事业："+todayNumbers.getTodayValue(date, ValueType.career));
				System.out.println("健康："+todayNumbers.getTodayValue(date, ValueType.health));
				System.out.println("桃花："+todayNumbers.getTodayValue(date, ValueType.love));
				System.out.println("安全："+todayNumbers.getTodayValue(date, ValueType.safe));
				System.out.println("情欲："+todayNumbers.getTodayValue(date, ValueType.sex));
				System.out.println("学业："+todayNumbers.getTodayValue(date, ValueType.study));
				System.out.println("速配星座："+todayNumbers.getLover(date));
				TodayColor.ColorInfo colorInfo=todayNumbers.getColorInfo(date, R.attr.buttonCompat);
				System.out.println("幸运颜色："+colorInfo.color);
				System.out.println("幸运衣着："+colorInfo.clothes);
				System.out.println("幸运数字："+todayNumbers.getLuckyNumber(date));
				System.out.println("财运方位："+todayNumbers.getLocation(date));
				
				String explain=todayNumbers.getExplain(date);
				System.out.println(dateFormat_hour.format(date)+"每日运势分析："+explain);
				calendar.add(Calendar.DATE, 1);
			}
			Date now2=new Date();
			long t2=now2.getTime();
			System.out.println("总共花费时间："+((t2-t1)/1000.0)+"秒");
		}catch(Exception e){
			 System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Prints the four pillars of a single fixed hour separated by two spaces; it runs once, with
	 * no loop.
	 */
	public void TestEight(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("2016-12-29 00");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			
				Date date=cDate.getTime();
				XDate xDate=new XDate(date);
				String NianZhu=XEightUtils.getChineseYear(xDate,this);
				String YueZhu=XEightUtils.getChineseMonth(xDate,this);
				String RiZhu=XEightUtils.getChineseDay(xDate);
				String ShiZhu=XEightUtils.getChineseHour(xDate);
				String cnf=NianZhu+"  "+YueZhu+"  "+RiZhu;
				cnf+="  "+ShiZhu;
				System.out.println(cnf);
				cDate.add(Calendar.DATE, 1);
			
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("出错啦");
		}
	}
	
	/**
	 * For 1000 consecutive days builds a SuperDay and prints three PengZu taboos, looked up by the
	 * day's twelve-god name, the first character of the day pillar and the second character of the
	 * hour pillar.
	 */
	public void TestPengZu(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<1000;i++){
				Date date=cDate.getTime();
				SuperDay superDay=new SuperDay(date, R.attr.buttonTint, R.attr.autoSizePresetSizes, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.alphabeticModifiers, R.attr.autoSizeMaxTextSize, R.attr.buttonStyle, R.attr.actionTextColorAlpha, R.attr.bottomSheetStyle, R.attr.alertDialogTheme, R.attr.buttonPanelSideLayout, R.attr.autoCompleteTextViewStyle, R.attr.activityChooserViewStyle, R.attr.animateRelativeTo, this);
				
				System.out.println("建除十二神中的彭祖百忌："+PengZu.getPengZu(superDay.getGod12(this), R.attr.border_outside_color, this));
				// charAt(0) takes the stem of the day pillar and charAt(1) on the next line the
				// branch of the hour pillar, as the printed labels state, so both pillars need at
				// least two characters.
				System.out.println("日天干中的彭祖百忌："+PengZu.getPengZu(String.valueOf(superDay.getChineseDay().charAt(0)), R.attr.border_outside_color, this));
				System.out.println("时地支中的彭祖百忌："+PengZu.getPengZu(String.valueOf(superDay.getChineseHour().charAt(1)), R.attr.border_outside_color, this));
			
				cDate.add(Calendar.DATE, 1);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("出错啦");
		}
	}
	
	/**
	 * Prints the full report for one birth hour with the flag true: the EightData pillar tables,
	 * luck-start time and decade list, then character, money, love, career, element advice and
	 * monthly zodiac outlook, each from its own helper built on the same date.
	 */
	public void EightAllTest(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1960-02-04 07");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			 
				EightData eightData=new EightData(cDate.getTime(),true,R.attr.autoSizeMaxTextSize,R.attr.actionModeBackground,this);
				
				System.out.println("农历："+eightData.lunar.getYear()+"年"+eightData.lunar.getMonth()+(eightData.lunar.isLeapMonth()?"闰":"")+"月"+eightData.lunar.getDay()+"日"+eightData.lunar.getHour()+"时");
				System.out.println("------年份------");
				System.out.println("十神："+eightData.years[0]);
				System.out.println("天干："+eightData.years[1]);
				System.out.println("地支："+eightData.years[2]);
				System.out.println("藏干："+eightData.years[3]);
				System.out.println("支神："+eightData.years[4]);
				System.out.println("纳音："+eightData.years[5]);
				System.out.println("地势："+eightData.years[6]);
				
				System.out.println("------月份------");
				System.out.println("十神："+eightData.months[0]);
				System.out.println("天干："+eightData.months[1]);
				System.out.println("地支："+eightData.months[2]);
				System.out.println("藏干："+eightData.months[3]);
				System.out.println("支神："+eightData.months[4]);
				System.out.println("纳音："+eightData.months[5]);
				System.out.println("地势："+eightData.months[6]);
				
				System.out.println("------日------");
				System.out.println("十神："+eightData.days[0]);
				System.out.println("天干："+eightData.days[1]);
				System.out.println("地支："+eightData.days[2]);
				System.out.println("藏干："+eightData.days[3]);
				System.out.println("支神："+eightData.days[4]);
				System.out.println("纳音："+eightData.days[5]);
				System.out.println("地势："+eightData.days[6]);
				
				System.out.println("------时------");
				System.out.println("十神："+eightData.hours[0]);
				System.out.println("天干："+eightData.hours[1]);
				System.out.println("地支："+eightData.hours[2]);
				System.out.println("藏干："+eightData.hours[3]);
				System.out.println("支神："+eightData.hours[4]);
				System.out.println("纳音："+eightData.hours[5]);
				System.out.println("地势："+eightData.hours[6]);
				
				System.out.println("喜用神："+eightData.keyElement);	
				int[] startTime=eightData.startTime;
				int stepYears=eightData.simpleStartTime;
				// startTime is read at indexes 0 to 2 as the years, months and days after birth,
				// and simpleStartTime gives the starting age in whole years.
				System.out.println("命主从出生后"+startTime[0]+"年"+startTime[1]+"月"+startTime[2]+"日开始起大运,即"+stepYears+"岁开始走大运");
				EightData.DecadeInfo decadeInfo=eightData.decadeInfo;
				// decadeNames and decadeYears are indexed within decadeAges' bounds, so both must
				// be at least as long as decadeAges.
				for(int i=0;i<decadeInfo.decadeAges.length;i++){
					System.out.println("年龄："+decadeInfo.decadeAges[i]+",大运名字："+decadeInfo.decadeNames[i]+",年份（农历）："+decadeInfo.decadeYears[i]);
				}
				
				/*****性格***/
				EightCharacter character=new EightCharacter(cDate.getTime(),this);		
				System.out.println(character.getMainCharacter(R.attr.actionModeCloseContentDescription, this));
				
				EightCharacterGoodBad.CharacterGoodBadInfo cg=character.getGoodBadCharacter(R.attr.actionModeCloseButtonStyle, this);
				System.out.println("优点："+cg.good);
				System.out.println("缺点："+cg.bad);
				
				EightMoney eightMoney=new EightMoney(cDate.getTime(),this);
				System.out.println(eightMoney.getAnimalMoneyConceptInfo(R.attr.attributeName).concept);
				System.out.println(eightMoney.getAnimalMoneyCurrentInfo(R.attr.autoCompleteMode).current);
				System.out.println(eightMoney.getMoneyAdvice());
				
				EightLove eightLove=new EightLove(cDate.getTime(), true, this);
				System.out.println(eightLove.getLoveConcetp(R.attr.arcMode));
				System.out.println(eightLove.getLoveCurrent(R.attr.arrowHeadLength));
				System.out.println(eightLove.getLoveAdvice());
				
				EightCareer eightCareer=new EightCareer(cDate.getTime(),this);
				System.out.println("今年事业运分析:"+eightCareer.getAnimalCareerInfo(R.attr.actionMenuTextColor).career);
				System.out.println("建议从事行业:"+eightCareer.getGoodJob());
				System.out.println("建议从事行业:"+eightCareer.getWorkDirection());
				System.out.println("建议从事行业:"+eightCareer.getHelper());
				List<EightCareer.CareerQuestionInfo> careerQuestionList=eightCareer.getCareerQuestionInfo(cDate.getTime(), true, R.attr.actionModeTheme, R.attr.buttonBarButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.bubble_arrowWidth, R.attr.buttonBarStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.boxBackgroundMode, R.attr.actionModeSelectAllDrawable, this);
				for(int i=0;i<careerQuestionList.size();i++){
					System.out.println(careerQuestionList.get(i).question+"---->"+careerQuestionList.get(i).answer);
				}
				
				EightElementAdvice elementAdvice=new EightElementAdvice(cDate.getTime(),this);
				System.out.println("命理中五行重要性"+elementAdvice.getElementImportance());
				System.out.println("补其所缺五行的方法:"+elementAdvice.getAdvice(R.attr.actionModeShareDrawable));
				
				EightFuture eightFuture=new EightFuture(cDate.getTime(),this);		
				List<EightFuture.AnimalFutureInfo> animalFutureList=eightFuture.getAnimalFutureInfo(R.attr.HorizontalProgresTextColor);
				for(int i=0;i<animalFutureList.size();i++){
					System.out.println(animalFutureList.get(i).month+":"+animalFutureList.get(i).des);
				}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints EightElementAdvice.getAdvice for ten birth dates one year apart that share the same
	 * month, day and hour.
	 */
	public void TestAdvice(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<10;i++){
				EightElementAdvice elementAdvice=new EightElementAdvice(cDate.getTime(),this);
				System.out.println(elementAdvice.getAdvice(R.attr.actionModeShareDrawable));
				cDate.add(Calendar.YEAR, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints the current-year money text from EightMoney for ten birth dates one year apart.
	 */
	public void TestMoney(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<10;i++){
				EightMoney eightMoney=new EightMoney(cDate.getTime(),this);
				System.out.println(eightMoney.getAnimalMoneyCurrentInfo(R.attr.autoCompleteMode).current);
				cDate.add(Calendar.YEAR, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints EightCareer.getHelper for ten birth dates one year apart.
	 */
	public void TestCareer(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<10;i++){
		        EightCareer eightCareer=new EightCareer(cDate.getTime(),this);
				System.out.println(eightCareer.getHelper());
				cDate.add(Calendar.YEAR, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * For 100 birth dates one year apart, prints each AnimalFutureInfo entry's animal, month and
	 * description.
	 */
	public void TestFuture(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<100;i++){
				EightFuture future=new EightFuture(cDate.getTime(),this);
				List<EightFuture.AnimalFutureInfo> list=future.getAnimalFutureInfo(R.attr.HorizontalProgresTextColor);
				for(int j=0;j<list.size();j++){
					System.out.println("生肖："+list.get(j).animal);
					System.out.println("月份："+list.get(j).month);
					System.out.println("描述："+list.get(j).des);
				}
				cDate.add(Calendar.YEAR, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * For 100 birth dates one year apart, prints the love concept and the current-year love text,
	 * with the EightLove flag set to false.
	 */
	public void TestLoveConcept(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<100;i++){
				EightLove eightLove=new EightLove(cDate.getTime(),false,this);
				System.out.println("主要爱情观："+eightLove.getLoveConcetp(R.attr.arcMode));
				System.out.println("今年爱情运势："+eightLove.getLoveCurrent(R.attr.arrowHeadLength));
				cDate.add(Calendar.YEAR, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds today's zodiac from the branch of today's day pillar, then prints its three-harmony,
	 * six-harmony, clash and harm partners and the ages that belong to it. getSanHe must return at
	 * least two entries, because both are read directly. Each ages entry prints its first two
	 * values with no line break between entries, and the final println ends the line.
	 */
	public void TestAnimal(){
		   Date date=new Date();
		   XDate xDate=new XDate(date);
		   String day=XEightUtils.getChineseDay(xDate);
		   String animal=AnimalUtils.getAnimal(String.valueOf(day.charAt(1)));
		   System.out.println("今日生肖："+animal);
		   List<String> sanhe=AnimalUtils.getSanHe(animal);
		   System.out.println("三合生肖:"+animal+"VS"+sanhe.get(0)+sanhe.get(1));
		   System.out.println("六合生肖:"+animal+"VS"+AnimalUtils.getLiuHe(animal));
		   System.out.println("生肖相冲:"+animal+"VS"+AnimalUtils.getCong(animal));
		   System.out.println("生肖相害:"+animal+"VS"+AnimalUtils.getHai(animal));
		   List<Integer[]> ages=AnimalUtils.getAges(animal);
		   System.out.println("属"+animal+"的生肖岁数（周岁）：");
		   for(int i=0;i<ages.size();i++){
			   System.out.print(ages.get(i)[0]+"  "+ages.get(i)[1]);
		   }
		   
		   System.out.println("");
		   
	}
	
	/**
	 * Rates every hour of one date for a haircut against one birth date. ChooseCommonHour takes
	 * the target date, the list of birth dates and the activity name, and getAllHours returns
	 * per-hour entries whose standard lists carry a type, mark and explanation.
	 */
	public void TestHour(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1987-10-01 00");
			
			List<Date> dates=new ArrayList<Date>();
			dates.add(birthDate);
			
			Date date=dateFormat_hour.parse("2016-05-12 00");
			ChooseCommonHour chooseCommonHour=new ChooseCommonHour(date,dates,"剪发",R.attr.actionModeCopyDrawable, R.attr.buttonStyleSmall, R.attr.autoSizeMaxTextSize, R.attr.bottomSheetDialogTheme, R.attr.alertDialogTheme, this);
			
			Calendar calendar=Calendar.getInstance();
		    calendar.setTime(date); 
		    	List<ChooseCommonHour.ChooseHourInfo> chooseHourInfos= chooseCommonHour.getAllHours(this);
		    	for(int j=0;j<chooseHourInfos.size();j++){
		    		ChooseCommonHour.ChooseHourInfo chooseHourInfo=chooseHourInfos.get(j);
		    		System.out.println(chooseHourInfo.hour);
		    		for(int k=0;k<chooseHourInfo.standareList.size();k++){
		    			System.out.println(chooseHourInfo.standareList.get(k).type+"  "+chooseHourInfo.standareList.get(k).mark+"  "+ chooseHourInfo.standareList.get(k).explain);
		    		}
		    	}
		    	calendar.add(Calendar.DATE, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * For 100 consecutive days, prints the answers to six fixed question ids, each requested with
	 * the flag true, 8 and the same ten resource ids; four leading spaces indent every answer.
	 */
	public void TestSuccess(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1991-03-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int u=0;u<100;u++){
			String q1="    "+AnswerUtils.getAnswer(cDate.getTime(),true,"question_success_001",8,R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.actionModeTheme, R.attr.buttonBarButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.bubble_arrowWidth, R.attr.buttonBarStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.boxBackgroundMode, this);
			String q2="    "+AnswerUtils.getAnswer(cDate.getTime(),true,"question_success_002",8,R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.actionModeTheme, R.attr.buttonBarButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.bubble_arrowWidth, R.attr.buttonBarStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.boxBackgroundMode, this);
			String q3="    "+AnswerUtils.getAnswer(cDate.getTime(),true,"question_success_003",8,R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.actionModeTheme, R.attr.buttonBarButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.bubble_arrowWidth, R.attr.buttonBarStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.boxBackgroundMode, this);
			String q4="    "+AnswerUtils.getAnswer(cDate.getTime(),true,"question_success_004",8,R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.actionModeTheme, R.attr.buttonBarButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.bubble_arrowWidth, R.attr.buttonBarStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.boxBackgroundMode, this);
			String q5="    "+AnswerUtils.getAnswer(cDate.getTime(),true,"question_success_005",8,R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.actionModeTheme, R.attr.buttonBarButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.bubble_arrowWidth, R.attr.buttonBarStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.boxBackgroundMode, this);
			String q6="    "+AnswerUtils.getAnswer(cDate.getTime(),true,"question_success_006",8,R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.actionModeTheme, R.attr.buttonBarButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.bubble_arrowWidth, R.attr.buttonBarStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.boxBackgroundMode, this);
			
			System.out.println(q1);
			System.out.println(q2);
			System.out.println(q3);
			System.out.println(q4);
			System.out.println(q5);
			System.out.println(q6);
			
			cDate.add(Calendar.DATE, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * For 1000 consecutive days, prints the main character text and then the good and bad traits
	 * for the day's ShiShengType. A null type is reported with the date instead, so that case
	 * shows in the output without stopping the loop.
	 */
	public void TestCharacter(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<1000;i++){
				XDate xd=new XDate(cDate.getTime());
				EightCharacter character=new EightCharacter(cDate.getTime(),this);		
				System.out.println("主要性格："+character.getMainCharacter(R.attr.actionModeCloseContentDescription, this));
				
				ShiShengType sst=character.getShiShengType();
				if(sst!=null){
					EightCharacterGoodBad.CharacterGoodBadInfo cg= EightCharacterGoodBad.getCharacterGoodBadInfo(sst, this, R.attr.actionModeCloseButtonStyle);
					System.out.println("优点："+cg.good);
					System.out.println("缺点："+cg.bad);
				}else{
					System.out.println("不正常"+cDate.getTime());
				}
				
				cDate.add(Calendar.DATE, 1);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints the same pillar tables, luck start and decades as EightAllTest for one hour, but the
	 * lunar header comes from a separately built XDate rather than eightData.lunar.
	 */
	public void TestEightData(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("2016-03-02 03");
			XDate xDate=new XDate(birthDate);
			EightData eightData=new EightData(birthDate,true,R.attr.autoSizeMaxTextSize,R.attr.actionModeBackground,this);
			
			System.out.println("农历："+xDate.getYear()+"年"+xDate.getMonth()+(xDate.isLeapMonth()?"闰":"")+"月"+xDate.getDay()+"日"+xDate.getHour()+"时");
			System.out.println("------年份------");
			System.out.println("十神："+eightData.years[0]);
			System.out.println("天干："+eightData.years[1]);
			System.out.println("地支："+eightData.years[2]);
			System.out.println("藏干："+eightData.years[3]);
			System.out.println("支神："+eightData.years[4]);
			System.out.println("纳音："+eightData.years[5]);
			System.out.println("地势："+eightData.years[6]);
			
			System.out.println("------月份------");
			System.out.println("十神："+eightData.months[0]);
			System.out.println("天干："+eightData.months[1]);
			System.out.println("地支："+eightData.months[2]);
			System.out.println("藏干："+eightData.months[3]);
			System.out.println("支神："+eightData.months[4]);
			System.out.println("纳音："+eightData.months[5]);
			System.out.println("地势："+eightData.months[6]);
			
			System.out.println("------日------");
			System.out.println("十神："+eightData.days[0]);
			System.out.println("天干："+eightData.days[1]);
			System.out.println("地支："+eightData.days[2]);
			System.out.println("藏干："+eightData.days[3]);
			System.out.println("支神："+eightData.days[4]);
			System.out.println("纳音："+eightData.days[5]);
			System.out.println("地势："+eightData.days[6]);
			
			System.out.println("------时------");
			System.out.println("十神："+eightData.hours[0]);
			System.out.println("天干："+eightData.hours[1]);
			System.out.println("地支："+eightData.hours[2]);
			System.out.println("藏干："+eightData.hours[3]);
			System.out.println("支神："+eightData.hours[4]);
			System.out.println("纳音："+eightData.hours[5]);
			System.out.println("地势："+eightData.hours[6]);
			
			System.out.println("喜用神："+eightData.keyElement);	
			int[] startTime=eightData.startTime;
			int stepYears=eightData.simpleStartTime;
			System.out.println("命主从出生后"+startTime[0]+"年"+startTime[1]+"月"+startTime[2]+"日开始起大运,即"+stepYears+"岁开始走大运");
			EightData.DecadeInfo decadeInfo=eightData.decadeInfo;
			for(int i=0;i<decadeInfo.decadeAges.length;i++){
				System.out.println("年龄："+decadeInfo.decadeAges[i]+",大运名字："+decadeInfo.decadeNames[i]+",年份（农历）："+decadeInfo.decadeYears[i]);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Times SuperDay construction plus getHours for three consecutive days, showing each duration
	 * on screen through Println and then the mean. The durations are new Date().getTime()
	 * differences, so their resolution is one millisecond.
	 */
	public void TestSuperDayTime(){
		
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("1990-01-13 10");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			List<Long> l=new ArrayList<Long>();
			for(int i=0;i<3;i++){
				Date date=cDate.getTime();

				long u1=new Date().getTime();
				SuperDay superDay=new SuperDay(date, R.attr.buttonTint, R.attr.autoSizePresetSizes, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.alphabeticModifiers, R.attr.autoSizeMaxTextSize, R.attr.buttonStyle, R.attr.actionTextColorAlpha, R.attr.bottomSheetStyle, R.attr.alertDialogTheme, R.attr.buttonPanelSideLayout, R.attr.autoCompleteTextViewStyle, R.attr.activityChooserViewStyle, R.attr.animateRelativeTo, this);
				superDay.getHours(this);
				long u2=new Date().getTime();
				long d=u2-u1;
				l.add(d);
				this.Println("单个时间： "+d);
				cDate.add(Calendar.DATE, 1);
			}
			double sum=0.00;
			for(int i=0;i<l.size();i++){
				sum+=l.get(i);
			}
			// The divisor 3 is the loop count, not l.size(), so change both together; for example,
			// 12, 9 and 15 ms average 36/3 = 12.0.
			double aver=(sum*1.00)/(3*1.00);
			this.Println("平均每个初始化消耗时间:"+aver);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Prints the JinFuJing text for the month and day pillar of 20 dates, each one month and one
	 * day after the previous: 2017-10-14, then 2017-11-15, then 2017-12-16.
	 */
	public void TestJinFuJing(){
		   try{
			   SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			   Date birthDate=dateFormat_hour.parse("2017-10-14 00");
			   Calendar cDate = Calendar.getInstance();
			   cDate.setTime(birthDate);
			   for(int i=0;i<20;i++){
				   Date date=cDate.getTime();
				   XDate xDate=new XDate(date);
				   String chineseDay=XEightUtils.getChineseDay(xDate);
				   // getMonth is the XDate month, which the other checks print as the lunar month.
				   int month=xDate.getMonth();
				   
				   String jinFuJing=JinFuJing.getJinFuJing(month, chineseDay, R.attr.animateRelativeTo, this);
				   this.Println(month+"-->"+chineseDay+"--->"+jinFuJing);
				   cDate.add(Calendar.DATE, 1);
				   cDate.add(Calendar.MONTH, 1);
			   }
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * For 20 consecutive days, shows every RiLu entry for the day pillar, both on screen and on
	 * standard output through Println.
	 */
	public void TestRiLu(){
		try{
			SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate=dateFormat_hour.parse("2017-09-24 00");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for(int i=0;i<20;i++){
			    Date date=cDate.getTime();
			    XDate xDate=new XDate(date);
			    String chineseDay=XEightUtils.getChineseDay(xDate);
			    
			    List<RiLu.RiLuInfo> list=RiLu.getRiLuInfo(chineseDay, R.attr.activityChooserViewStyle, this);
			    this.Println("====="+dateFormat_hour.format(date)+"======");
			    for(int j=0;j<list.size();j++){
			    	this.Println(list.get(j).name+"--->"+list.get(j).explain);
			    }
			    
			    cDate.add(Calendar.DATE, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints Moon.getMoon for each value from 1 to 30 inclusive.
	 */
	public void TestMoon(){
		for(int i=1;i<=30;i++){
			String moon=Moon.getMoon(i, R.attr.autoCompleteTextViewStyle, this);
			System.out.println(moon);
		}
	}
	
	/**
	 * Shows the LiuYao value for the same month and day across ten years, starting from the first
	 * day of one year.
	 */
	public void TestLiuYao(){
		try {
			SimpleDateFormat dateFormat_hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date birthDate = dateFormat_hour.parse("2017-01-01 00");
			Calendar cDate = Calendar.getInstance();
			cDate.setTime(birthDate);
			for (int i = 0; i < 10; i++) {
				Date date2 = cDate.getTime();
				SuperDay superDay = new SuperDay(date2, R.attr.buttonTint, R.attr.autoSizePresetSizes, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.alphabeticModifiers, R.attr.autoSizeMaxTextSize, R.attr.buttonStyle, R.attr.actionTextColorAlpha, R.attr.bottomSheetStyle, R.attr.alertDialogTheme, R.attr.buttonPanelSideLayout, R.attr.autoCompleteTextViewStyle, R.attr.activityChooserViewStyle, R.attr.animateRelativeTo, this);
				String liuyao = superDay.getLiuYao();
				this.Println(dateFormat_hour.format(date2) + "今日六曜：" + liuyao);
				cDate.add(Calendar.YEAR, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * For the same date across 100 years, prints the day's clash zodiac with the ages from
	 * getShaAge. The try encloses the loop, so an exception in any year ends the remaining years.
	 */
	public void TestCongAge(){
		   
		 
		 try {
			 SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			 Date birth=dateFormat_hour.parse("1950-01-01 00");
			 Calendar cDate = Calendar.getInstance();
			 cDate.setTime(birth);
			 for(int i=0;i<100;i++){
				final  Date date2=cDate.getTime();
				 SuperDay superDay=new SuperDay(date2, R.attr.buttonTint, R.attr.autoSizePresetSizes, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.alphabeticModifiers, R.attr.autoSizeMaxTextSize, R.attr.buttonStyle, R.attr.actionTextColorAlpha, R.attr.bottomSheetStyle, R.attr.alertDialogTheme, R.attr.buttonPanelSideLayout, R.attr.autoCompleteTextViewStyle, R.attr.activityChooserViewStyle, R.attr.animateRelativeTo, this);
				 int[] virtualAges=superDay.getShaAge();
				 String virtualAgesString="";
				 for(int j=0;j<virtualAges.length;j++){
					 virtualAgesString+=virtualAges[j]+"虚岁与";
				 }
				 // Dropping the last character removes the trailing connector, so ages 30 and 90
				 // give "30虚岁与90虚岁". If getShaAge returns an empty array, the string is empty and
				 // substring(0,-1) throws StringIndexOutOfBoundsException.
				 virtualAgesString=virtualAgesString.substring(0,virtualAgesString.length()-1);
				 this.Println(dateFormat_hour.format(date2)+"今日正冲："+superDay.getZhenCong()+virtualAgesString);
				 cDate.add(Calendar.YEAR, 1);
			 } 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A worker thread that runs TestSuperDayDB with its own x, so each thread's output lines carry
	 * that label. As an inner class it holds this Activity, which all workers then pass as Context
	 * at the same time.
	 */
	class MySuperDayThread extends Thread{
		/**
		 * Written only in the constructor, before start, so the running thread sees the value it
		 * was created with.
		 */
		public int x;
		public MySuperDayThread(int x){
			this.x=x;
		}
		public void run(){
			TestSuperDayDB(x);
		}
	}
	
	/**
	 * Builds a SuperDay for ten consecutive days starting from now and prints the size of its yi
	 * list, prefixed by x. The try is inside the loop, so a failing day prints its stack trace and
	 * the remaining days still run.
	 */
	public void TestSuperDayDB(int x){
		Calendar cDate = Calendar.getInstance();
		Date date=new Date();
		cDate.setTime(date);
		for(int i=0;i<10;i++){
			try{
				date=cDate.getTime();
				SuperDay superDay=new SuperDay(date, R.attr.buttonTint, R.attr.autoSizePresetSizes, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.alphabeticModifiers, R.attr.autoSizeMaxTextSize, R.attr.buttonStyle, R.attr.actionTextColorAlpha, R.attr.bottomSheetStyle, R.attr.alertDialogTheme, R.attr.buttonPanelSideLayout, R.attr.autoCompleteTextViewStyle, R.attr.activityChooserViewStyle, R.attr.animateRelativeTo, this);
				List yiList=superDay.getYiList();
				System.out.println(x+"-------------今日宜"+yiList.size()+"----------------");
			}catch(Exception e){
				e.printStackTrace();
			}
			cDate.add(Calendar.DATE, 1);
		}
	}
	  
	  /**
	   * Starts four MySuperDayThread workers numbered 0 to 3 and returns without waiting for them,
	   * so their output interleaves with each other's and with the caller's.
	   */
	  public void TestSuperDayDBThread(){
		  for(int i=0;i<4;i++){
			   System.out.println("线程"+i+"开始了……");
			   MySuperDayThread myThread=new MySuperDayThread(i);
			   myThread.start();
		   }	   
	  }
	
	  
	  /**
	   * Runs the full day report in TestSuperDay(Date) for 100 consecutive days from a fixed date.
	   */
	  public void TestSuperDay(){
		    try {
				SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
				Date date = dateFormat_hour.parse("2017-12-13 00");
				
				Calendar calendar=Calendar.getInstance();
				calendar.setTime(date);
				for(int k=0;k<100;k++){
					Date date2=calendar.getTime();
					this.TestSuperDay(date2);
					   calendar.add(Calendar.DATE, 1);
				}
			   
			} catch (Exception e) {
				e.printStackTrace();
			}	      
		  
	  }
	  
	  
	  /**
	   * Prints the whole almanac for one date: lunar-to-solar conversions, the lunar date and leap
	   * month, the SuperDay fields, a nine-star grid, lucky god directions, per-hour lists from
	   * HourUtils, the day's lists and term explanations. The opening block ignores date2 and, on
	   * every call, converts the same fixed lunar date with and without the leap flag.
	   */
	  public void TestSuperDay(Date date2){
	    try{
	       Date date3=XDate.getSolarDate(2014, 9, 7, 0, true);
	       Date date4=XDate.getSolarDate(2014, 9, 7, 0, false);
	       System.out.println("有闰月转换后阳历："+date3.toLocaleString());
	       System.out.println("没闰月转换后阳历："+date4.toLocaleString());
	       // Lunar months have 29 or 30 days, so day 31 cannot exist; the branch below treats a
	       // null result as that case.
	       Date date5 =XDate.getSolarDate(2014, 9, 31, 0, false);
	       if(date5==null){
	    	   System.out.println("这一天的农历不存在");
	       }
	        SimpleDateFormat dateFormat_hour=new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			System.out.println("#================"+dateFormat_hour.format(date2)+"===============");	
			XDate xDate=new XDate(date2);
			System.out.println("阳历："+xDate.getSolarCalendar().toGMTString());
			System.out.println("农历："+xDate.getYear()+"年"+(xDate.isLeapMonth()?"闰":"")+xDate.getMonth()+"月"+xDate.getDay()+"日"+xDate.getHour()+"时");
			// The year, month and leap flag here are fixed, so this line prints the same answer
			// for every date2.
			System.out.println("是否农历大月份(月份30天算大，其他算小)："+XDate.isLunarMonth30(2015, 6, false));
			SuperDay superDay=new SuperDay(date2, R.attr.buttonTint, R.attr.autoSizePresetSizes, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.alphabeticModifiers, R.attr.autoSizeMaxTextSize, R.attr.buttonStyle, R.attr.actionTextColorAlpha, R.attr.bottomSheetStyle, R.attr.alertDialogTheme, R.attr.buttonPanelSideLayout, R.attr.autoCompleteTextViewStyle, R.attr.activityChooserViewStyle, R.attr.animateRelativeTo, this);
			// putExtra compiles here only if SuperDay is Serializable or Parcelable, so changing
			// that type can break this line.
			Intent intent=new Intent();intent.putExtra("superDay", superDay);
			int leap=XDate.getLeapMonth(xDate.getYear());
			// A getLeapMonth result of 0 means the year has no leap month, and it prints as none.
			System.out.println(xDate.getYear()+"闰月："+(leap==0?"无":leap));
			// getLuckyAnimal3 is read at indexes 0 and 1, so it must return at least two entries.
			System.out.println("今日幸运生肖:"+superDay.getLuckyAnimal6()+"(六合),"+superDay.getLuckyAnimal3()[0]+superDay.getLuckyAnimal3()[1]+"(后两个是三合)");
			System.out.println("当前时辰："+superDay.getCurrentHour());
			System.out.println("今日八字："+superDay.getChineseYear()+" "+superDay.getChineseMonth()+" "+superDay.getChineseDay()+" "+superDay.getChineseHour());
			
			int[] virtualAges=superDay.getShaAge();
			String virtualAgesString="";
			for(int i=0;i<virtualAges.length;i++){
				virtualAgesString+=virtualAges[i]+"虚岁与";
			}
			// This trim removes the trailing connector in the same way as in TestCongAge, and it
			// fails the same way on an empty age array.
			virtualAgesString=virtualAgesString.substring(0, virtualAgesString.length()-1);
			System.out.println("今日正冲："+superDay.getZhenCong()+virtualAgesString);
			
			System.out.println("今日煞方向："+superDay.getShaDirection());
			System.out.println("今日："+superDay.getCongAnimal1()+"冲"+superDay.getCongAnimal2());
			System.out.println("今日建除十二神："+superDay.getGod12(this));
			System.out.println("廿八宿："+superDay.getAnimal28());
			String godName=superDay.getDayYellowBlack(this);
			// IsGoodYellowBlack classifies the god name returned just above; true prints as
			// auspicious and false as inauspicious.
			boolean good=YellowBlack.IsGoodYellowBlack(godName);
			System.out.println("今日黄黑道(今日星神)："+godName+"("+(good?"吉":"凶")+")");
			System.out.println("今日胎神位置："+superDay.getBabyGodLocation(this));
			System.out.println("今日胎神方向："+superDay.getBabyGodDirection(this));
			System.out.println("今日胎神描述："+superDay.getBabyGodDes(R.attr.actionBarItemBackground, this));
			System.out.println("今日纳音五行："+superDay.getNaYin(this));
			System.out.println("九宫飞星图如下：");
			Star9.StarInfo[][] star9s=superDay.getStar9(this);
			// The grid prints row by row, and each inner loop uses its own row's length, so rows
			// of different lengths still print fully.
			for(int i=0;i<star9s.length;i++){
				for(int j=0;j<star9s[i].length;j++){
					System.out.print(star9s[i][j].name+"("+star9s[i][j].value+")【"+(star9s[i][j].isGood?"吉":"凶")+"】，");
				}
				System.out.println();
			}
			System.out.println("今日吉神方位:");
			LuckyGodDirection.GoodGodExplainInfo[] gs=superDay.getLuckyGodInfo(this);
			for(int i=0;i<gs.length;i++){
				System.out.println(gs[i].name+":"+gs[i].direction);
			}
			 List<HourUtils.HourInfo> hoursList=HourUtils.getHours(date2, R.attr.buttonStyleSmall, R.attr.autoSizeMaxTextSize, R.attr.alertDialogTheme, this);
			 for(int i=0;i<hoursList.size();i++){
				 HourUtils.HourInfo hourInfo=hoursList.get(i);
				 System.out.println("***"+hourInfo.chineseHour+":"+(hourInfo.isGoodTime?"吉":"凶")+"***");
				 System.out.println("\n时辰吉如下：");
				 for(int j=0;j<hourInfo.yiList.size();j++){
					 System.out.print(hourInfo.yiList.get(j)+" ");
				 }
				 System.out.println("\n时辰忌如下：");
				 for(int j=0;j<hourInfo.jiList.size();j++){
					 System.out.print(hourInfo.jiList.get(j)+" ");
				 }
				 System.out.println("\n时辰吉神如下：");
				 for(int j=0;j<hourInfo.goodGodList.size();j++){
					 System.out.print(hourInfo.goodGodList.get(j)+" ");
				 }
				 System.out.println("\n时辰凶神如下：");
				 for(int j=0;j<hourInfo.badGodList.size();j++){
					 System.out.print(hourInfo.badGodList.get(j)+" ");
				 }
				 System.out.println();
			 }
			
			System.out.println();
			System.out.println("今日宜：");
			for(int i=0;i<superDay.getYiList().size();i++){
				System.out.print(superDay.getYiList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("今日忌：");
			for(int i=0;i<superDay.getJiList().size();i++){
				System.out.print(superDay.getJiList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("吉神：");
			for(int i=0;i<superDay.getGoodGodList().size();i++){
				System.out.print(superDay.getGoodGodList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("凶神：");
			for(int i=0;i<superDay.getBadGodList().size();i++){
				System.out.print(superDay.getBadGodList().get(i)+"  ");
			}
			System.out.println();
			
			System.out.println("#月相："+superDay.getMoon()+"-->"+NameExplainUtils.getTermExplain(superDay.getMoon(), this).explain);
			System.out.println("#72物候："+superDay.getWuHou72()+"-->"+NameExplainUtils.getTermExplain(superDay.getWuHou72(), this).explain);
			System.out.println("#金符经："+superDay.getJinFuJing()+"-->"+NameExplainUtils.getTermExplain(superDay.getJinFuJing(), this).explain);
			List<RiLu.RiLuInfo> rilus=superDay.getRiLuList();
			for(int i=0;i<rilus.size();i++){
				System.out.println("#日禄1："+rilus.get(i).name+"-->"+rilus.get(i).explain);
			}
	    }catch(Exception e){
	    	 // Prints the message and then the stack trace. The catch is inside this overload, so
	    	 // a failure ends only this date's report and the 100-day loop that calls it moves on.
	    	 System.out.println("出错了："+e.getMessage());
	    	 e.printStackTrace();
	    }
	}

}
