/*
 * Shows a full-screen popup with year, month and day pickers that picks a day in either the solar
 * calendar or the lunar calendar computed by XDate, then reports that day to a listener. One
 * shared instance holds the working state: cal and date carry the chosen day at hour 00, the now*
 * fields mirror the picker selections, and nowType says which calendar the pickers show. open
 * resets to solar and builds the window. Each picker selection updates a now* field and calls
 * changeSolarData or changeLunarDate, which refill all three pickers and set the title through
 * changeTitle or changeLunarTitle. OK passes cal's time and the caller's view id to the listener.
 */
package predictor.ui.calender;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import predictor.tw.ui.R;
import predictor.xcalendar.XDate;

public class DateSelector implements View.OnTouchListener,View.OnClickListener{

	/**
	 * Lazily created single instance; the Context from the first getInstance call is kept for
	 * every later use.
	 */
	private static DateSelector dateSelector;
	private Context c;
	private RelativeLayout rlAll;
	private LinearLayout llBottom;
	private ToggleButton tbSwitch;
	private TextView tvDate;
	private Button btnOk,btnCancel;
	private PopupWindow mPop;
	private MyNumberPicker pvYear,pvMonth,pvDay;
	private XDate xd;

	private List<String> years=new ArrayList<String>();
	private List<String> months=new ArrayList<String>();
	private List<String> days=new ArrayList<String>();
	/**
	 * LUNAR and SOLAR are the two values nowType takes.
	 */
	private final int LUNAR=1; 
	private final int SOLAR=2; 
	/**
	 * Solar mode works from these numbers, while lunar mode works from the *Str fields, which hold
	 * picker labels.
	 */
	private int nowYear,nowMonth,nowDay;
	private String nowYearStr,nowMonthStr,nowDayStr;
	private int nowType=SOLAR;
	private boolean isLeapMonth;
	private int leapMonth;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0.
	 */
	private String[] weekStr={"星期天","星期一","星期二","星期三","星期四","星期五","星期六"};
	private int maxDays;
	/**
	 * Fixed 12-month and 30-day lunar label lists; indexOf on them turns a label back into its
	 * 1-based month or day number for XDate.
	 */
	private List<String> sampleMonths=new ArrayList<String>(),sampleDays=new ArrayList<String>();
	/**
	 * sdf reads a yyyyMMdd string with "00" appended, so the parsed time is midnight; sdf1 keeps
	 * only year, month and day.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHH"),sdf1=new SimpleDateFormat("yyyyMMdd");
	private Date date;
	private Calendar cal;
	private String[] shi,ge;
	/**
	 * Id given to open and handed back unchanged to the listener on OK.
	 */
	private int ViewId;
	
	private CalenderListner calenderListner;
	
