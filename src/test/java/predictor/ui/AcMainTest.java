/*
 * Exercises the main tab screen AcMain. Tab clicks move its ViewPager and mark the chosen tab, and
 * a "fragment" extra picks the starting page. The channel meta-data can shrink the tab bar. Back
 * first reveals a hidden bottom bar, then warns, then exits. EventBus posts, a login result, a
 * "sign" extra and a stored invite code each raise an AlertDialog. Its positive button must lead
 * to the expected screen or broadcast.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.download.UpdateAppReceiver;
import predictor.download.UpdateAppReceiverTest;
import predictor.tw.ui.R;
import predictor.ui.login.AcBindPhone;
import predictor.ui.vip.VIPSettingFragment3;

@RunWith(AppRunner.class)
public class AcMainTest {

	/**
	 * Idles the main looper after setup so that work the activity posts while being created, such
	 * as its dialogs, has run before any assertion.
	 */
	private AcMain start(Intent intent) {
		AcMain main = Robolectric.buildActivity(AcMain.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private int page(AcMain main) {
		return ((ViewPager) main.findViewById(R.id.vp_viewpager)).getCurrentItem();
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks a dialog button, then idles the looper so the click's handling and any screen it
	 * starts are in place.
	 */
	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Replaces the installed package's meta-data with a single UMENG_CHANNEL entry. AcMain reads
	 * this entry when it is created, so the call must come before start.
	 */
	private static void channel(String name) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("UMENG_CHANNEL", name);
	}

	@Test
	public void tabsSwitchPagesAndMarkTheSelectedTab() {
		AcMain main = start(new Intent());
		ViewGroup tabs = main.findViewById(R.id.ll_tab_group);
		assertEquals(5, tabs.getChildCount());
		int[] ids = { R.id.ll_everyday, R.id.ll_shopping, R.id.ll_setting, R.id.ll_master, R.id.ll_home };
		// pages[i] is the ViewPager index expected after clicking ids[i]. A tab's second child
		// being disabled is how the selected tab is marked.
		int[] pages = { 2, 3, 4, 1, 0 };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pages[i], page(main));
			assertFalse(((ViewGroup) main.findViewById(ids[i])).getChildAt(1).isEnabled());
		}
		// Walking through the tabs raised a notice. After the reset, selecting shopping again
		// raises none, and home's marker is enabled again once home is no longer selected.
		assertTrue(message(dialog()).endsWith("已经移到开运页了"));
		ShadowDialog.reset();
		main.findViewById(R.id.ll_shopping).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(((ViewGroup) main.findViewById(R.id.ll_home)).getChildAt(1).isEnabled());
	}

	@Test
	public void fragmentExtraSelectsItsPage() {
		assertEquals(2, page(start(new Intent().putExtra("fragment", EverydayFragment.class.getName()))));
		assertEquals(4, page(start(new Intent().putExtra("fragment", VIPSettingFragment3.class.getName()))));
	}

	@Test
	public void fragmentExtraFindsThePageWhenTheMasterPageIsLeftOut() {
		// With this channel only three tabs remain and the pages shift. Everyday sits at index 1
		// instead of 2, and VIP settings at 2 instead of 4, so the extra must be resolved by
		// fragment class rather than a fixed index.
		channel("aliUC");
		AcMain main = start(new Intent().putExtra("fragment", EverydayFragment.class.getName()));
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_tab_group)).getChildCount());
		assertEquals(1, page(main));
		assertEquals(2, page(start(new Intent().putExtra("fragment", VIPSettingFragment3.class.getName()))));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		AcMain main = start(new Intent());
		LinearLayout bottom = main.findViewById(R.id.ll_bottom);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottom.getLayoutParams();
		// Pushes the bottom bar 80 px below its place. The first Back only restores the margin to
		// 0 and shows no toast.
		params.bottomMargin = -80;
		bottom.setLayoutParams(params);
		back(main);
		assertEquals(0, ((LinearLayout.LayoutParams) bottom.getLayoutParams()).bottomMargin);
		assertNull(ShadowToast.getLatestToast());

		// The second Back warns with a toast and keeps the screen open. The third, sent right
		// after it, finishes the screen.
		back(main);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Sends a down and an up event, as a real key press does, then idles the looper so any posted
	 * handling has run.
	 */
	private void back(AcMain main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installEventAsksThenBroadcastsToTheInstaller() throws Exception {
		// Uses UpdateAppReceiverTest's file-provider setup before the install flow runs.
		UpdateAppReceiverTest.freshFileProvider();
		Application app = RuntimeEnvironment.getApplication();
		start(new Intent());
		EventBus.getDefault().post("install_app");
		AlertDialog dialog = dialog();
		assertEquals("新版本已经下载完成，是否现在安装？", message(dialog));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Confirming must send a broadcast addressed to UpdateAppReceiver and start an ACTION_VIEW
		// activity.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(UpdateAppReceiver.class.getName(), sent.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void bindPhonePromptsOpenTheBindScreen() {
		AcMain main = start(new Intent());
		// A login result with isBindPhone false offers coins for binding a phone. Later, the
		// "BindPhonePlatform" event raises a registration congratulation.
		main.onActivityResult(AcMain.requestLogin, AcMain.RESULT_OK, new Intent().putExtra("isBindPhone", false));
		AlertDialog dialog = dialog();
		assertTrue(message(dialog).contains("绑定手机号即可获得100易币"));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(AcBindPhone.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		EventBus.getDefault().post("BindPhonePlatform");
		assertTrue(message(dialog()).startsWith("恭喜您注册成功"));
	}

	@Test
	public void signExtraShowsTheSignPrompt() {
		AcMain main = start(new Intent().putExtra("sign", "1"));
		assertEquals("今天还没有签到，现在去签到吗？", message(dialog()));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(predictor.ui.sign.AcSign.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inviteCodeOffersCoinsToALoggedOutUser() {
		Application app = RuntimeEnvironment.getApplication();
		// A pending invite code in the share_code preferences makes a logged-out start offer
		// coins. Accepting the offer leads to AcUserLogin.
		app.getSharedPreferences("share_code", 0).edit().putString("code", "A1B2").commit();
		AcMain main = start(new Intent());
		assertTrue(message(dialog()).startsWith("恭喜您获得"));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(AcUserLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
