/*
 * Keeps a growing LinkedList of day entries that backs an AdapterViewFlipper. A horizontal fling
 * calls Turn, which moves one page and, at either end of the list, creates the neighbouring day on
 * demand. flipPage, called back through CalPageAdapter.OnSelectDate when a date is picked, drops
 * every page and restarts from that day. Day normalises each date to local midnight before
 * offsetting, so adjacent pages differ by exactly one calendar day.
 */
package predictor.ui.calender;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;

/**
 * 万年历：每天一页，从今天起，左右滑动翻到后一天或前一天，选日期后翻到该日
 */
public class FlipActivity extends ActivityBase implements CalPageAdapter.OnSelectDate {
	private AdapterViewFlipper flipper;
	private CalPageAdapter adapter;
	private LinkedList<CalEntity> data = new LinkedList<CalEntity>();
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_flip);
		flipper = (AdapterViewFlipper) findViewById(R.id.flipper);
		data.add(Day(new Date(), 0));
		adapter = new CalPageAdapter(data, this, findViewById(R.id.rlParent));
		adapter.setOnSelectListner(this);
		flipper.setAdapter(adapter);
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings that move more vertically than horizontally, or that have no down event,
				// return false so they pass on untouched.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY()))
					return false;
				// A leftward fling has a negative velocityX and shows the next day.
				Turn(velocityX < 0 ? 1 : -1);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.resetDateSelectDate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first. Only a handled fling returns true, and that event
		// then does not reach the children.
		return detector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}

	/** step为1翻到后一天，-1翻到前一天 */
	public void Turn(int step) {
		// With pages [D] and index 0 showing, Turn(-1) gives -1, so D-1 is prepended and shown at
		// index 0 while D shifts to index 1. Turn(1) from the last index appends the following
		// day. Only steps of 1 and -1 stay in range, since at most one page is added.
		int index = flipper.getDisplayedChild() + step;
		if (index < 0) {
			data.addFirst(Day(data.getFirst().date, -1));
			index = 0;
		} else if (index >= data.size()) {
			data.addLast(Day(data.getLast().date, 1));
		}
		// Notifying first lets the flipper see the new page count before the index is set.
		adapter.notifyDataSetChanged();
		flipper.setDisplayedChild(index);
	}

	@Override
	public void flipPage(Date date) {
		data.clear();
		data.add(Day(date, 0));
		adapter.notifyDataSetChanged();
		flipper.setDisplayedChild(0);
	}

	private CalEntity Day(Date date, int offset) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Clearing the time fields puts every page at midnight. Calendar.add then rolls over
		// months and years; for example, January 31 plus one becomes February 1.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DATE, offset);
		return new CalEntity(cal, this, 0);
	}
}
