/*
 * Activity screen for choosing marriage dates: the user sets a search range, the couple's birth
 * dates and, optionally, the four parents' birth dates, then opens AcLuckDays. InitView seeds
 * every Date field and wires the rows to one shared DateSelector, whose isOK callback writes the
 * picked time into the matching field and its label. The query button checks the range and passes
 * the dates as intent extras. A second path, MyThread calling MarryChoose, runs ChooseMarryDate
 * off the main thread and hands the result to MyHandler, which shows a toast or opens AcLuckDays
 * with one bundled map.
 */
package predictor.ui.calender;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.calender.chooseday.ChooseCommonDate;
import predictor.ui.calender.chooseday.ChooseMarryDate;
import predictor.utilies.Translation;
import predictor.xcalendar.NameExplainUtils;
import predictor.xcalendar.SuperDay;

/**
 * Implements both View.OnClickListener and DateSelector.CalenderListner, so one onClick handles
 * every tap and one isOK receives every picked date, told apart by view id.
 */
public class AcQueryDateMarry extends ActivityBase implements View.OnClickListener, DateSelector.CalenderListner{
	private LinearLayout llBaziQuery;
	private ToggleButton tbSwitch;
	
	private TextView tvKind;
	private Button btnQuery;
	private TextView tvProgram;
	private TextView tvKindExplain;
	/**
	 * Read from the launching intent's "kind" extra, so it is null when the caller leaves that
	 * extra out.
	 */
	private String kind = "";
	/**
	 * Read from the "program" extra. It feeds the title, the explanation lookup, the
	 * query_what_date text and the "program" extra sent to AcLuckDays.
	 */
	private String program = "";
	
	private RelativeLayout rlStartDate;
	private RelativeLayout rlEndDate;
	private RelativeLayout rlBaziMan;
	private RelativeLayout rlBaziWoman;
	private TextView tvStartDate;
	private TextView tvEndDate;
	private TextView tvBaziMan;
	private TextView tvBaziWoman;
	private TextView tvManBirth;
	private TextView tvWomanBirth;
	private RelativeLayout rlManFather;
	private RelativeLayout rlManMother;
	private RelativeLayout rlWomanFather;
	private RelativeLayout rlWomanMother;
	
	private TextView tvManFather;
	private TextView tvManMother;
	private TextView tvWomanFather;
	private TextView tvWomanMother;
	private CheckBox cbManFather;
	private CheckBox cbManMother;
	private CheckBox cbWomanFather;
	private CheckBox cbWomanMother;
	/**
	 * Both range ends are the same Date instances for the activity's life, because isOK changes
	 * them in place with setTime.
	 */
	private Date StartDate = new Date();
	private Date EndDate = new Date();

	/**
	 * Birth dates for the couple and parents, replaced with fixed defaults in InitView before any
	 * label or picker uses them.
	 */
	private Date BaziMan;
	private Date BaziWoman;
	private Date BaziManFather;
	private Date BaziManMother;
	private Date BaziWomanFather;
	private Date BaziWomanMother;
	
	private ToggleButton tbParent;
	private LinearLayout llParentBazi;
	/**
	 * Day-only pattern, so parsing a formatted date drops the time of day, and the labels show
	 * year, month and day only.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	
	private ScrollView scroll;
	/**
	 * Used only to post the scroll-to-bottom request after the parent section's visibility
	 * changes.
	 */
	private Handler scoolHandler = new Handler();
	
	/**
	 * Shared picker for every date row. The row id passed to open comes back in isOK, which picks
	 * the field to update.
	 */
	private DateSelector dateSelector;
	
