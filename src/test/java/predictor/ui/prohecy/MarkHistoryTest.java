/*
 * Robolectric tests of the private lot history. PreferenceMarkHistory keeps the local list plus
 * queues of records to upload and to delete. AcMarkHistory lists the records and syncs when rlSync
 * is clicked, and MarkHistoryNetUtil reads and writes the user's cloud copy. setUp copies the
 * database through ProphecyTest.CopyDB before each test, and LogIn stores a fresh user as logged
 * in. Lists are compared as their keys' toString joined with ##, which checks both content and
 * order.
 */
package predictor.ui.prohecy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

/** The private lot book: list, reopen, delete, and its sync with the cloud. */
@RunWith(AppRunner.class)
public class MarkHistoryTest {
	private Context app;
	/**
	 * k1 and k11 differ only in their number, so deleting one must leave the other. k3 differs
	 * from them in every field.
	 */
	private final MarkInfoKey k1 = new MarkInfoKey(1, "GY", "求财签", "2024年01月01日", "上上");
	private final MarkInfoKey k11 = new MarkInfoKey(11, "GY", "求财签", "2024年01月01日", "上上");
	private final MarkInfoKey k3 = new MarkInfoKey(3, "MZ", "姻缘签", "2024年02月02日", "无");

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ProphecyTest.CopyDB(app);
	}

	private String LogIn() {
		UserInfo user = new UserInfo();
		user.User = "u" + System.nanoTime();
		UserLocal.WriteUser(user, app);
		UserLocal.WriteLogin(true, app);
		return user.User;
	}

	private static void Await(BooleanSupplier done) throws Exception {
		// Polls up to 200 rounds of idling followed by a 25 ms sleep, about five seconds, then
		// asserts the condition.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String Texts(List<MarkInfoKey> keys) {
		List<String> s = new ArrayList<String>();
		for (MarkInfoKey k : keys)
			s.add(k.toString());
		return String.join("##", s);
	}

	@Test
	public void listReopenAndDeleteOnlyThatRecord() throws Exception {
		PreferenceMarkHistory.saveHistory(app, k1, false);
		PreferenceMarkHistory.saveHistory(app, k11, false);
		Activity history = Robolectric.buildActivity(AcMarkHistory.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lvMarkHistory);
		assertEquals(2, list.getCount());

		// Clicking a record starts a reader with from set to history, and that reader hides its
		// save button.
		shadowOf(list).performItemClick(0);
		Intent read = shadowOf(history).getNextStartedActivity();
		assertEquals("history", read.getStringExtra("from"));
		Activity result = Robolectric.buildActivity(AcJieqianResult.class, read).setup().get();
		assertEquals(View.GONE, result.findViewById(R.id.btnSave).getVisibility());

		// A long press opens a dialog, and the first child of its content is clicked as the delete
		// action.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(k11.toString(), Texts(PreferenceMarkHistory.getHistory(app)));
		// While logged out, the deleted record is also queued for deletion from the cloud.
		assertEquals("logged out: queued", k1.toString(), Texts(PreferenceMarkHistory.getNeedDelete(app)));

		history.findViewById(R.id.rlSync).performClick();
		// Syncing while logged out opens a dialog asking for a login instead of showing a toast.
		Await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue("logged out: asked to log in", ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void saveOfflineIsQueuedThenSyncUploadsItOnceAndMergesTheCloud() throws Exception {
		String user = LogIn();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the save goes into the upload queue.
		shadowOf(cm).setActiveNetworkInfo(null);
		PreferenceMarkHistory.saveHistory(app, k1, true);
		Await(() -> PreferenceMarkHistory.getNeedUpload(app).size() == 1);
		// Joins each thread that has a PreferenceMarkHistory frame on its stack, for up to 5 s
		// each, so that an upload attempt still running cannot finish after the network comes
		// back.
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().startsWith(PreferenceMarkHistory.class.getName()))
					t.join(5000);
		shadowOf(cm).setActiveNetworkInfo(online);

		Activity history = Robolectric.buildActivity(AcMarkHistory.class).setup().get();
		history.findViewById(R.id.rlSync).performClick();
		// The first sync uploads the queued k1 once, leaving the cloud with only k1 and the queue
		// empty.
		Await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(k1.toString(), Texts(MarkHistoryNetUtil.getMarkHistoryData(app, user)));
		assertTrue(PreferenceMarkHistory.getNeedUpload(app).isEmpty());

		// another phone adds a lot to the cloud
		MarkHistoryNetUtil.saveMarkHistory(app, user, Arrays.asList(k1, k3));
		ShadowToast.reset();
		history.findViewById(R.id.rlSync).performClick();
		Await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the merge, the cloud and the local list both hold k1 then k3, with no second copy
		// of k1.
		assertEquals(k1 + "##" + k3, Texts(MarkHistoryNetUtil.getMarkHistoryData(app, user)));
		assertEquals(k1 + "##" + k3, Texts(PreferenceMarkHistory.getHistory(app)));
		assertEquals(2, ((ListView) history.findViewById(R.id.lvMarkHistory)).getAdapter().getCount());
	}

	@Test
	public void saveLoggedInKeepsTheCloudHistory() throws Exception {
		String user = LogIn();
		MarkHistoryNetUtil.saveMarkHistory(app, user, Arrays.asList(k3));
		// With a login and k3 already in the cloud, the save adds k1 after k3 rather than
		// replacing the cloud list.
		PreferenceMarkHistory.saveHistory(app, k1, true);
		Await(() -> PreferenceMarkHistory.getNeedUpload(app).isEmpty()
				&& MarkHistoryNetUtil.getMarkHistoryData(app, user).size() == 2);
		assertEquals(k3 + "##" + k1, Texts(MarkHistoryNetUtil.getMarkHistoryData(app, user)));
	}
}
