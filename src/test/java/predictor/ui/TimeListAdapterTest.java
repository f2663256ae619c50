/*
 * Checks the adapter that turns a list of YearInfo into rows. Each row has a year label, an age, a
 * bar whose width scales with the luck level, a mark for a good overall year, icons for good areas
 * and a selection mark. year builds an entry in which only the overall type and the love level
 * vary between rows, and shown tells whether an ImageView holds a bitmap. Rows are built both
 * fresh and from a recycled view, so the test can check that recycling clears earlier icons.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fate.power.LuckyLevelType;
import predictor.AppRunner;
import predictor.times.YearInfo;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class TimeListAdapterTest {

	/**
	 * Age is year minus 1990, so 2024 gives 34; career stays Lucky_2, position Lucky_3 and money
	 * Lucky_5 in every entry.
	 */
	private YearInfo year(int year, int level, LuckyLevelType type, LuckyLevelType love) {
		YearInfo info = new YearInfo();
		info.year = year;
		info.age = year - 1990;
		info.luckyLevel = level;
		info.type = type;
		info.desInfo.love.level = love;
		info.desInfo.career.level = LuckyLevelType.Lucky_2;
		info.desInfo.position.level = LuckyLevelType.Lucky_3;
		info.desInfo.money.level = LuckyLevelType.Lucky_5;
		return info;
	}

	private boolean shown(View row, int id) {
		Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
		// An icon counts as shown only if it holds a BitmapDrawable with a bitmap; a null drawable
		// fails the instanceof check.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}

	@Test
	public void rowsShowYearAgeBarAndGoodIcons() {
		List<YearInfo> list = new ArrayList<YearInfo>();
		list.add(year(2024, -10, LuckyLevelType.Lucky_5, LuckyLevelType.Lucky_4));
		list.add(year(2025, 10, LuckyLevelType.Lucky_2, LuckyLevelType.Lucky_1));
		list.add(year(2026, 30, LuckyLevelType.Lucky_3, LuckyLevelType.Lucky_5));
		// With true the year is labelled in the 民國 count, so 2024 becomes 民國113年; the second
		// adapter, built with false, shows a plain 2024年.
		TimeListAdapter adapter = new TimeListAdapter(list, true, RuntimeEnvironment.getApplication());
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		View good = adapter.getView(0, null, parent);
		assertEquals("民國113年", ((TextView) good.findViewById(R.id.tvYear)).getText().toString());
		assertEquals("34岁", ((TextView) good.findViewById(R.id.tvAge)).getText().toString());
		// levels -10..30: the lowest gets the 20 px minimum, 10 gets half the width, 30 all of it
		assertEquals(20, good.findViewById(R.id.imgBar).getLayoutParams().width);
		// Worked numbers: the range is 30 − (−10) = 40, and level 10 is 20 above the lowest, so
		// 20/40 gives half the width while 30 gives 40/40.
		assertEquals(width / 2, adapter.getView(1, null, parent).findViewById(R.id.imgBar).getLayoutParams().width);
		assertEquals(width, adapter.getView(2, null, parent).findViewById(R.id.imgBar).getLayoutParams().width);
		// Lucky_4 and Lucky_5 are good: the good mark and the love and money icons
		assertEquals(true, shown(good, R.id.imgSimpleDes));
		assertEquals(true, shown(good, R.id.imgLove));
		// Career is Lucky_2 in every entry, so its icon stays empty.
		assertEquals(false, shown(good, R.id.imgCareer));
		assertEquals(true, shown(good, R.id.imgMoney));
		// the recycled row of a plain year drops the good mark and the love icon
		View plain = adapter.getView(1, good, parent);
		assertEquals(false, shown(plain, R.id.imgSimpleDes));
		assertEquals(false, shown(plain, R.id.imgLove));

		// After Select(2), row 2 shows the selection mark and row 0 hides it with GONE.
		adapter.Select(2);
		assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.imgSelect).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(2, null, parent).findViewById(R.id.imgSelect).getVisibility());

		List<YearInfo> positive = new ArrayList<YearInfo>();
		positive.add(year(2024, 10, LuckyLevelType.Lucky_3, LuckyLevelType.Lucky_3));
		positive.add(year(2025, 40, LuckyLevelType.Lucky_3, LuckyLevelType.Lucky_3));
		adapter = new TimeListAdapter(positive, false, RuntimeEnvironment.getApplication());
		// no negative level: a share of the highest
		assertEquals(width / 4, adapter.getView(0, null, parent).findViewById(R.id.imgBar).getLayoutParams().width);
		assertEquals("2024年", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.tvYear)).getText().toString());
	}
}