	private ProgressDialog dialog;
	/**
	 * Created in onCreate on the main thread, so messages sent to it from MyThread run on the UI
	 * thread.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_query_date_marry);
		InitTitle();
		// The handler must exist before any MyThread runs, because MarryChoose sends its result to
		// it.
		handler = new MyHandler();
		InitView();
	}
	
	private void InitTitle(){
		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AcQueryDateMarry.this.finish();
			}
		});
	}
	private void InitView(){
		try {
			// Fixed default dates seed the labels and the pickers' starting values. A
			// ParseException is only printed.
			BaziMan = sdf.parse("1987年10月01日");
			BaziWoman = sdf.parse("1987年10月01日");
			BaziManFather = sdf.parse("1967年10月01日");
			BaziManMother = sdf.parse("1967年10月01日");
			BaziWomanFather = sdf.parse("1967年10月01日");
			BaziWomanMother = sdf.parse("1967年10月01日");
			// Format-then-parse cuts the current time down to local midnight, e.g. today at 15:42
			// becomes today at 00:00, so the range starts on a whole day.
			StartDate = sdf.parse(sdf.format(StartDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.tbSwitch = (ToggleButton) AcQueryDateMarry.this.findViewById(R.id.tbSwitch);
		this.tbSwitch.setOnClickListener(this);
		// EndDate is set 30 days after StartDate: 30*24*60*60 is 2,592,000 as an int, and *1000L
		// makes the product the long 2,592,000,000 ms. Without the L, the int result would
		// overflow past 2,147,483,647.
		EndDate.setTime(StartDate.getTime() + 30 * 24 * 60 * 60 * 1000L);
		kind = getIntent().getStringExtra("kind");
		program = getIntent().getStringExtra("program");
		tvKind = (TextView) findViewById(R.id.tvKind);
		tvKindExplain  = (TextView) findViewById(R.id.tvKindExplain);
		tvProgram = (TextView) findViewById(R.id.tvProgram);
		btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(this);
		tvKind.setText(fanyi(program));
		// The explanation shown is the explain field of the lookup for program, passed through
		// fanyi like the other labels.
		tvKindExplain.setText(fanyi(NameExplainUtils.getYiJiExplain(program,this).explain));
		tvProgram.setText(fanyi(String.format(getString(R.string.query_what_date), program)));
		this.llBaziQuery = (LinearLayout) findViewById(R.id.llBaziQuery);
		this.rlStartDate = (RelativeLayout) findViewById(R.id.rlStartDate);
		this.rlStartDate.setOnClickListener(this);
		this.rlEndDate = (RelativeLayout) findViewById(R.id.rlEndDate);
		this.rlEndDate.setOnClickListener(this);
		this.rlBaziMan = (RelativeLayout) findViewById(R.id.rlBaziMan);
		this.rlBaziMan.setOnClickListener(this);
		this.rlBaziWoman = (RelativeLayout) findViewById(R.id.rlBaziWoman);
		this.rlBaziWoman.setOnClickListener(this);
		
		
		this.tvStartDate = (TextView) findViewById(R.id.tvStartDate);
		this.tvEndDate = (TextView) findViewById(R.id.tvEndDate);
		this.tvBaziMan = (TextView) findViewById(R.id.tvBaziMan);
		this.tvBaziWoman = (TextView) findViewById(R.id.tvBaziWoman);
		// The listener must be set after initDateWindow, or picks would have no receiver and isOK
		// would never run.
		dateSelector = DateSelector.getInstance(this);
		dateSelector.initDateWindow();
		dateSelector.setCalenderListner(this);
		this.tvStartDate.setText(sdf.format(StartDate));
		this.tvEndDate.setText(sdf.format(EndDate));
		this.tvBaziMan.setText(sdf.format(BaziMan));
		this.tvBaziWoman.setText(sdf.format(BaziWoman));
		
		this.tvManBirth = (TextView) this.findViewById(R.id.tvManBirth);
		this.tvWomanBirth = (TextView) this.findViewById(R.id.tvWomanBirth);
		this.tvManBirth.setText(R.string.query_birth_date_man);
		
		// The woman's row is always shown and the switch hidden, so the tbSwitch case in onClick
		// has no visible control here.
		this.rlBaziWoman.setVisibility(View.VISIBLE);
		this.tbSwitch.setVisibility(View.GONE);
		
		
		this.rlManFather = (RelativeLayout) findViewById(R.id.rlManFather);
		this.rlManMother = (RelativeLayout) findViewById(R.id.rlManMother);
		this.rlWomanFather = (RelativeLayout) findViewById(R.id.rlWomanFather);
		this.rlWomanMother = (RelativeLayout) findViewById(R.id.rlWomanMother);
		this.rlManFather.setOnClickListener(this);
		this.rlManMother.setOnClickListener(this);
		this.rlWomanFather.setOnClickListener(this);
		this.rlWomanMother.setOnClickListener(this);
		
		this.cbManFather = (CheckBox) findViewById(R.id.cbManFather);
		this.cbManMother = (CheckBox) findViewById(R.id.cbManMother);
		this.cbWomanFather = (CheckBox) findViewById(R.id.cbWomanFather);
		this.cbWomanMother = (CheckBox) findViewById(R.id.cbWomanMother);
		
		this.tvManFather = (TextView) findViewById(R.id.tvManFather);
		this.tvManMother = (TextView) findViewById(R.id.tvManMother);
		this.tvWomanFather = (TextView) findViewById(R.id.tvWomanFather);
		this.tvWomanMother = (TextView) findViewById(R.id.tvWomanMother);
		
		this.tvManFather.setText(sdf.format(BaziManFather));
		this.tvManMother.setText(sdf.format(BaziManMother));
		this.tvWomanFather.setText(sdf.format(BaziWomanFather));
		this.tvWomanMother.setText(sdf.format(BaziWomanMother));
		
		this.tbParent = (ToggleButton) this.findViewById(R.id.tbParent);
		this.tbParent.setOnClickListener(this);
		this.llParentBazi = (LinearLayout) this.findViewById(R.id.llParentBazi);
		this.scroll = (ScrollView) findViewById(R.id.scroll);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnQuery:
				// Millisecond comparison: equal start and end pass, so a one-day range is
				// accepted. Only a start later than the end shows the toast.
				if (StartDate.getTime() > EndDate.getTime()) {
					Toast.makeText(this, getString(R.string.start_date)+fanyi("必须小于")+getString(R.string.end_date), Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, AcLuckDays.class);
					// Date is Serializable, so each Date travels as a serializable extra and the
					// receiver gets its own copy.
					intent.putExtra("StartDate", StartDate);
					intent.putExtra("EndDate", EndDate);
					// Only checked parents are added, always in the order man's father, man's
					// mother, woman's father, woman's mother. The list alone does not say which
					// parent each date belongs to.
					List<Date> people = new ArrayList<Date>();
					if (cbManFather.isChecked()) {
						people.add(BaziManFather);
					}
					if (cbManMother.isChecked()) {
						people.add(BaziManMother);
					}
					if (cbWomanFather.isChecked()) {
						people.add(BaziWomanFather);
					}
					if (cbWomanMother.isChecked()) {
						people.add(BaziWomanMother);
					}
					intent.putExtra("BaziWoman", BaziWoman);
					intent.putExtra("BaziMan", BaziMan);
					// The "people" extra is added only when at least one box is checked, so with
					// none checked the receiver finds no "people" key at all.
					if (people != null && people.size() > 0) {
						intent.putExtra("people", (Serializable)people);
					}
					intent.putExtra("program", program);
					AcQueryDateMarry.this.startActivity(intent);
				}
				break;
			case R.id.rlStartDate:
				// If open throws, the selector is fetched again, re-initialised, given this
				// listener and opened once more. A second failure propagates out of onClick.
				try {
					dateSelector.open(rlStartDate.getId(), findViewById(R.id.rlParent), StartDate);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlStartDate.getId(), findViewById(R.id.rlParent), StartDate);
				}
				break;
			case R.id.rlEndDate:
				try {
					dateSelector.open(rlEndDate.getId(), findViewById(R.id.rlParent), EndDate);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlEndDate.getId(), findViewById(R.id.rlParent), EndDate);
				}
				break;
			case R.id.tbSwitch:
				if (tbSwitch.isChecked()) {
					llBaziQuery.setVisibility(View.VISIBLE);
				} else {
					llBaziQuery.setVisibility(View.GONE);
				}
				break;
			case R.id.rlBaziMan:
				try {
					dateSelector.open(rlBaziMan.getId(), findViewById(R.id.rlParent), BaziMan);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlBaziMan.getId(), findViewById(R.id.rlParent), BaziMan);
				}
				break;
			case R.id.rlBaziWoman:
				try {
					dateSelector.open(rlBaziWoman.getId(), findViewById(R.id.rlParent), BaziWoman);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlBaziWoman.getId(), findViewById(R.id.rlParent), BaziWoman);
				}
				break;
			case R.id.tbParent:
				if (tbParent.isChecked()) {
					llParentBazi.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the section's space in the layout, unlike the GONE used for
					// llBaziQuery.
					llParentBazi.setVisibility(View.INVISIBLE);
				}
				// The scroll is posted rather than run at once, so it happens after the visibility
				// change has been laid out and reaches the real bottom.
				scoolHandler.post(new Runnable() {
					public void run() {
						scroll.fullScroll(View.FOCUS_DOWN);
					}
				});
				break;
			case R.id.rlManFather:
				try {
					dateSelector.open(rlManFather.getId(), findViewById(R.id.rlParent), BaziManFather);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlManFather.getId(), findViewById(R.id.rlParent), BaziManFather);
				}
				break;
			case R.id.cbManFather:
				// Enabling the row follows the checkbox, so a parent's date can only be picked
				// while that parent is included in the query.
				if (cbManFather.isChecked()) {
					rlManFather.setEnabled(true);
				} else {
					rlManFather.setEnabled(false);
				}
				break;
			case R.id.rlManMother:
				try {
					dateSelector.open(rlManMother.getId(), findViewById(R.id.rlParent), BaziManMother);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlManMother.getId(), findViewById(R.id.rlParent), BaziManMother);
				}
				break;
			case R.id.cbManMother:
				if (cbManMother.isChecked()) {
					rlManMother.setEnabled(true);
				} else {
					rlManMother.setEnabled(false);
				}
				break;
			case R.id.rlWomanFather:
				try {
					dateSelector.open(rlWomanFather.getId(), findViewById(R.id.rlParent), BaziWomanFather);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlWomanFather.getId(), findViewById(R.id.rlParent), BaziWomanFather);
				}
				break;
			case R.id.cbWomanFather:
				if (cbWomanFather.isChecked()) {
					rlWomanFather.setEnabled(true);
				} else {
					rlWomanFather.setEnabled(false);
				}
				break;
			case R.id.rlWomanMother:
				try {
					dateSelector.open(rlWomanMother.getId(), findViewById(R.id.rlParent), BaziWomanMother);
				} catch (Exception e) {
					dateSelector = DateSelector.getInstance(this);
					dateSelector.initDateWindow();
					dateSelector.setCalenderListner(this);
					dateSelector.open(rlWomanMother.getId(), findViewById(R.id.rlParent), BaziWomanMother);
				}
				break;
			case R.id.cbWomanMother:
				if (cbWomanMother.isChecked()) {
					rlWomanMother.setEnabled(true);
				} else {
					rlWomanMother.setEnabled(false);
				}
				break;
		}
		
	}
	
	@Override
	public void isOK(int ViewId, Date d) {
		switch(ViewId){
			case R.id.rlStartDate:
				// setTime keeps the same Date object, so a later query reads the picked value
				// through the same field.
				StartDate.setTime(d.getTime());
				this.tvStartDate.setText(sdf.format(StartDate));
				break;
			case R.id.rlEndDate:
				EndDate.setTime(d.getTime());
				this.tvEndDate.setText(sdf.format(EndDate));
				break;
			case R.id.rlBaziMan:
				BaziMan.setTime(d.getTime());
				this.tvBaziMan.setText(sdf.format(BaziMan));
				break;
			case R.id.rlBaziWoman:
				BaziWoman.setTime(d.getTime());
				this.tvBaziWoman.setText(sdf.format(BaziWoman));
				break;
			case R.id.rlManFather:
				BaziManFather.setTime(d.getTime());
				this.tvManFather.setText(sdf.format(BaziManFather));
				break;
			case R.id.rlManMother:
				BaziManMother.setTime(d.getTime());
				this.tvManMother.setText(sdf.format(BaziManMother));
				break;
			case R.id.rlWomanFather:
				BaziWomanFather.setTime(d.getTime());
				this.tvWomanFather.setText(sdf.format(BaziWomanFather));
				break;
			case R.id.rlWomanMother:
				BaziWomanMother.setTime(d.getTime());
				this.tvWomanMother.setText(sdf.format(BaziWomanMother));
				break;
		}
		
	}
	/**
	 * Returns the text converted by Translation.ToTradition when CommonData.isTrandition() is
	 * true, otherwise the input unchanged.
	 */
	private String fanyi(String simple){
		if(CommonData.isTrandition())
			return Translation.ToTradition(simple);
		else
			return simple;
	}

