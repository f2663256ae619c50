/*
 * Robolectric test of AcBookShelf, the offerings shelf, using the login, pay and wait helpers from
 * PrayAltarTest. row finds an item by name through the adapter and asks it for a view with nothing
 * to reuse, so each call reflects the current state rather than an old laid-out row. tap clicks a
 * button in that view and idles. side picks left or right in the placement picker and checks that
 * the picker is empty afterwards. Placed offerings are stored through GfSharePre under slot keys.
 */
package predictor.ui.pray;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static predictor.ui.pray.PrayAltarTest.idle;
import static predictor.ui.pray.PrayAltarTest.logIn;
import static predictor.ui.pray.PrayAltarTest.pay;
import static predictor.ui.pray.PrayAltarTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.money.MoneyServer;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class PrayShelfTest {
	private AcBookShelf shelf;

	private View row(String name) {
		ListView list = (ListView) shelf.findViewById(R.id.list_book_shelf);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((GoodsInfo) list.getAdapter().getItem(i)).name))
				return list.getAdapter().getView(i, null, list);
		}
		// Fails with the name of the item that was not found.
		throw new AssertionError(name);
	}

	private void tap(String name, int button) {
		row(name).findViewById(button).performClick();
		idle();
	}

	private void side(int button) {
		AbsoluteLayout picker = (AbsoluteLayout) shelf.findViewById(R.id.myabsol);
		picker.findViewById(button).performClick();
		idle();
		// Choosing a side must remove every child of the picker layout.
		assertEquals(0, picker.getChildCount());
	}

	private String toast() {
		// String.valueOf turns a missing toast into the text null, so equals comparisons never
		// throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offeringsAreBoughtWithCoinsThenPutOnAndTakenOffTheAltar() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcBookShelf.class).putExtra("clickWitch", "xiang");
		shelf = Robolectric.buildActivity(AcBookShelf.class, intent).setup().get();
		// Opened with clickWitch set to xiang, the shelf lists nine items.
		assertEquals(9, ((ListView) shelf.findViewById(R.id.list_book_shelf)).getAdapter().getCount());
		tap("莲花", R.id.buy_goods);
		// Buying while logged out shows the login-first dialog.
		assertEquals(shelf.getString(R.string.login_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		String user = logIn(shelf);
		// Once logged in, the price reads as 10 followed by a unit text, and an item not yet
		// bought has no put button.
		assertEquals("10易币", ((TextView) row("莲花").findViewById(R.id.goods_price)).getText().toString());
		assertEquals(View.GONE, row("莲花").findViewById(R.id.put_goods).getVisibility());
		// The recharge comes before buying so that the purchase succeeds. After it, the buy button
		// hides and the put button shows.
		assertEquals(1, MoneyServer.Recharge(user, 1, 12, shelf));
		tap("莲花", R.id.buy_goods);
		pay("pw");
		waitFor(() -> shelf.getString(R.string.buy_success).equals(toast()));
		assertEquals(View.VISIBLE, row("莲花").findViewById(R.id.put_goods).getVisibility());
		assertEquals(View.GONE, row("莲花").findViewById(R.id.buy_goods).getVisibility());

		// flowers go left or right
		tap("莲花", R.id.put_goods);
		// A flower needs a side. Left fills flower1 and leaves flower2 at 0. Taking it from the
		// right, where nothing was put, gives the not-needed toast, and taking it from the left
		// clears flower1.
		side(R.id.btnLeft);
		assertEquals(shelf.getString(R.string.put_left_success), toast());
		assertEquals(R.drawable.goods_flower_lotus, GfSharePre.getGFSomthing(shelf, "flower1"));
		assertEquals(0, GfSharePre.getGFSomthing(shelf, "flower2"));
		tap("莲花", R.id.get_goods);
		side(R.id.btnRight);
		assertEquals(shelf.getString(R.string.not_need_get), toast());
		tap("莲花", R.id.get_goods);
		side(R.id.btnLeft);
		assertEquals(shelf.getString(R.string.get_left_success), toast());
		assertEquals(0, GfSharePre.getGFSomthing(shelf, "flower1"));

		// incense has one place
		tap("檀香", R.id.buy_goods);
		pay("pw");
		waitFor(() -> shelf.getString(R.string.buy_success).equals(toast()));
		// Incense needs no side: put and get act at once on the xiang key, and a second get finds
		// nothing to take.
		tap("檀香", R.id.put_goods);
		assertEquals(shelf.getString(R.string.put_success), toast());
		assertEquals(R.drawable.goods_xiang_tan, GfSharePre.getGFSomthing(shelf, "xiang"));
		tap("檀香", R.id.get_goods);
		assertEquals(shelf.getString(R.string.get_success), toast());
		tap("檀香", R.id.get_goods);
		assertEquals(shelf.getString(R.string.not_need_get), toast());
	}
}
