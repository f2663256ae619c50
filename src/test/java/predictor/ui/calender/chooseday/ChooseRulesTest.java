package predictor.ui.calender.chooseday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import fate.power.ElementType;
import fate.power.KeyElement;
import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;

/** The selection rules: clash, elements, 宜, marks. */
@RunWith(AppRunner.class)
public class ChooseRulesTest {
	private final Context c = RuntimeEnvironment.getApplication();

	static Date D(int y, int m, int d) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(y, m - 1, d);
		return cal.getTime();
	}

	@Test
	public void clashDropsDaysEitherWay() {
		ChooseCommonDate choose = new ChooseCommonDate(D(2015, 11, 1), D(2015, 11, 30), Arrays.asList(D(1990, 6, 15)), "出行",
				R.raw.choose_common_day_standare, c);
		assertTrue(choose.isCong("午", "子"));
		assertTrue(choose.isCong("子", "午"));
		assertFalse(choose.isCong("子", "丑"));
		// born 1990 (午 year): the two 子 days of November 2015 go, the other 28 stay with the ANIMAL mark
		List<ChooseCommonDate.ChooseDayInfo> days = choose.getAnimalCong(c);
		assertEquals(28, days.size());
		for (ChooseCommonDate.ChooseDayInfo day : days) {
			assertFalse(XEightUtils.getChineseDay(new XDate(day.date)).endsWith("子"));
			assertEquals(15, day.getMark());
		}
	}

	@Test
	public void elements() {
		// 甲 day among wood and fire: strong, so metal (controls) helps and wood does not
		assertEquals(-1, KeyElement.GetEffect(ElementType.Wood, "甲寅", "丙寅", "甲寅", "丙寅"));
		assertEquals(1, KeyElement.GetEffect(ElementType.Metal, "甲寅", "丙寅", "甲寅", "丙寅"));
		// 甲 day among metal: weak, so water (resource) helps and metal does not
		assertEquals(1, KeyElement.GetEffect(ElementType.Water, "庚申", "庚申", "甲申", "庚午"));
		assertEquals(-1, KeyElement.GetEffect(ElementType.Metal, "庚申", "庚申", "甲申", "庚午"));
	}

	@Test
	public void marksAndTheMinimum() {
		ChooseCommonDate choose = new ChooseCommonDate(D(2015, 11, 1), D(2015, 11, 30), Arrays.asList(D(1990, 6, 15), D(1987, 10, 1)),
				"出行", R.raw.choose_common_day_standare, c);
		List<ChooseCommonDate.ChooseDayInfo> all = choose.getGod12(choose.getYellowBlack(choose.getDayHasYi(
				choose.getElement(choose.getAnimalCong(c), c), c), c), c);
		List<ChooseCommonDate.ChooseDayInfo> kept = choose.removeMiniMark(all);
		assertTrue(kept.size() > 0 && kept.size() < all.size());
		for (ChooseCommonDate.ChooseDayInfo day : all) {
			assertEquals(5, day.standareList.size());
			assertEquals(day.getMark() >= ChooseCommonDate.MINI_MARK, kept.contains(day));
			// without 出行 in 宜 (0) a day reaches at most 15 + 20 + 15 + 15 = 65
			if (day.standareList.get(2).mark == 0)
				assertFalse(kept.contains(day));
		}
		assertEquals(kept.size(), choose.getChooseGoodDay(c).size());
	}

	@Test
	public void brideMonth() {
		// a bride born 1990 (午 year): 未 and 丑 months
		ChooseMarryDate marry = new ChooseMarryDate(D(2016, 1, 1), D(2016, 1, 31), D(1990, 6, 15), D(1988, 3, 3), null,
				R.raw.choose_marry_day_standare, c);
		assertTrue(marry.isWomanMonth(D(2016, 1, 10), c));
		assertFalse(marry.isWomanMonth(D(2016, 1, 3), c));
		assertTrue(marry.isWomanMonth(D(2016, 7, 20), c));
	}
}