	/**
	 * Runs on MyThread: it builds the same ordered parent list as the query button, then asks
	 * ChooseMarryDate for good days from the raw choose_marry_day_standare table over
	 * StartDate..EndDate.
	 */
	private void MarryChoose(){
		Map<String,Object> map = new HashMap<String,Object>();
		ArrayList<SuperDay> listDays = new ArrayList<SuperDay>();
		List<Date> people = new ArrayList<Date>();
		if (cbManFather.isChecked()) {
			people.add(BaziManFather);
		}
		if (cbManMother.isChecked()) {
			people.add(BaziManMother);
		}
		if (cbWomanFather.isChecked()) {
			people.add(BaziWomanFather);
		}
		if (cbWomanMother.isChecked()) {
			people.add(BaziWomanMother);
		}
		ChooseMarryDate choose = new ChooseMarryDate(StartDate, EndDate, BaziWoman, BaziMan,people,R.raw.choose_marry_day_standare,this);//从表里选择相应的日期
		List<ChooseCommonDate.ChooseDayInfo>	list = choose.getChooseGoodDay(this);
		// A null or empty result leaves listDays empty, which selects message 0 below.
		if(list != null && list.size() > 0){
			for(ChooseCommonDate.ChooseDayInfo d : list){
				// SuperDay objects are built here only so their count can decide the message; the
				// map carries the raw list instead.
				listDays.add(new SuperDay(d.date,this));
			}
		}
		// The map sent on success holds BaziWoman, the ChooseMarryDate instance and its day-info
		// list under "BaziWoman", "choose" and "infos".
		map.put("BaziWoman",BaziWoman);
		map.put("choose",choose);
		map.put("infos",list);
		if(listDays != null && listDays.size() > 0){
			// what=1 carries the map in obj, while what=0 carries nothing. Sending to handler
			// moves the result from the worker thread to the UI thread.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = map;
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Overrides dispatchMessage, so the progress dialog is dismissed before every message,
	 * whatever its what code.
	 */
	class MyHandler extends Handler{
		@Override
		public void dispatchMessage(Message msg) {
			dialog.dismiss();
			// The default dispatch ends in the base handleMessage, which does nothing, so the
			// switch below does all the work.
			super.dispatchMessage(msg);
			switch(msg.what){
			case 0://暂无吉日
				// The toast names program via the can_not_queryed_date format string.
				Toast.makeText(AcQueryDateMarry.this, String.format(getString(R.string.can_not_queryed_date),program), Toast.LENGTH_SHORT).show();
				break;
			case 1://查询完成转到相应的UI界面
				Map<String,Object> map = (Map<String,Object>)msg.obj;
				Intent intent = new Intent(AcQueryDateMarry.this,AcLuckDays.class);
				Bundle bundle = new Bundle();
				// The whole result map goes under the single key "data", a different extras layout
				// from the btnQuery path, which sends separate keys.
				bundle.putSerializable("data", (Serializable)map);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	}
	/**
	 * Runs MarryChoose on a worker thread, so the day search stays off the UI thread and its
	 * result returns through handler.
	 */
	class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			MarryChoose();
		}
	}
}
