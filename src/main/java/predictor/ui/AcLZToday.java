/*
 * Shows a day's almanac for a chosen date, with a small compass that turns with the phone. SetDay
 * asks ParseCalendar for a LunarInfo and fills in the lunar text, the twelve hour icons and hour
 * names, the lucky direction, and the good and bad lists. The date button opens a picker, whose
 * callback updates currentDate and calls SetDay again. Orientation events arrive in
 * CompassListener, which stores them in mValues, rewrites the direction text through
 * ShowPositionText and redraws MiniCompass. The listener is registered in onResume and removed in
 * onStop.
 */
package predictor.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import predictor.LZCalendar.LunarInfo;
import predictor.LZCalendar.ParseCalendar;
import predictor.tw.ui.R;
import predictor.utilies.ConstantData;
import predictor.utilies.Translation;

public class AcLZToday extends ActivityBase {

	/**
	 * One icon per two-hour period: icon i matches luckyTime entry i and DI_ZI_TIME[i], using
	 * drawables lz_time1 to lz_time12.
	 */
	private ImageView[] imgT;

	private TextView tvLunarExplain, tvTimeExplain,
			tvMoneyExplain,tvGoodExplain,tvBadExplain;

	private Button btnDate;

	private RelativeLayout rlCenter, rlCompass;

	private SensorManager mSensorManager;
	private Sensor sensors;
	private CompassListener listener = null;

	private MiniCompass compassView;

	private static final String TAG = "Compass";

	private final String SAPCE = "  ";

	/**
	 * Latest orientation readings, where index 0 is the azimuth in degrees; ShowPositionText and
	 * MiniCompass.onDraw both read it, and it stays null until the first sensor event.
	 */
	private float[] mValues;