	/**
	 * Truncates the current time to midnight by formatting to yyyyMMdd and reparsing with hour 00;
	 * cal is set from the date only when open runs.
	 */
	private DateSelector(Context c) {
		this.c=c;
		cal=Calendar.getInstance();
		try {
			date=sdf.parse(sdf1.format(new Date())+"00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		shi=c.getResources().getStringArray(R.array.lunar_days_shi);
		ge=c.getResources().getStringArray(R.array.lunar_days_ge);
		// sample reads ge and shi, so they must be loaded before this call.
		sample();
	}
	
	public static DateSelector getInstance(Context c){
		if (dateSelector==null) {
			dateSelector=new DateSelector(c);
		}
		return dateSelector;
	}

	/**
	 * From 11 upward a label is shi[i/10]+ge[i%10]; for example, day 23 gives shi[2]+ge[3]. Month
	 * 1 and day 10 use fixed labels.
	 */
	private  void sample() {
		sampleMonths.clear();
		for (int i = 1; i <= 12; i++) {
			if (i==1) sampleMonths.add("正月");
			else if(i<=10){
				sampleMonths.add(ge[i]+"月");
			}else{
				sampleMonths.add(shi[i/10]+ge[i%10]+"月");
			}
		}
		
		for (int i = 1; i <= 30; i++) {
			if (i<10) {
				sampleDays.add("初"+ge[i]);
			}else if(i==10){
				sampleDays.add("初十");
			}else{
				sampleDays.add(shi[i/10]+ge[i%10]);
			}
		}
	}

	public void initDateWindow(){
		if (mPop==null) {
			View v=LayoutInflater.from(c).inflate(R.layout.view_date_select, null);
			// findView must run before initView, which uses its fields, and the listeners are in
			// place before init(SOLAR) fills the pickers.
			mPop=new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setOutsideTouchable(true);
			findView(v);
			initView();
			init(SOLAR);
		}
	}
	
	/**
	 * 显示日期选择器
	 * @param viewId 返回的ViewId
	 * @param parent
	 * @param d
	 */
	public void open(int viewId,View parent,Date d){
		// mPop is cleared before initDateWindow, so each open inflates a fresh layout in solar
		// mode for d truncated to midnight; on ParseException cal keeps its previous day.
		ViewId=viewId;
		try {
			date=sdf.parse(sdf1.format(d)+"00");
			cal.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		nowType=SOLAR;
		mPop=null;
		if (mPop==null) {
			initDateWindow();
		}
		// A freshly built popup is not showing yet, so this branch shows it at the top right of
		// parent's window.
		if(mPop.isShowing()){
			mPop.dismiss();
		}else {
			mPop.showAtLocation(parent,Gravity.TOP|Gravity.RIGHT, 0,0);
		}
	}
	
	private void findView(View v) {
		rlAll=(RelativeLayout) v.findViewById(R.id.rlAll);
		llBottom=(LinearLayout) v.findViewById(R.id.llBottom);
		tbSwitch=(ToggleButton) v.findViewById(R.id.tbSwitch);
		tvDate=(TextView) v.findViewById(R.id.tvQueriBazi);
		btnOk=(Button) v.findViewById(R.id.btnOk);
		btnCancel=(Button) v.findViewById(R.id.btnCancel);
		pvYear=(MyNumberPicker) v.findViewById(R.id.pvYear);
		pvMonth=(MyNumberPicker) v.findViewById(R.id.pvMonth);
		pvDay=(MyNumberPicker) v.findViewById(R.id.pvDay);
	}
	
	private void initView() {
		tbSwitch.setOnClickListener(this);
		rlAll.setOnTouchListener(this);
		llBottom.setOnTouchListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		dynamicDate();
	}

	/**
	 * Any type other than LUNAR falls back to solar.
	 */
	private void init(int type) {
		if (type==LUNAR) {//农历
			initLunar();
		} else {//默认是公历
			initSolar();
		}
	}

	/**
	 * Converts cal to a lunar day with XDate and builds month and day labels meant to match the
	 * picker lists, adding the leap prefix when needed; changeLunarDate then refills the pickers,
	 * and any exception it throws is only printed.
	 */
	private void initLunar() {
		System.out.println("农历时间:"+cal.getTime().toGMTString());
		xd=new XDate(cal);
		nowYearStr=xd.getYear()+"";
		nowMonth=xd.getMonth();
		if (nowMonth==1) nowMonthStr="正月";
		else if(nowMonth<10&&nowMonth>1){
			nowMonthStr=ge[nowMonth]+"月";
		}else {
			nowMonthStr=shi[1]+ge[nowMonth%10]+"月";
		}
		nowDay=xd.getDay();
		if (nowDay<=10) {
			nowDayStr="初"+ge[nowDay];
		}else {
			// A day above 10 takes its tens and ones digits; day 21 gives shi[2]+ge[1].
			nowDayStr=shi[nowDay/10]+ge[nowDay%10];
		}
		isLeapMonth=xd.isLeapMonth();
		if (isLeapMonth) nowMonthStr="闰"+nowMonthStr;
		try {
			changeLunarDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSolar() {
		// Characters 0–4, 4–6 and 6–8 of the yyyyMMdd string give year, month and day.
		String s=sdf1.format(cal.getTime());
		nowYear=Integer.parseInt(s.substring(0, 4));
		nowMonth=Integer.parseInt(s.substring(4, 6));
		nowDay=Integer.parseInt(s.substring(6, 8));
		changeSolarData();
	}

	/**
	 * Solar labels end in one suffix character, so dropping the last character leaves the number;
	 * lunar labels stay as text and are resolved in changeLunarDate.
	 */
	private void dynamicDate() {
		pvYear.setMyOnSelectListener(new MyNumberPicker.MyOnselectListner() {
			@Override
			public void onSelect(String text) {
				nowYearStr=text;
				if (nowType==LUNAR) {
					changeLunarDate();
				}else {
					nowYear=Integer.parseInt(text);
					changeSolarData();
				}
			}
		});
		
		pvMonth.setMyOnSelectListener(new MyNumberPicker.MyOnselectListner() {
			@Override
			public void onSelect(String text) {
				nowMonthStr=text;
				if (nowType==LUNAR) {
					changeLunarDate();
				} else {
					nowMonth=Integer.parseInt(text.substring(0, text.length()-1));
					changeSolarData();
				}
			}
		});
		
		pvDay.setMyOnSelectListener(new MyNumberPicker.MyOnselectListner() {
			@Override
			public void onSelect(String text) {
				nowDayStr=text;
				if (nowType==LUNAR) {
					changeLunarDate();
				} else {
					nowDay=Integer.parseInt(text.substring(0, text.length()-1));
					changeSolarData();
				}
			}
		});
	}

	private void changeLunarTitle(String year,String month,String day) {
		// Labels map back to numbers by position in sampleMonths and sampleDays plus 1; when XDate
		// returns null, cal, date and the title keep the previous day.
		date=XDate.getSolarDate(Integer.parseInt(year), sampleMonths.indexOf(month)+1, sampleDays.indexOf(day)+1,0,isLeapMonth);
		if (date==null) {
			System.out.println("农历"+year+"年"+month+day+"不能获取阳历");
			return;
		} else {
			System.out.println("农历"+year+"年"+month+day+"--->"+date.toGMTString());
		}
		cal.setTime(date);
		tvDate.setText(year+"年"+(isLeapMonth?"闰":"")+month+day+"，"+weekStr[cal.get(Calendar.DAY_OF_WEEK)-1]);
	}
	
	private void changeTitle(int y,int m,int d) {
		// Builds yyyyMMdd00 with zero-padded month and day, so month 3 and day 7 become "03" and
		// "07".
		String dStr=y+(m<10?"0"+m:""+m)+(d<10?"0"+d:d+"")+"00";
		try {
			date=sdf.parse(dStr);
			cal.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println("农历:"+"阳历"+y+"年"+m+"月"+d+"日====>"+cal.getTime().toGMTString());
		tvDate.setText(y+"年"+(m<10?"0"+m:m)+"月"+(d<10?"0"+d:d)+"日"+"，"+weekStr[cal.get(Calendar.DAY_OF_WEEK)-1]);
	}
	
	private void changeLunarDate() {
		// Every list is rebuilt because the leap month and the month length depend on the chosen
		// year and month; a year outside 1905–2045 gives index -1.
		leapMonth=XDate.getLeapMonth(Integer.parseInt(nowYearStr));
		years.clear();
		for (int i = 1905; i <= 2045; i++) {
			years.add(i+"");
		}
		pvYear.setData(years);
		pvYear.setSelected(years.indexOf(nowYearStr));
		months.clear();
		for (int i = 1; i <= 12; i++) {
			if (i==1) months.add("正月");
			else if(i<=10){
				months.add(ge[i]+"月");
			}else{
				months.add(shi[i/10]+ge[i%10]+"月");
			}
		}
		
		// A leapMonth of 0 means no leap month. Otherwise the leap label goes at index leapMonth,
		// just after its regular month; leap month 4 lands at index 4, after the fourth month at
		// index 3.
		if (leapMonth!=0) {
			if (leapMonth<=10) {
				months.add(leapMonth, "闰"+ge[leapMonth]+"月");
			} else {
				months.add(leapMonth, "闰"+shi[leapMonth/10]+ge[leapMonth%10]+"月");
			}
		} else {
			isLeapMonth=false;
		}
		pvMonth.setData(months);
		int k=months.indexOf(nowMonthStr);
		// A missing label, such as a leap month kept from a year without one, loses its first
		// character and falls back to the regular month.
		if (k<0) {
			nowMonthStr=nowMonthStr.substring(1);
			k=months.indexOf(nowMonthStr);
		}
		pvMonth.setSelected(k);
		
		// The month without "闰" serves the sampleMonths lookup below, keeping the leap state in
		// the flag and the selected name in nowMonthStr.
		String month=nowMonthStr;
		if(nowMonthStr.contains("闰")){
			isLeapMonth=true;
			month=nowMonthStr.substring(1);
		}else{
			isLeapMonth=false;
		}
		// The month has 30 days when XDate says so, otherwise 29.
		maxDays=XDate.isLunarMonth30(Integer.parseInt(nowYearStr), sampleMonths.indexOf(month)+1, isLeapMonth)?30:29;
		days.clear();
		for (int i = 1; i <= maxDays; i++) {
			if (i<10) {
				days.add("初"+ge[i]);
			}else if(i==10){
				days.add("初十");
			}else{
				days.add(shi[i/10]+ge[i%10]);
			}
		}
		pvDay.setData(days);
		int m=days.indexOf(nowDayStr);
		// A kept day beyond this month's length, such as the 30th in a 29-day month, becomes the
		// last day.
		if (m<0) {
			nowDayStr=days.get(days.size()-1);
			m=days.size()-1;
		}
		pvDay.setSelected(m);
		changeLunarTitle(nowYearStr, month, nowDayStr);
	}

	private void changeSolarData() {
		// Picker indexes come straight from the values: nowYear-1905, nowMonth-1 and nowDay-1.
		maxDays=getDays(nowYear,nowMonth);
		years.clear();
		for (int i = 1905; i <= 2045; i++) {
			years.add(i+"");
		}
		pvYear.setData(years);
		pvYear.setSelected(nowYear-1905);
		months.clear();
		for (int i = 1; i <= 12; i++) {
			months.add((i<10?"0"+i:""+i)+"月");
		}
		days.clear();
		for (int i = 1; i <= maxDays; i++) {
			days.add((i<10?"0"+i:""+i)+"日");
		}
		pvMonth.setData(months);
		pvMonth.setSelected(nowMonth-1);
		pvDay.setData(days);
		// When the month is shorter than nowDay, the last day is selected and shown, while nowDay
		// keeps its old value; if setSelected throws, one day less is tried.
		if (nowDay>maxDays) {
			try {
				pvDay.setSelected(maxDays-1);
			} catch (Exception e) {
				maxDays--;
				pvDay.setSelected(maxDays-1);
			}
			changeTitle(nowYear, nowMonth, maxDays);
		} else {
			try {
				pvDay.setSelected(nowDay-1);
			} catch (Exception e) {
				nowDay--;
				pvDay.setSelected(nowDay-1);
			}
			changeTitle(nowYear, nowMonth, nowDay);
		}
	}
	
	public int getDays(int year,int month){
		Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// Day 1 is set before the month so that an earlier day-of-month cannot roll the date into
		// the next month; month 2 of a leap year returns 29.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month-1);
		return cal.getActualMaximum(Calendar.DATE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the outer layout closes and drops the popup; llBottom's touches are consumed
		// here without closing it, since true is always returned.
		switch (v.getId()) {
		case R.id.rlAll:
			try {
				if (mPop.isShowing()) {
					mPop.dismiss();
				}
				mPop=null;
			} catch (Exception e) {
				mPop=null;
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tbSwitch:
			ToggleButton tb=(ToggleButton) v;
			// Checked means solar; either branch converts from cal, so the shown day stays the
			// same across calendars.
			if (tb.isChecked()) {
				nowType=SOLAR;
				initSolar();
			} else {
				nowType=LUNAR;
				initLunar();
			}
			break;
		case R.id.btnOk:
			// OK falls through to the Cancel branch so the popup closes after the listener is
			// told.
			calenderListner.isOK(ViewId, cal.getTime());
		case R.id.btnCancel:
			if(mPop.isShowing()){
				mPop.dismiss();
			}
			mPop=null;
			break;

		default:
			break;
		}
	}
	
	/**
	 * Receives the id passed to open and the chosen day at midnight.
	 */
	interface CalenderListner{
		void isOK(int ViewId,Date d);
	}
	
	public void setCalenderListner(CalenderListner calenderListner) {
		this.calenderListner = calenderListner;
	}
}
