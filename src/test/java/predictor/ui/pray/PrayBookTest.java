/*
 * Robolectric tests of AcPrayBook, the wish book opened for one god. The create and save buttons
 * check input and answer with toasts, a saved wish lands in WishSharePrefent storage, and a
 * logged-in user's wishes also reach the server through PrayEntryUtil. open builds the book with
 * the gods extra and idles the looper. write starts a new wish, fills in wish and name, and saves
 * it. The helpers repeat those in PrayAltarTest, except that waitFor here is private.
 */
package predictor.ui.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

@RunWith(AppRunner.class)
public class PrayBookTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static AcPrayBook open() {
		// The gods extra is stored on each saved wish, as the first test checks through gods.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcPrayBook.class).putExtra("gods", "观世音菩萨");
		AcPrayBook book = Robolectric.buildActivity(AcPrayBook.class, intent).setup().get();
		idle();
		return book;
	}

	private static void write(AcPrayBook book, String wish) {
		click(book, R.id.btnCreat);
		((EditText) book.findViewById(R.id.edWish)).setText(wish);
		((EditText) book.findViewById(R.id.edName)).setText("小明");
		click(book, R.id.btnEdit);
	}

	@Test
	public void aWishIsWrittenSavedAndListedInTheHistory() throws Exception {
		AcPrayBook book = open();
		// Saving before create gives the please-create toast. After create, saving with an empty
		// wish gives the please-input toast and stores nothing.
		click(book, R.id.btnEdit);
		assertEquals(book.getString(R.string.please_create_pray), ShadowToast.getTextOfLatestToast());

		click(book, R.id.btnCreat);
		click(book, R.id.btnEdit);
		assertEquals(book.getString(R.string.please_input_pray), ShadowToast.getTextOfLatestToast());
		assertEquals(0, WishSharePrefent.getPrayWishs(book, "").size());

		((EditText) book.findViewById(R.id.edWish)).setText("家人平安");
		click(book, R.id.btnEdit);
		// The saved toast appears at once, but storage may be written later, so the test waits for
		// the count.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> WishSharePrefent.getPrayWishs(book, "").size() == 1);
		assertEquals("观世音菩萨", WishSharePrefent.getPrayWishs(book, "").get(0).gods);

		// The second button shows the history list. Its adapter appears once the history has
		// loaded and must hold the one wish.
		click(book, R.id.btnSecond);
		ListView history = (ListView) book.findViewById(R.id.lvHistory);
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
	}

	@Test
	public void aSignedInUserWithNoLocalWishesGetsThemFromTheServerTheLatestShown() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		// Only the user name is set, and it is the key the server entries are read under.
		user.User = "pray_book_user";
		UserLocal.WriteUser(user, context);
		UserLocal.WriteLogin(true, context);
		AcPrayBook book = open();
		write(book, "学业进步");
		// Each save waits for the server count to grow before the next one, so the two entries
		// arrive in order.
		waitFor(() -> PrayEntryUtil.getEntryData(context, user.User).size() == 1);
		write(book, "身体健康");
		waitFor(() -> PrayEntryUtil.getEntryData(context, user.User).size() == 2);

		// Clearing the file_pray_wish preferences empties the local wishes but keeps the login.
		// Reopening must then fetch both wishes from the server and show the later one in the wish
		// field.
		context.getSharedPreferences("file_pray_wish", Context.MODE_PRIVATE).edit().clear().commit();
		AcPrayBook again = open();
		TextView wish = (TextView) again.findViewById(R.id.edWish);
		waitFor(() -> "身体健康".equals(wish.getText().toString()));
		assertEquals(2, WishSharePrefent.getPrayWishs(again, "").size());
	}
}
