/*
 * Tests the home screen. The grid's tile labels and order come from HashMap items under the key
 * "tv", and tapping every tile through CategoryGridsTest.tapAll must open the listed activities in
 * that same order. Further tests check that the what's-new dialog appears only on the first start,
 * that Back asks before finishing, and that the sign and portrait controls require a login.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.ui.accessory.AcAccessoryList;
import predictor.ui.calender.FlipActivity;
import predictor.ui.dream.AcSolveDream;
import predictor.ui.fengshui.AcWindChoose;
import predictor.ui.pray.AcPrayMain;
import predictor.ui.prohecy.AcProphecyMain;

@RunWith(AppRunner.class)
public class AcCategoryMainTest {

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		AcCategoryMain home = Robolectric.setupActivity(AcCategoryMain.class);
		GridView gv = (GridView) home.findViewById(R.id.gv);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < gv.getCount(); i++)
			labels.add(((HashMap<?, ?>) gv.getItemAtPosition(i)).get("tv").toString());
		assertEquals(Arrays.asList("八字算命", "今日运势", "有问必答", "月老红线", "求签问卜", "姓名五格", "开运饰品", "开运灵符", "看相",
				"周公解梦", "生肖运程", "祈福", "更多", "万年历", "玄空风水", "关于反馈"), labels);
		// The classes are compared by position, so each one lines up with the label at the same
		// index above.
		assertEquals(Arrays.asList(AcFateInput.class, AcToday.class, AcCategoryQuestion.class,
				AcLoveMatchAgreement.class, AcProphecyMain.class, AcFiveInput.class, AcAccessoryList.class,
				AcCategoryPaper.class, AcFaceResult.class, AcSolveDream.class, AcAnimal2012.class, AcPrayMain.class,
				AcCategoryMore.class, FlipActivity.class, AcWindChoose.class, AcAbout.class),
				CategoryGridsTest.tapAll(home));
		// 今日运势 replaces the home screen
		assertTrue(home.isFinishing());
	}

	@Test
	public void whatsNewOnFirstStartThenNothing() {
		AcCategoryMain home = Robolectric.setupActivity(AcCategoryMain.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first setup in a test shows the what's-new dialog; its close button dismisses it
		// once the looper is idled.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnClose).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		home.finish();

		// Resetting makes a null result prove the second start showed nothing. Whatever records
		// the first start lasts within this test.
		ShadowDialog.reset();
		Robolectric.setupActivity(AcCategoryMain.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backAsksBeforeLeaving() {
		AcCategoryMain home = Robolectric.setupActivity(AcCategoryMain.class);
		// Back is consumed (true) but does not finish the screen; finishing waits for the positive
		// button and the looper idle.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(home.isFinishing());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void signAndPortraitNeedLogin() {
		AcCategoryMain home = Robolectric.setupActivity(AcCategoryMain.class);
		// Without a logged-in user, sign only shows the login-first toast, while the portrait
		// opens the login screen.
		home.findViewById(R.id.btnSign).performClick();
		assertEquals(home.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.imgPortrait).performClick();
		assertEquals(AcUserLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
