/*
 * Walks the questionnaire AcQuestions, started with from=fate. Each answer is a CheckBox, and
 * checking it moves on at once. The fourth box acts as "none of these": it advances to the next
 * question and comes back unchecked. A pick on the final question starts AcHour with a
 * single-character hour and the same from value. The AcHour screen it opens is then checked for
 * its hour name, its time range and where Back leads.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AcQuestionsTest {

	/**
	 * The from extra is passed on to AcHour, and it is why Back there returns to AcFateInput.
	 */
	private AcQuestions start() {
		Intent intent = new Intent().putExtra("from", "fate");
		return Robolectric.buildActivity(AcQuestions.class, intent).setup().get();
	}

	private String text(AcQuestions ac, int id) {
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	@Test
	public void aGroupThenAnHourOpensAcHour() {
		AcQuestions ac = start();
		assertEquals("您头顶的发旋长在什么位置？", text(ac, R.id.tvTitle));
		((CheckBox) ac.findViewById(R.id.cbQuestion1)).setChecked(true);
		// the final question, filtered to 子午卯酉
		assertEquals("以下哪一项最符合您的情况？", text(ac, R.id.tvTitle));
		// Picking the first option on the opening question jumps straight to the final question,
		// whose four options describe the hours named in the comment above. Option 4 there maps to
		// 酉.
		assertEquals("头发浓密，做事有主见，夜里精神好", text(ac, R.id.tvQuestion1));
		assertEquals("爱整洁，讲究生活品质，眼光挑剔", text(ac, R.id.tvQuestion4));
		((CheckBox) ac.findViewById(R.id.cbQuestion4)).setChecked(true);
		Intent hour = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcHour.class.getName(), hour.getComponent().getClassName());
		assertEquals("酉", hour.getStringExtra("hour"));
		assertEquals("fate", hour.getStringExtra("from"));
		AcHour shown = Robolectric.buildActivity(AcHour.class, hour).setup().get();
		assertEquals("酉时", ((TextView) shown.findViewById(R.id.tvHour)).getText().toString());
		// 酉 is shown with its two-hour range, written with an en dash.
		assertEquals("17:00–18:59", ((TextView) shown.findViewById(R.id.tvTime)).getText().toString());
		// from is set: Back goes to the fate input, as in AcQuestions
		shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AcFateInput.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown.isFinishing());
	}

	@Test
	public void noneOfTheseShowsTheNextQuestion() {
		AcQuestions ac = start();
		((CheckBox) ac.findViewById(R.id.cbQuestion4)).setChecked(true);
		assertEquals("您平时最习惯的睡姿是？", text(ac, R.id.tvTitle));
		// Choosing "none" advances and clears the box, so the same box can be checked again on the
		// next question.
		assertEquals(false, ((CheckBox) ac.findViewById(R.id.cbQuestion4)).isChecked());
		((CheckBox) ac.findViewById(R.id.cbQuestion2)).setChecked(true);
		assertEquals("性子急，爱出头，喜欢新鲜事物", text(ac, R.id.tvQuestion1));
		assertEquals("随遇而安，心宽有福气，爱享受", text(ac, R.id.tvQuestion4));
	}

	@Test
	public void theLastOrdinaryQuestionLeadsToTheFinalOne() {
		AcQuestions ac = start();
		((CheckBox) ac.findViewById(R.id.cbQuestion4)).setChecked(true);
		((CheckBox) ac.findViewById(R.id.cbQuestion4)).setChecked(true);
		((CheckBox) ac.findViewById(R.id.cbQuestion1)).setChecked(true);
		// Two "none" answers followed by one pick still end at AcHour, and the hour extra is one
		// character long.
		Intent hour = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcHour.class.getName(), hour.getComponent().getClassName());
		assertEquals(1, hour.getStringExtra("hour").length());
	}
}
