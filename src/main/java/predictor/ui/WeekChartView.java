/*
 * Custom view that draws a line chart of one score per day and reports taps as chart selections.
 * ShowChart fills the values from ParseDynamic.GetDayInfo and requests a redraw. onDraw plots each
 * value on a 0 to 100 vertical scale, with its number and x label. onTouchEvent finds the point
 * nearest the tap and passes it to the listener as an Entry and a Highlight, and getDateList lets
 * the listener map the reported index back to a day.
 */
package predictor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import predictor.dynamic.DayInfo;
import predictor.dynamic.ParseDynamic;
import predictor.tw.ui.R;

/**
 * 一周综合运势的折线图，点击某天的点时通知监听者
 */
public class WeekChartView extends View {
	private String title = "";
	private List<Date> dateList = new ArrayList<Date>();
	private List<String> labels = new ArrayList<String>();
	private List<Integer> values = new ArrayList<Integer>();
	private OnChartValueSelectedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public WeekChartView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * density);
	}

	/** 读取每一天的综合运势，读取失败的一天记为0 */
	public void ShowChart(Context context, String star, String gender, List<Date> days, List<String> xLabels) {
		// days and xLabels are kept by reference. gender must be non-null, and any value other
		// than female counts as not female.
		dateList = days;
		labels = xLabels;
		values = new ArrayList<Integer>();
		for (Date d : days) {
			DayInfo info = ParseDynamic.GetDayInfo(star, gender.equals("female"), d, R.raw.color_explain, context);
			values.add(info == null ? 0 : info.conclusion);
		}
		invalidate();
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void setSelectListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	public List<Date> getDateList() {
		return dateList;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is fixed at 300 by 220 dp, ignoring the parent's measure specs.
		setMeasuredDimension((int) (300 * density), (int) (220 * density));
	}

	private float X(int i) {
		// Math.max keeps a single value from dividing by zero. For example, a 300 dp width with 7
		// values gives a step of 260/6 ≈ 43.3 dp, so the points sit from 20 dp to 280 dp.
		float step = (getWidth() - 40 * density) / Math.max(1, values.size() - 1);
		return 20 * density + i * step;
	}

	private float Y(int value) {
		float top = 50 * density, bottom = getHeight() - 35 * density;
		// Maps 0 to the bottom of the band and 100 to the top. For example, a height of 220 dp
		// puts 50 at 185 − 135 × 0.5 = 117.5 dp. Values outside 0 to 100 fall outside the band.
		return bottom - (bottom - top) * value / 100f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, getWidth() / 2f, 25 * density, paint);
		for (int i = 0; i < values.size(); i++) {
			float x = X(i), y = Y(values.get(i));
			paint.setColor(Color.rgb(230, 80, 120));
			if (i > 0)
				canvas.drawLine(X(i - 1), Y(values.get(i - 1)), x, y, paint);
			canvas.drawCircle(x, y, 4 * density, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(values.get(i) + "", x, y - 8 * density, paint);
			// There may be fewer labels than values; the extra points get no label.
			if (i < labels.size())
				canvas.drawText(labels.get(i), x, getHeight() - 12 * density, paint);
		}
	}

	/** 点击时选中横向最近的一天 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null && !values.isEmpty()) {
			int index = 0;
			for (int i = 1; i < values.size(); i++) {
				// Strict less-than keeps the lower index on a tie.
				if (Math.abs(X(i) - event.getX()) < Math.abs(X(index) - event.getX()))
					index = i;
			}
			listener.onValuesSelected(new Entry[] { new Entry(values.get(index), index) },
					new Highlight[] { new Highlight(index, 0) });
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP.
		return true;
	}
}
