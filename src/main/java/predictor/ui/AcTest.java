/*
 * Splash-style activity that shows the ac_logo layout and starts a background worker. If
 * traditional script is enabled, the worker loads a conversion dictionary, then copies the
 * database from twenty raw resource parts, pauses one second and prints hour-by-hour almanac data
 * for a fixed date. The other methods each build a date, compute calendar, pillar, solar-term or
 * auspicious/inauspicious values through the xcalendar helpers, and print them to standard output.
 * MyHandler, when given any message, moves on to AcCategoryMain. The resume and pause callbacks
 * report the session to the Umeng MobclickAgent.
 */
package predictor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import predictor.tw.ui.R;
import predictor.utilies.Translation;
import predictor.utilies.Utilities;
import predictor.xcalendar.Animal28;
import predictor.xcalendar.BabyGod;
import predictor.xcalendar.CongSha;
import predictor.xcalendar.God12;
import predictor.xcalendar.HourUtils;
import predictor.xcalendar.HourUtils.HourInfo;
import predictor.xcalendar.LuckyGodDirection;
import predictor.xcalendar.LuckyGodDirection.LuckyGodInfo;
import predictor.xcalendar.NaYin;
import predictor.xcalendar.NameExplainUtils;
import predictor.xcalendar.NameExplainUtils.TermInfo;
import predictor.xcalendar.NameExplainUtils.YiJiInfo;
import predictor.xcalendar.SolarTermsUtils;
import predictor.xcalendar.Star9;
import predictor.xcalendar.SuperDay;
import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;
import predictor.xcalendar.XSolarTermsInfo;
import predictor.xcalendar.YellowBlack;
import predictor.xcalendar.YiJi;

/**
 * Entry activity that shares the lifecycle behaviour of ActivityBase and adds the startup worker
 * and calendar print routines.
 */
