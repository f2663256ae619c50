package predictor.ui.calender;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;

/** The flip calendar through its real screens. */
@RunWith(AppRunner.class)
public class FlipActivityTest {

	@Test
	public void startsTodayAndTurns() {
		FlipActivity ac = Robolectric.buildActivity(FlipActivity.class).setup().get();
		AdapterViewFlipper flipper = ac.findViewById(R.id.flipper);
		View page = flipper.getCurrentView();
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), ((TextView) page.findViewById(R.id.tvDate)).getText().toString());
		ac.Turn(1);
		ac.Turn(-1);
		ac.Turn(-1);
		assertEquals(0, flipper.getDisplayedChild());
	}
}
