/*
 * Drives the almanac screen AcLZToday end to end under Robolectric. An orientation sensor is
 * registered first. The date button's picker is then fed a year outside the supported range and
 * afterwards a supported day. For that day, the screen's texts and hour images are checked against
 * the LunarInfo that ParseCalendar returns. Finally two sensor readings are pushed to the sensor
 * listeners, and the wealth-direction text must append the current heading.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import predictor.AppRunner;
import predictor.LZCalendar.LunarInfo;
import predictor.LZCalendar.ParseCalendar;
import predictor.tw.ui.R;
import predictor.utilies.ConstantData;

@RunWith(AppRunner.class)
public class AcLZTodayTest {

	private String text(AcLZToday ac, int id) {
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	@Test
	public void almanacOfAPickedDayAndTheCompassHeading() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor has to exist before the activity is built, because the heading checks at the
		// end depend on events reaching listeners the screen set up during creation.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		AcLZToday ac = Robolectric.buildActivity(AcLZToday.class).setup().get();
		Calendar today = Calendar.getInstance();
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日", text(ac, R.id.btnDate));

		ac.findViewById(R.id.btnDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month arguments here are zero-based. A year outside the range named in the toast must be
		// refused, and the button must stay on today.
		shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2020, 0, 1);
		assertEquals("不好意思哦，暂时只能查询2013-2015年~", ShadowToast.getTextOfLatestToast());
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日", text(ac, R.id.btnDate));

		// Zero-based month 10 is the eleventh month, which is why both the button text and the
		// GetResult call below use 11.
		shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2015, 10, 5);
		assertEquals("11月5日", text(ac, R.id.btnDate));
		LunarInfo info = ParseCalendar.GetResult(2015, 11, 5, R.raw.easy_yiji, ac);
		assertEquals("2015年11月5日 农历乙未年九月廿四", text(ac, R.id.tvLunarExplain));
		String hours = "";
		RelativeLayout rlCompass = (RelativeLayout) ac.findViewById(R.id.rlCompass);
		// For each of the twelve hours in luckyTime order, the image is visible only when the hour
		// is marked 吉. The matching DI_ZI_TIME names, each followed by two spaces, must together
		// equal the time text.
		for (int i = 0; i < 12; i++) {
			boolean good = info.luckyTime.get(i).equals("吉");
			if (good)
				hours += ConstantData.DI_ZI_TIME[i] + "  ";
			// the hour images follow the compass centre in rlCompass
			assertEquals(good ? View.VISIBLE : View.INVISIBLE, rlCompass.getChildAt(i + 1).getVisibility());
		}
		// The chosen day has at least one lucky hour, so the equality below does not hold
		// trivially between two empty strings.
		assertTrue(hours.length() > 0);
		assertEquals(hours, text(ac, R.id.tvTimeExplain));
		assertEquals(info.luckyPosition, text(ac, R.id.tvMoneyExplain));
		assertTrue(text(ac, R.id.tvGoodExplain).startsWith(info.goodList.get(0).des + "  "));

		// the phone turned to the east, then to south-west
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// values[0] is the azimuth, and 90 degrees is expected to read as due east.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 90, 0, 0 }).build());
		assertEquals(info.luckyPosition + "(当前:东)", text(ac, R.id.tvMoneyExplain));
		// 200.5 degrees lies 20.5 degrees past south toward west. The text shows 20, so the
		// fraction is dropped.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 200.5f, 0, 0 }).build());
		assertEquals(info.luckyPosition + "(当前:南偏西 20 度)", text(ac, R.id.tvMoneyExplain));
	}
}