public class AcTest extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the worker starts, so the logo is visible while the database is
		// being copied.
		setContentView(R.layout.ac_logo);
		// Loading the dictionary and copying the database run off the UI thread, so onCreate
		// returns without waiting for them.
		Thread thread = new Thread(new Go());
		thread.start();
	}

	@Override 
	 public void onResume() { 
	    // onResume and onPause call MobclickAgent as a pair so the analytics library can track
	    // when this activity is in the foreground.
	    super.onResume(); 
	    MobclickAgent.onResume(this); 
	} 
	@Override 
	public void onPause() { 
	    super.onPause(); 
	    MobclickAgent.onPause(this); 
	}
	
	private MyHandler handler;

	/**
	 * As a non-static inner class it holds a reference to the enclosing activity; the lint warning
	 * about that is suppressed.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(AcTest.this, AcCategoryMain.class);
			startActivity(intent);
			AcTest.this.finish();
		}

	};
	
	class Go implements Runnable {

		@Override
		public void run() {
			try {
				// The dictionary is loaded only in traditional-script mode. Its exceptions are
				// swallowed, so a failed load still lets the database copy go ahead.
				if(CommonData.isTrandition()){
					try{
					Translation.InitDictionary(R.raw.fan, R.raw.jian,AcTest.this);
					}catch(Exception ex){

					}
				}
				// the database ships split into raw resource parts
				int[] dbParts = new int[] { R.raw.one1, R.raw.one2, R.raw.one3, R.raw.one4, R.raw.one5,
						R.raw.one6, R.raw.one7, R.raw.one8, R.raw.one9, R.raw.one10, R.raw.one11,
						R.raw.one12, R.raw.one13, R.raw.one14, R.raw.one15, R.raw.one16, R.raw.one17,
						R.raw.one18, R.raw.one19, R.raw.one20 };
				// The twenty parts are listed in numeric order, one1 through one20.
				Utilities.CopyDB(dbParts,AcTest.this);

				// The outer catch only handles InterruptedException. A runtime exception from
				// CopyDB therefore ends the thread before TestHour runs.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// TestHour runs on the worker thread after the copy and sleep, and it also runs if the
			// sleep was interrupted.
			TestHour();
		}
	}
	
	/**
	 * Prints the year, month, day and hour pillars for 2016-02-08 00:00. The year is printed
	 * twice, once from getChineseYear and once from getChineseYearByCalendar tagged "(历法)", so the
	 * two can be compared. Any exception is swallowed, which stops output at the first failure.
	 */
	public void TestEight(){
		try{
			// The "yyyy-MM-dd HH" pattern parses in the default time zone, so "2016-02-08 00"
			// means local midnight.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date d = f.parse("2016-02-08 00");
			System.out.println(XEightUtils.getChineseYear(new XDate(d), this));
			System.out.println(XEightUtils.getChineseYearByCalendar(new XDate(d),this)+"(历法)");
			System.out.println(XEightUtils.getChineseMonth(new XDate(d),this));
			System.out.println(XEightUtils.getChineseDay(new XDate(d)));
			System.out.println(XEightUtils.getChineseHour(new XDate(d)));
		}catch(Exception ex){}
	}
		
	/**
	 * Builds a SuperDay for 2016-04-20 at midnight and prints four fields for each HourInfo it
	 * returns, separated by dashes. Exceptions are swallowed silently.
	 */
	public void TestHour(){
		try{
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date d = f.parse("2016-04-20 00");
			SuperDay sd=new SuperDay(d,this);
			List<HourInfo> list=sd.getHours(this);
			for(int i=0;i<list.size();i++){
				HourInfo info= list.get(i);
				System.out.println("黄黑道："+info.yellowBlack);
				System.out.println("纳音五行："+info.naYin);
				System.out.println("生肖："+info.congAnimal);
				System.out.println("吉方向："+info.luckyDirection);
				System.out.println("------------------");
			}
		}catch(Exception ex){
			
		}
		
	}
	
	/**
	 * The timed interval covers both the XDate and the SuperDay construction. Dividing the
	 * milliseconds by 1000.0 prints seconds as a fraction; for example, 250 ms prints 0.25.
	 */
	public void TestSolarTermsData(){
		long start=System.currentTimeMillis();
		XDate xd=new XDate(new Date());
		SuperDay sd=new SuperDay(new Date(),this);
		long end=System.currentTimeMillis();
		System.out.println("SuperDay消耗时间:"+(end-start)/1000.0);
	}
	
	/**
	 * Constructs a SuperDay ten times for the same parsed date and prints each duration, so
	 * repeated constructions can be compared.
	 */
	private void TestSuperDayThread(){
		try{
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date d = f.parse("2016-04-20 00");
			int len=10;
			for(int i=0;i<len;i++){
				long start=System.currentTimeMillis();
				SuperDay sd=new SuperDay(d,this);
				long end=System.currentTimeMillis();
				System.out.println("sd消耗时间:"+(end-start)/1000.0);
			}
		}catch(Exception ex){}		
	}
	
	/**
	 * Two timed SuperDay constructions for the current moment. The caller's n and the round index
	 * label each line, for example "(3,1)" for the second round with n equal to 3.
	 */
	private void GetSuperDay(int n){
		for(int i=0;i<2;i++){
			long start=System.currentTimeMillis();
			SuperDay sd=new SuperDay(new Date(),this);
			System.out.println("("+n+","+i+")"+"SuperDay消耗时间:"+(System.currentTimeMillis()-start)/1000.0);
		}
	}
	
	public void TestSolarTerm(){
		try{
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date d = f.parse("2014-04-20 00");
			// isSolarTerms returns null for a day that is not a solar term. That case prints
			// "不是节气"; otherwise the term's name is printed.
			XSolarTermsInfo info= SolarTermsUtils.isSolarTerms(d, this);
			if(info==null){
				System.out.println("不是节气");
			}else
				System.out.println("节气："+(info.name));
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Prints a full day report for 2015-11-05 00:00 from one SuperDay: the lunar date, pillars,
	 * sha, conflicts, the twelve gods, mansion, yellow/black path, baby god, na yin, nine-star
	 * grid, lucky god directions, hours, yi/ji lists and god lists.
	 */
	public void TestSample(){
		try{
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date d = f.parse("2015-11-05 00");
			XDate xdate=new XDate(d);
			
			Date myDate=XDate.getSolarDate(2015, 9, 24, 0, false);
			System.out.println("转换后阳历："+myDate.toLocaleString());
			
			System.out.println("阳历："+xdate.getSolarCalendar().toGMTString());
		
			// The lunar line inserts "闰" before the month only when isLeapMonth is true.
			System.out.println("农历："+xdate.getYear()+"年"+(xdate.isLeapMonth()?"闰":"")+""+xdate.getMonth()+"月"+xdate.getDay()+"日"+xdate.getHour()+"时");
		
			System.out.println("是否大月份："+XDate.isLunarMonth30(2015, 6, false));
			long start=new Date().getTime();
			SuperDay sd=new SuperDay(d,this);
			// The elapsed time includes this lookup, and the result only selects which source
			// message is printed.
			if(SuperDay.IsDateInDB(d)){
				System.out.println("此数据是从数据库中获得");
			}else
				System.out.println("此数据是动态计算获得");
			long end=new Date().getTime();
			System.out.println("耗时:"+(end-start)/1000.0+"秒");
			int shu=XDate.getLeapMonth(1995);
			// Reads indexes 0 and 1 of getLuckyAnimal3, so that array must hold at least two
			// entries.
			System.out.println("今日幸运生肖:"+sd.getLuckyAnimal6()+"(六合),"+sd.getLuckyAnimal3()[0]+sd.getLuckyAnimal3()[1]+"(后两个是三合)");	
			System.out.println("当前时辰："+sd.getCurrentHour());		
			System.out.println("今日八字："+sd.getChineseYear()+" "+sd.getChineseMonth()+" "+sd.getChineseDay()+" "+sd.getChineseHour());
			System.out.println("今日煞岁数："+sd.getShaAge());
			System.out.println("今日煞方向："+sd.getShaDirection());
			System.out.println("今日："+sd.getCongAnimal1()+"冲"+sd.getCongAnimal2());
			System.out.println("今日建除十二神："+sd.getGod12(this));
			System.out.println("廿八宿："+sd.getAnimal28());
			String yellowBlack=sd.getDayYellowBlack(this);
			// The yellow/black name is reused to label the day 吉 or 凶 through IsGoodYellowBlack.
			System.out.println("今日黄黑道(今日星神)："+yellowBlack+"("+(YellowBlack.IsGoodYellowBlack(yellowBlack)?"吉":"凶")+")");
			System.out.println("今日胎神位置："+sd.getBabyGodLocation(this));
			System.out.println("今日胎神方向："+sd.getBabyGodDirection(this));
			System.out.println("今日胎神描述："+sd.getBabyGodDes(this));
			System.out.println("今日纳音五行："+sd.getNaYin(this));
			
			System.out.println("九宫飞星图如下：");
			// The grid is printed row by row, with each cell shown as name(value)【吉/凶】 and a line
			// break after each row.
			Star9.StarInfo[][] flyStar=sd.getStar9(this);
			for(int i=0;i<flyStar.length;i++){
				for(int k=0;k<flyStar[i].length;k++){
					System.out.print(flyStar[i][k].name+"("+flyStar[i][k].value+")"+"【"+(flyStar[i][k].isGood?"吉":"凶")+"】，");
				}
				System.out.println();
			}
			System.out.println("今日吉神方位:");
			LuckyGodDirection.GoodGodExplainInfo[] gd=sd.getLuckyGodInfo(this);
			for(int i=0;i<gd.length;i++){
				System.out.println(gd[i].name+":"+gd[i].direction);
			}
			// The hour list comes straight from HourUtils for the same date rather than from the
			// SuperDay.
			List<HourInfo> hourList=HourUtils.getHours(d, this);
			for(int i=0;i<hourList.size();i++){
				HourInfo temp=hourList.get(i);
				System.out.println(temp.chineseHour+":"+(temp.isGoodTime?"吉":"凶")+" "+temp.start+"~"+temp.end);
			}
			System.out.println("宜：");
			for(int i=0;i<sd.getYiList().size();i++){
				System.out.print(sd.getYiList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("忌：");
			for(int i=0;i<sd.getJiList().size();i++){
				System.out.print(sd.getJiList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("吉神：");
			for(int i=0;i<sd.getGoodGodList().size();i++){
				System.out.print(sd.getGoodGodList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("凶神：");
			for(int i=0;i<sd.getBadGodList().size();i++){
				System.out.print(sd.getBadGodList().get(i)+"  ");
			}
			System.out.println();
			
			// Lists every yi/ji entry from NameExplainUtils with its short name and category.
			List<YiJiInfo> yiJiList = NameExplainUtils.getYiJiList(this);
			for(int i=0;i<yiJiList.size();i++){
				System.out.println(yiJiList.get(i).shortName+":分类"+yiJiList.get(i).category);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Looks up the explanation for each fixed yi/ji name and each term name, and prints the name,
	 * short name and explanation.
	 */
	public void Test2(){
		String[] yiji={"开渠穿井","安碓硙","修置产室","破土","牧养","祈福","纳采问名"};
		String[] term={"守日","福生","普护","民日","生气","心宿","司命黄道"};
		for(int i=0;i<yiji.length;i++){
			YiJiInfo info=NameExplainUtils.getYiJiExplain(yiji[i], this);
			System.out.println(info.name+"("+info.shortName+"):"+info.explain);
		}
		for(int i=0;i<term.length;i++){
			TermInfo info=NameExplainUtils.getTermExplain(term[i], this);
			System.out.println(info.name+":"+info.explain);
		}
	}
	
	@SuppressWarnings({ "deprecation", "unused" })
	public void Test(){
		try{
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			 Date d = f.parse("2015-10-27 00");
			XDate xd=new XDate(d);
			String chineseYear=XEightUtils.getChineseYear(xd,this);
			String chineseMonth=XEightUtils.getChineseMonth(xd,this);
			String chineseDay=XEightUtils.getChineseDay(xd);
			String chineseHour=XEightUtils.getChineseHour(xd);
			System.out.println(chineseYear+" "+chineseMonth+" "+chineseDay+" "+chineseHour);
			// The twelve-god value is looked up from the month and day pillars in the god12 table.
			String god12=God12.getDayGod12(chineseMonth, chineseDay, this, R.raw.god12);
			System.out.println("今日煞岁数："+CongSha.getShaAge(d));
			System.out.println("今日煞方向："+CongSha.getShaDirection(d));
			// getCongInfo is called twice for the same day pillar, once for each animal.
			System.out.println("今日"+CongSha.getCongInfo(chineseDay).animal1+"冲"+CongSha.getCongInfo(chineseDay).animal2);
			System.out.println("今日建除十二神："+god12);
			System.out.println("廿八宿："+Animal28.getAnimal28Name(d));
			System.out.println("今日黄黑道："+YellowBlack.getDayYellowBlack(chineseMonth,XEightUtils.getChineseDay(xd), this, R.raw.yellow_black_day));
			System.out.println("今日胎神位置："+BabyGod.getLocation(chineseDay, this, R.raw.baby_god_location));
			System.out.println("今日胎神方向："+BabyGod.getDirection(chineseDay, this, R.raw.baby_god_direction));
			System.out.println("今日纳音五行："+NaYin.getNaYin(chineseDay, this, R.raw.na_yin));
			System.out.println("今日五宫号："+Star9.getCenterNumber(d, R.raw.star9,this));
			System.out.println("今日吉神方位");
			// goodGods is iterated in array order, and each entry prints as name:direction.
			LuckyGodInfo gd=LuckyGodDirection.getLuckyGodInfo(chineseDay, this, R.raw.ji_shen_direction, 1);
			for(int i=0;i<gd.goodGods.length;i++){
				System.out.println(gd.goodGods[i].name+":"+gd.goodGods[i].direction);
			}
			
			List<HourInfo> hourList=HourUtils.getHours(d, this);
			for(int i=0;i<hourList.size();i++){
				HourInfo temp=hourList.get(i);
				System.out.println(temp.chineseHour+":"+(temp.isGoodTime?"吉":"凶")+" "+temp.start+"~"+temp.end);
			}
			
			
			
			// the month branch is the second character of the month pillar
			YiJi yiji=new YiJi(String.valueOf(chineseMonth.charAt(1)), chineseDay, this);
			System.out.println("宜：");
			// The yi list is printed on one line with two-space separators; the ji, good-god and
			// bad-god lists below use the same format.
			for(int i=0;i<yiji.getYiList().size();i++){
				System.out.print(yiji.getYiList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("忌：");
			for(int i=0;i<yiji.getJiList().size();i++){
				System.out.print(yiji.getJiList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("吉神：");
			for(int i=0;i<yiji.getGoodGodList().size();i++){
				System.out.print(yiji.getGoodGodList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("凶神：");
			for(int i=0;i<yiji.getBadGodList().size();i++){
				System.out.print(yiji.getBadGodList().get(i)+"  ");
			}						
		}catch(Exception ex){}
	}
	
	

}