	private Date currentDate;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.ac_lzcompass);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// This is null on devices without an orientation sensor, so onResume checks it before
		// registering.
		sensors = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		listener = new CompassListener();

		InitView();

		ShareUtils.InitShare(R.id.rlParent, R.id.btnShare,
				R.id.adView, AcLZToday.this);
		TitleUtil.addBackBtn(this);
	}

	public void InitView() {
		compassView = new MiniCompass(this);

		rlCompass = (RelativeLayout) findViewById(R.id.rlCompass);

		rlCenter = (RelativeLayout) findViewById(R.id.rlCenter);

		btnDate = (Button) findViewById(R.id.btnDate);
		btnDate.setOnClickListener(new OnClick());

		// The twelve icons go straight into rlCompass, and SetDay later hides those whose hour is
		// not lucky.
		imgT = new ImageView[12];
		for (int i = 0; i < imgT.length; i++) {
			imgT[i] = new ImageView(this);
			imgT[i].setBackgroundDrawable(this.getResources().getDrawable(
					getDrawableId(i + 1)));
			rlCompass.addView(imgT[i]);
		}

		// 农历阳历
		tvLunarExplain = (TextView) this.findViewById(R.id.tvLunarExplain);

		// 适合时辰
		tvTimeExplain = (TextView) this.findViewById(R.id.tvTimeExplain);

		// 大发
		tvMoneyExplain = (TextView) this.findViewById(R.id.tvMoneyExplain);

		// 总宜
		tvGoodExplain = (TextView) this.findViewById(R.id.tvGoodExplain);

		// 总忌
		tvBadExplain = (TextView) this.findViewById(R.id.tvBadExplain);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlCenter.addView(compassView, p);

		currentDate = new Date();
		SetDay(currentDate);
	}

	/**
	 * Fills every text view from the almanac entry for the given date. Any exception inside, such
	 * as a date with no data, is caught and printed, so views not yet reached keep their old text.
	 */
	public void SetDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to get 1-12 for the button text and
		// ParseCalendar; for example, March reads as 2 and becomes 3.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);

		try {
			btnDate.setText(month + "月" + day + "日");

			LunarInfo lunarInfo = ParseCalendar.GetResult(year, month, day,
					R.raw.easy_yiji, this);

			// 农历阳历
			tvLunarExplain.setText(CommonData.isTrandition() ? Translation.ToTradition(lunarInfo.lunarString) : lunarInfo.lunarString);

			// 适合时辰
			String luckTime = "";
			// When entry i equals "吉", icon i stays visible and hour name i is appended with two
			// spaces; otherwise the icon is hidden. luckyTime must hold no more than twelve
			// entries, one per icon.
			for (int i = 0; i < lunarInfo.luckyTime.size(); i++) {
				if (!lunarInfo.luckyTime.get(i).equals("吉")) {
					imgT[i].setVisibility(View.INVISIBLE);
					continue;
				}
				imgT[i].setVisibility(View.VISIBLE);
				luckTime += ConstantData.DI_ZI_TIME[i] + SAPCE;
			}
			tvTimeExplain.setText(luckTime);

			// 大发
			if (CommonData.isTrandition()) {
				lunarInfo.luckyPosition = Translation
						.ToTradition(lunarInfo.luckyPosition);
			}
			tvMoneyExplain.setText(lunarInfo.luckyPosition);

			// Kept so ShowPositionText can show the lucky direction next to the live heading.
			Money = lunarInfo.luckyPosition;

			// 总宜
			String good = "";
			for (int i = 0; i < lunarInfo.goodList.size(); i++) {
				good += lunarInfo.goodList.get(i).des + SAPCE;
			}

			if (CommonData.isTrandition()) {
				good = Translation.ToTradition(good);
			}
			tvGoodExplain.setText(good);
			if (good.trim().equals("")) {

			}

			// 总忌
			String bad = "";
			for (int i = 0; i < lunarInfo.badList.size(); i++) {
				bad += lunarInfo.badList.get(i).des + SAPCE;
			}
			// An empty bad list shows "无" instead of a blank; trimming makes a list of empty
			// descriptions count as empty too.
			if (bad.trim().equals("")) {
				bad = "无";
			}
			if (CommonData.isTrandition()) {
				bad = Translation.ToTradition(bad);
			}
			tvBadExplain.setText(bad);

		} catch (Exception e) {
			System.out.println(year + "-" + month + "-" + day + "设置日期出错："
					+ e.getMessage());
		}
	}

	/**
	 * Resolves lz_time1 to lz_time12 by name, and getIdentifier returns 0 when no such drawable
	 * exists.
	 */
	public int getDrawableId(int i) {
		return getResources().getIdentifier("lz_time" + i, "drawable", getPackageName());
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDate:
				ShowDatePicker(currentDate);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (sensors != null) {
			mSensorManager.registerListener(listener, sensors,
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			Toast.makeText(AcLZToday.this, "您的手机硬件不支持使用罗盘",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		mSensorManager.unregisterListener(listener);
		super.onStop();
	}

	public void ShowDatePicker(Date date) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		int year = cal.get(Calendar.YEAR);// 获取年月日
		// The zero-based month is passed on unchanged, since DatePickerDialog also counts months
		// from zero.
		int month = cal.get(Calendar.MONTH);// 获取到的月份是从0开始计数
		int day = cal.get(Calendar.DATE);

		DatePickerDialog picker = new DatePickerDialog(AcLZToday.this,
				new DateCallBack(), year, month, day);
		picker.show();
	}

	/**
	 * Depth-first search through nested view groups that returns the first DatePicker found. It
	 * returns null when the group is null or holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	public class DateCallBack implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Only 2013 to 2015 are accepted; any other year shows a toast and leaves currentDate
			// unchanged.
			if (year < 2013 || year > 2015) {
				Toast.makeText(AcLZToday.this, "不好意思哦，暂时只能查询2013-2015年~",
						Toast.LENGTH_LONG).show();
				return;
			}

			Calendar cal = Calendar.getInstance();
			// Starts from currentDate so its time of day is kept and only the year, month and day
			// change.
			cal.setTime(currentDate);
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);// 月份是从0开始
			cal.set(Calendar.DATE, dayOfMonth);
			currentDate = cal.getTime();

			// 设置年月日
			SetDay(currentDate);
		}
	};

	private String Money = "";

	/**
	 * Appends the current heading to the lucky-direction text. The azimuth is cut to whole degrees
	 * and turned into a bearing from north or south: 135 gives "南偏东 45 度", 200 gives "南偏西 20 度"
	 * and 300 gives "北偏西 60 度". Exact multiples of 90 give a single direction name.
	 */
	public void ShowPositionText(int count) {
		synchronized (this) {

			// Readings within one degree of zero leave the text as it was.
			if (Math.abs(mValues[0] - 0) < 1) {
				return;
			}

			String dir = "";

			switch ((int) (mValues[0])) {
			case 90:
				dir = "东";
				break;
			case 180:
				dir = "南";
				break;
			case 270:
				dir = "西";
				break;
			case 0:
				dir = "北";
				break;
			default:
				int v = (int) (mValues[0]);
				if (v > 0 && v < 90) {
					dir = "北偏东 " + v + " 度";
				}
				if (v > 90 && v < 180) {
					dir = "南偏东 " + (180 - v) + " 度";
				}
				if (v > 180 && v < 270) {
					dir = "南偏西 " + (v - 180) + " 度";
				}
				if (v > 270 && v < 360) {
					dir = "北偏西 " + (360 - v) + " 度";
				}
				break;
			}
			tvMoneyExplain.setText(Money + "(当前:" + dir + ")");
			return;
		}
	}

	private class CompassListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent event) {
			mValues = event.values;
			if (compassView != null) {
				ShowPositionText(10);
				compassView.invalidate();
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	/**
	 * Draws the compass bitmap centred in the view and turned by minus the azimuth, so the
	 * bitmap's own north keeps pointing north as the phone turns.
	 */
	private class MiniCompass extends View {

		private boolean mAnimate;
		private long mNextTime;
		private Paint mPaint = new Paint();
		private Path mPath = new Path();
		private Bitmap bmp;

		private int cx, cy;

		public MiniCompass(Context context) {
			super(context);

			mPath.moveTo(0, -50);
			mPath.lineTo(-20, 60);
			mPath.lineTo(0, 50);
			mPath.lineTo(20, 60);
			mPath.close();

			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.mini_compass);
			System.out.println("图像宽：" + bmp.getWidth() + " 高：" + bmp.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint paint = mPaint;
			canvas.drawColor(Color.TRANSPARENT);
			paint.setAntiAlias(true);
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);

			canvas.getWidth();
			canvas.getHeight();

			canvas.translate(this.cx, this.cy);
			if (mValues != null) {
				canvas.rotate(-mValues[0]);
			}

			// Offsetting by half the bitmap size puts its centre on the translated origin, which
			// is also the rotation point.
			float dx = bmp.getWidth() / 2.0f;
			float dy = bmp.getHeight() / 2.0f;

			canvas.drawBitmap(bmp, -dx, -dy, paint);

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int width = getWidthMeasure(widthMeasureSpec);
			int height = getHeightMeasure(heightMeasureSpec);
			// The centre that onDraw translates to comes from the measured size, so it follows
			// whatever size the parent grants.
			cx = (int) (width / 2.0f);
			cy = (int) (height / 2.0f);
			this.setMeasuredDimension(width, height);
		}

		private int getWidthMeasure(int widthMeasureSpec) {

			int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

			int width;

			// An exact size from the parent is used as given; both AT_MOST and UNSPECIFIED take
			// the bitmap width.
			if (widthSpecMode == MeasureSpec.EXACTLY) {
				width = widthSpecSize;
			} else if (widthSpecMode == MeasureSpec.AT_MOST) {
				width = bmp.getWidth();
			} else {
				width = bmp.getWidth();
			}
			return width;
		}

		private int getHeightMeasure(int heightMeasureSpec) {

			int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
			int height;

			if (heightSpecMode == MeasureSpec.EXACTLY) {
				height = heightSpecSize;
			} else if (heightSpecMode == MeasureSpec.AT_MOST) {
				height = bmp.getHeight();
			} else {
				height = bmp.getHeight();
			}
			return height;
		}

		@Override
		protected void onAttachedToWindow() {
			mAnimate = true;
			super.onAttachedToWindow();
		}

		@Override
		protected void onDetachedFromWindow() {
			mAnimate = false;
			super.onDetachedFromWindow();
		}
	}
}
