/*
 * Date picker helper. ShowDateDialog opens a date dialog and, when hasHour is set, a following
 * 24-hour time dialog; it then stores the picked moment in date and writes it to the TextView
 * through GetDesDate. getDateType later returns that stored value. Picks made through the dialog
 * always have minutes, seconds and milliseconds at zero, so only year, month, day and hour carry
 * meaning.
 */
package predictor.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选择日期（hasHour时再选时辰），选好的日期写到TextView上
 */
public class MyDateDialog {
	private Date date;
	private final boolean hasHour;

	public MyDateDialog(Date date, boolean hasHour) {
		this.date = date;
		this.hasHour = hasHour;
	}

	/** 选好的日期，没有时为null；hasHour为false时去掉时辰 */
	public Date getDateType(boolean hasHour) {
		// The parameter, not the hasHour field, decides the result. When it is false only
		// HOUR_OF_DAY is zeroed, so 9时 becomes 0时, and minutes in a constructor-given date stay.
		if (date == null || hasHour)
			return date;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		return c.getTime();
	}

	public void ShowDateDialog(final TextView tv, Date initDate, final Activity activity) {
		final Calendar c = Calendar.getInstance();
		if (initDate != null)
			c.setTime(initDate);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				c.set(year, month, day);
				// Without the hour step, the hour already in c is kept; it comes from initDate or
				// from the current time.
				if (!hasHour) {
					SetDate(c.getTime(), tv);
					return;
				}
				// The time dialog starts at c's hour with minute 0. The picked minute is dropped
				// because only HOUR_OF_DAY is set.
				new TimePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						c.set(Calendar.HOUR_OF_DAY, hour);
						SetDate(c.getTime(), tv);
					}
				}, c.get(Calendar.HOUR_OF_DAY), 0, true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void SetDate(Date date, TextView tv) {
		this.date = date;
		tv.setText(GetDesDate(date));
	}

	public static String GetDesDate(Date date) {
		// Null gives an empty string. For example, month 3, day 5, hour 9 prints as the year
		// followed by 年3月5日 9时, with no zero padding.
		return date == null ? "" : new SimpleDateFormat("yyyy年M月d日 H时", Locale.CHINA).format(date);
	}
}
