/*
 * Screen where the user picks a date range and, optionally, birth dates of one or more people,
 * then opens AcLuckDays to show suitable days for the chosen item (program). Clicks on the rows
 * open the shared DateSelector pop-up. The pop-up reports back through isOK, which writes the
 * picked time into the same Date objects (StartDate, EndDate, BaziDate, entries of dateList) by
 * setTime, so every holder of those references sees the change. CommonChoose can also compute the
 * days itself on a MyThread and post the result to MyHandler, which opens AcLuckDays with the
 * finished data.
 */
package predictor.ui.calender;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import predictor.ui.calender.DateSelector.CalenderListner;
import predictor.ui.calender.chooseday.ChooseCommonDate;
import predictor.ui.calender.chooseday.ChooseCommonDate.ChooseDayInfo;
import predictor.utilies.Translation;
import predictor.xcalendar.NameExplainUtils;
import predictor.xcalendar.SuperDay;

public class AcQueryDate extends ActivityBase implements OnClickListener, CalenderListner {
	private ToggleButton tbSwitch;
	private ToggleButton tbPlayPeople;
	private ScrollView scroll;
	private LinearLayout llPlayPeople;
	private LinearLayout llBaziQuery;
	private RelativeLayout rlStartDate;
	private RelativeLayout rlEndDate;
	private RelativeLayout rlBaziMan;
	private RelativeLayout rlBaziWoman;
	private Button btnQuery;
	/**
	 * Read from the "program" intent extra; shown in the titles and passed on to the day lookup.
	 */
	private String program = ""; // 要使用的东西 拿来查找的项目
	private TextView tvStartDate;
	private TextView tvEndDate;
	private TextView tvBaziMan;
	private TextView tvManBirth;
	/**
	 * StartDate and EndDate are changed in place through setTime, never replaced after InitView,
	 * so the intent extras built on query carry the latest picks.
	 */
	private Date StartDate = new Date(); // 开始时间
	private Date EndDate = new Date(); // 结束时间
	private Date BaziDate; // 如果又有合八字查询
	private DateSelector dateSelector;
	/**
	 * Used both to display and to parse, so a format-then-parse round trip keeps only the day and
	 * drops the time of day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * One Date per added person row, kept in the same order as those rows in llPlayPeople; isOK
	 * and RemovePeopleClick rely on a row's child index equalling its list index.
	 */
	private ArrayList<Date> dateList = new ArrayList<Date>();
	private Button btnAdd;
	/**
	 * Only ever incremented, so row labels keep counting up even after rows are removed.
	 */
	private int playNum = 0; // 合八字人数
	private TextView tvProgram; // 在查询什么
	private ProgressDialog dialog;
	private Handler handler;
	/**
	 * Main-thread handler used to defer scrolling until the newly added row has been laid out.
	 */
	private Handler scoolHandler = new Handler();
	private TextView tvKind;
	private TextView tvKindExplain;
	private RelativeLayout rlAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_query_date);
		InitTitle();
		handler = new MyHandler();
		InitView();
	}

	private void InitTitle() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void InitView() {
		try {
			// Default birth date shown until the user picks one.
			BaziDate = sdf.parse("1987年10月01日");
			// Strips the time, e.g. today at 14:35 becomes today at 00:00, so the range starts at
			// midnight.
			StartDate = sdf.parse(sdf.format(StartDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tbSwitch = (ToggleButton) findViewById(R.id.tbSwitch);
		tbSwitch.setOnClickListener(this);
		tbPlayPeople = (ToggleButton) findViewById(R.id.tbPlayPeople);
		tbPlayPeople.setOnClickListener(this);
		// Thirty days is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so the product
		// must be computed as long.
		EndDate.setTime(StartDate.getTime() + ((long) 30) * 24 * 60 * 60 * 1000); // 后移30天
		program = getIntent().getStringExtra("program");
		tvKind = (TextView) findViewById(R.id.tvKind);
		tvKindExplain = (TextView) findViewById(R.id.tvKindExplain);
		tvProgram = (TextView) findViewById(R.id.tvProgram);
		btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(this);
		// Item name, its explanation and the title are converted to traditional characters when
		// the app setting asks for it.
		tvKind.setText(fanyi(program));
		tvKindExplain.setText(fanyi(NameExplainUtils.getYiJiExplain(program, this).explain));
		tvProgram.setText(fanyi(String.format(getString(R.string.query_what_date), program)));
		scroll = (ScrollView) findViewById(R.id.scroll);
		llBaziQuery = (LinearLayout) findViewById(R.id.llBaziQuery);
		llPlayPeople = (LinearLayout) findViewById(R.id.llPlayPeople);
		rlStartDate = (RelativeLayout) findViewById(R.id.rlStartDate);
		rlStartDate.setOnClickListener(this);
		rlEndDate = (RelativeLayout) findViewById(R.id.rlEndDate);
		rlEndDate.setOnClickListener(this);
		rlBaziMan = (RelativeLayout) findViewById(R.id.rlBaziMan);
		rlBaziMan.setOnClickListener(this);
		rlBaziWoman = (RelativeLayout) findViewById(R.id.rlBaziWoman);
		rlBaziWoman.setOnClickListener(this);
		tvStartDate = (TextView) findViewById(R.id.tvStartDate);
		tvEndDate = (TextView) findViewById(R.id.tvEndDate);
		tvBaziMan = (TextView) findViewById(R.id.tvBaziMan);
		// The pop-up must have its window initialised and this activity registered as listener, or
		// picks never reach isOK.
		dateSelector = DateSelector.getInstance(this);
		dateSelector.initDateWindow();
		// 向弹窗注册监听器
		dateSelector.setCalenderListner(this);
		// 数据初始化
		tvStartDate.setText(sdf.format(StartDate));
		tvEndDate.setText(sdf.format(EndDate));
		tvBaziMan.setText(sdf.format(BaziDate));
		tvManBirth = (TextView) findViewById(R.id.tvManBirth);
		tvManBirth.setText(R.string.query_birth_date);
		// Only one person row is shown for the main birth-date query.
		rlBaziWoman.setVisibility(View.GONE);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
		rlAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 按钮的事件分发
		switch (v.getId()) {
		case R.id.btnAdd:
			try {
				// Incremented before adding so the new row's label uses the new number.
				playNum++;
				addPlayPeoleItem();
				// Posted rather than run at once, so the scroll reaches the row just added.
				scoolHandler.post(new Runnable() {
					@Override
					public void run() {
						scroll.fullScroll(View.FOCUS_DOWN);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnQuery:
			// 查询点击
			if (StartDate.getTime() <= EndDate.getTime()) {
				Intent intent = new Intent(this, AcLuckDays.class);
				intent.putExtra("StartDate", StartDate);
				intent.putExtra("EndDate", EndDate);
				// 需要合八字的人
				List<Date> people = new ArrayList<Date>();
				// The main birth date goes first, then the added people; each block is used only
				// if its toggle is on.
				if (tbSwitch.isChecked()) {
					people.add(BaziDate);
				}
				if (tbPlayPeople.isChecked()) {
					people.addAll(dateList);
				}
				// The "people" extra is left out entirely when neither toggle adds a date.
				if (people != null && people.size() > 0) {
					intent.putExtra("people", (Serializable) people);
				}
				intent.putExtra("program", program);
				startActivity(intent);
			} else {
				Toast.makeText(this, getString(R.string.start_date)+fanyi("必须小于")+getString(R.string.end_date),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlStartDate:
			try {
				// If opening fails, the selector is fetched and set up again and opened once more;
				// a second failure is not caught here.
				dateSelector.open(R.id.rlStartDate, findViewById(R.id.rlParent), StartDate);
			} catch (Exception e) {
				dateSelector = DateSelector.getInstance(this);
				dateSelector.initDateWindow();
				// 向弹窗注册监听器
				dateSelector.setCalenderListner(this);
				dateSelector.open(R.id.rlStartDate, findViewById(R.id.rlParent), StartDate);
			}
			break;
		case R.id.rlEndDate:
			try {
				dateSelector.open(R.id.rlEndDate, findViewById(R.id.rlParent), EndDate);
			} catch (Exception e) {
				dateSelector = DateSelector.getInstance(this);
				dateSelector.initDateWindow();
				// 向弹窗注册监听器
				dateSelector.setCalenderListner(this);
				dateSelector.open(R.id.rlEndDate, findViewById(R.id.rlParent), EndDate);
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
				dateSelector.open(R.id.rlBaziMan, findViewById(R.id.rlParent), BaziDate);
			} catch (Exception e) {
				dateSelector = DateSelector.getInstance(this);
				dateSelector.initDateWindow();
				// 向弹窗注册监听器
				dateSelector.setCalenderListner(this);
				dateSelector.open(R.id.rlBaziMan, findViewById(R.id.rlParent), BaziDate);
			}
			break;
		case R.id.tbPlayPeople:
			if (tbPlayPeople.isChecked()) {
				llPlayPeople.setVisibility(View.VISIBLE);
			} else {
				llPlayPeople.setVisibility(View.GONE);
			}
			break;
		case R.id.rlAdd:
			// Tapping the add row behaves the same as the add button.
			btnAdd.performClick();
			break;
		}

	}

	private void addPlayPeoleItem() throws ParseException {
		// 添加一个同玩者
		View v = LayoutInflater.from(this).inflate(R.layout.play_people_item, null);
		TextView tvPeopleName = (TextView) v.findViewById(R.id.tvPeopleName);
		Button btnRemove = (Button) v.findViewById(R.id.btnRemove);
		TextView tvBazi = (TextView) v.findViewById(R.id.tvBazi);
		tvPeopleName.setText(String.format(getString(R.string.play_people), playNum + ""));
		// Each row gets its own Date instance, so picking a date for one row leaves the others
		// unchanged.
		Date date = sdf.parse("1987年10月01日");
		tvBazi.setText(sdf.format(date));
		// The remove listener holds the row view itself, and the click listener holds the same
		// Date object that is stored in dateList.
		btnRemove.setOnClickListener(new RemovePeopleClick(v, date));
		v.setOnClickListener(new PlayPeopleClick(date));
		dateList.add(date);
		// Inserted before the current last child, so that child stays at the end and the new row's
		// index matches its place in dateList.
		llPlayPeople.addView(v, llPlayPeople.getChildCount() - 1);
	}

	/**
	 * Runs CommonChoose off the main thread; the result comes back through handler.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			CommonChoose();
		}
	}

	/**
	 * Builds the people list the same way as the query click, passes null instead of an empty list
	 * when there is nobody, and wraps each returned date in a SuperDay. The raw result list goes
	 * into the map under "infos". Any exception is printed, leaving listDays empty so the
	 * not-found message is sent.
	 */
	private void CommonChoose() {
		List<ChooseDayInfo> list;
		Map<String, Object> map = new HashMap<String, Object>();
		ArrayList<SuperDay> listDays = new ArrayList<SuperDay>();
		try {
			List<Date> people = new ArrayList<Date>();
			if (tbSwitch.isChecked()) {
				people.add(BaziDate);
			}
			if (tbPlayPeople.isChecked()) {
				people.addAll(dateList);
			}
			if (people != null && people.size() > 0) {
				ChooseCommonDate c = new ChooseCommonDate(StartDate, EndDate, people, program,
						R.raw.choose_common_day_standare, this);
				list = c.getChooseGoodDay(this); // 合八字
			} else {
				ChooseCommonDate c = new ChooseCommonDate(StartDate, EndDate, null, program,
						R.raw.choose_common_day_standare, this);
				list = c.getChooseGoodDay(this); // 不合八字
			}
			if (list != null && list.size() > 0) {
				for (ChooseDayInfo d : list) {
					SuperDay s = new SuperDay(d.date, this);
					listDays.add(s);
				}
			}
			map.put("infos", list);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// what 0 means no days were found, what 1 carries the result map in obj.
		if (listDays == null || listDays.size() == 0) {
			// 查询不到
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			// 查询到返回，计算完毕后跳转
			Message msg = new Message();
			msg.what = 1;
			msg.obj = map;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the thread that created it. It dismisses the progress dialog before handling either
	 * message: 0 shows a toast naming the item, and 1 opens AcLuckDays with the map serialised
	 * under "data".
	 */
	class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			dialog.dismiss();
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(AcQueryDate.this, String.format(getString(R.string.can_not_queryed_date), program),
						Toast.LENGTH_SHORT).show();
				return;
			case 1:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Intent intent = new Intent(AcQueryDate.this, AcLuckDays.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", (Serializable) map);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}

		}
	}

	@Override
	public void isOK(int ViewId, Date d) {
		// 时间拿取
		switch (ViewId) {
		case R.id.rlStartDate:
			StartDate.setTime(d.getTime());
			tvStartDate.setText(sdf.format(StartDate));
			break;
		case R.id.rlEndDate:
			EndDate.setTime(d.getTime());
			tvEndDate.setText(sdf.format(EndDate));
			break;
		case R.id.rlBaziMan:
			BaziDate.setTime(d.getTime());
			tvBaziMan.setText(sdf.format(BaziDate));
			break;
		default:
			TextView tvBazi = (TextView) llPlayPeople.getChildAt(ViewId).findViewById(R.id.tvBazi);
			Date date = dateList.get(ViewId);
			date.setTime(d.getTime());
			tvBazi.setText(sdf.format(date));
			break;
		}

	}

	class RemovePeopleClick implements OnClickListener {
		private View item;
		private Date date;

		public RemovePeopleClick(View v, Date date) {
			item = v;
			this.date = date;
		}

		@Override
		public void onClick(View v) {
			// The index is looked up before the view is removed, because afterwards indexOfChild
			// no longer finds the item; remove(int) drops the date at that position.
			dateList.remove(llPlayPeople.indexOfChild(item));
			llPlayPeople.removeView(item);
		}
	}

	class PlayPeopleClick implements OnClickListener {

		private Date date;

		public PlayPeopleClick(Date date) {
			this.date = date;
		}

		@Override
		public void onClick(View v) {
			if (dateSelector != null) {
				// Finds this row's position among the children and passes it as the view id, so
				// isOK can update the matching row and dateList entry.
				int count = llPlayPeople.getChildCount();
				for (int i = 0; i < count; i++) {
					if (v.equals(llPlayPeople.getChildAt(i))) {
						try {
							dateSelector.open(i, findViewById(R.id.rlParent), date);
						} catch (Exception e) {
							dateSelector = DateSelector.getInstance(AcQueryDate.this);
							dateSelector.initDateWindow();
							// 向弹窗注册监听器
							dateSelector.setCalenderListner(AcQueryDate.this);
							dateSelector.open(i, findViewById(R.id.rlParent), date);
						}

					}
				}
			}
		}
	}
	/**
	 * Returns the text in traditional characters when CommonData says so, otherwise unchanged.
	 */
	private String fanyi(String simple) {
		return CommonData.isTrandition() ? Translation.ToTradition(simple) : simple;
	}

}
