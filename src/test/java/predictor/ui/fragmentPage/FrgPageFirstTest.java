/*
 * Exercises the first page of the main screen: the almanac card, the grids of entry items, the
 * channel web page, screens that need a login, the share banner, house ads and a background sync
 * of per-user flags. start builds the main activity and drains the main looper, login writes a
 * user with a password to local storage, and tapItem and started turn a tap into the intent it
 * launched. Some tests first post records to HTTP endpoints with post, then wait for the screen's
 * background work by idling the looper in bounded loops.
 */
package predictor.ui.fragmentPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import predictor.AppRunner;
import predictor.money.MoneyServer;
import predictor.tw.ui.R;
import predictor.ui.AcMain;
import predictor.ui.AcWebView;
import predictor.ui.animal.AcAnimal;
import predictor.ui.calender.FlipActivity;
import predictor.ui.fengshui.new_view.AcFengShuiMain;
import predictor.ui.new_dream.AcNewDreamMain;
import predictor.ui.pray.AcPrayMain;
import predictor.ui.sign.AcSign;
import predictor.ui.vip.AcVIPCenterActivity;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.xcalendar.AnimalUtils;
import predictor.xcalendar.XDate;
import predictor.xcalendar.XEightUtils;

@RunWith(AppRunner.class)
public class FrgPageFirstTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idling the main looper runs work the activity posted during setup, so views filled in by
	 * posted tasks are ready before assertions.
	 */
	private AcMain start() {
		AcMain main = Robolectric.buildActivity(AcMain.class, new Intent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Every login uses the password "pw". The Crypt token expected in later URLs is built from
	 * "user=…&password=pw" to match.
	 */
	private void login(String name) {
		UserInfo user = new UserInfo();
		user.User = name;
		user.Password = "pw";
		UserLocal.WriteUser(user, app);
		UserLocal.WriteLogin(true, app);
	}

	private String text(AcMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The screen that a tap started, or null. */
	private Intent started(AcMain main) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Builds every adapter view and matches its tv_page_first label, then clicks that position
	 * with id equal to the index. Because it returns started, the result is null when the tap
	 * shows a dialog instead of opening a screen.
	 */
	private Intent tapItem(AcMain main, int grid, String name) {
		GridView view = main.findViewById(grid);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View item = view.getAdapter().getView(i, null, view);
			if (name.equals(((TextView) item.findViewById(R.id.tv_page_first)).getText().toString())) {
				view.performItemClick(item, i, i);
				return started(main);
			}
		}
		// An unknown label fails the test at once instead of returning null, which callers read as
		// "nothing started".
		throw new AssertionError("no item " + name);
	}

	/**
	 * The body selects the request: the literal "DELETE" sends a DELETE, null sends
	 * HttpURLConnection's default GET with no body, and anything else is POSTed as JSON.
	 */
	private static void post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if ("DELETE".equals(body))
			connection.setRequestMethod("DELETE");
		else if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			// The Authorization token is Crypt of the credentials of user u7, URL-decoded, which
			// is the same user the sync test logs in as.
			connection.setRequestProperty("Authorization", "token " + java.net.URLDecoder.decode(MoneyServer.Crypt("user=u7&password=pw"), "UTF-8"));
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		// Reading the response code sends the request; any status other than 200 fails the test at
		// this point.
		assertEquals(200, connection.getResponseCode());
	}

	@Test
	public void almanacCardShowsTodayAndOpensTheCalendar() {
		AcMain main = start();
		Calendar now = Calendar.getInstance();
		String week = new SimpleDateFormat("EEEE", Locale.CHINA).format(now.getTime());
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月　" + week, text(main, R.id.tv_calendar_title));
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(main, R.id.tv_calendar_num));
		XDate today = new XDate(new Date());
		assertTrue(text(main, R.id.tv_calendar_lunar).startsWith(XEightUtils.getChineseYear(today, main) + AnimalUtils.getAnimal(today.getYear()) + "年　"));
		// The pattern needs one character, then "日冲", some text, a full-width space, more text,
		// and a final "日".
		assertTrue(text(main, R.id.tv_calendar_chongsha).matches(".日冲.+　.+日"));
		main.findViewById(R.id.ll_calendar).performClick();
		assertEquals(FlipActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void gridItemsOpenTheirScreens() {
		AcMain main = start();
		// The plain feng shui item passes YEAR "2024", while the item labelled with 2025 opens the
		// same activity with "2025".
		assertEquals("2024", tapItem(main, R.id.secondFourGrid, "玄空风水").getStringExtra("YEAR"));
		Intent fengShui2025 = tapItem(main, R.id.secondFourGrid, "2025玄空风水");
		assertEquals(AcFengShuiMain.class.getName(), fengShui2025.getComponent().getClassName());
		assertEquals("2025", fengShui2025.getStringExtra("YEAR"));
		Intent animal = tapItem(main, R.id.secondFourGrid, "蛇年大运");
		assertEquals(AcAnimal.class.getName(), animal.getComponent().getClassName());
		assertEquals("drogen", animal.getStringExtra("from"));
		assertEquals(AcPrayMain.class.getName(), tapItem(main, R.id.bottomGrid, "祈福参拜").getComponent().getClassName());
		// The default 0 differs from the expected 2, so a missing index extra fails the assertion.
		assertEquals(2, tapItem(main, R.id.topFourGrid, "周公解梦").getIntExtra("index", 0));

		// Logged out, the star sign item starts nothing and shows a dialog. After login the same
		// tap opens AcWebView with a URL that ends in the Crypt token for user u1.
		assertNull(tapItem(main, R.id.topFourGrid, "星座运势"));
		assertNotNull(ShadowDialog.getLatestDialog());
		login("u1");
		Intent web = tapItem(main, R.id.topFourGrid, "星座运势");
		assertEquals(AcWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("https://toin.web.webgames.example/sytem/Project?token=" + MoneyServer.Crypt("user=u1&password=pw"), web.getStringExtra("url"));
	}

	@Test
	public void channelHomePageLoadsOverHttps() {
		// The channel is put into the package's metadata before start(), so the main screen reads
		// "HW" when it loads its web view.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("UMENG_CHANNEL", "HW");
		WebView web = start().findViewById(R.id.web_view);
		assertEquals("https://psycholo.servicehost.example/", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void webItemShowsItsTitleAndLoadsItsUrl() {
		login("u1");
		Intent intent = tapItem(start(), R.id.topFourGrid, "星座运势");
		// The intent from the grid tap is handed straight to AcWebView, so the title and URL
		// assertions cover both ends of the handoff.
		AcWebView web = Robolectric.buildActivity(AcWebView.class, intent).setup().get();
		assertEquals("星座运势", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void signVipAndDreamNeedALogin() {
		AcMain main = start();
		int[] entries = { R.id.ll_sign, R.id.img_vip_center, R.id.img_share };
		for (int id : entries) {
			// Resetting before each click makes getLatestDialog reflect only that entry's dialog,
			// not one left from a previous iteration.
			ShadowDialog.reset();
			main.findViewById(id).performClick();
			assertNull(started(main));
			assertNotNull(ShadowDialog.getLatestDialog());
		}
		login("u1");
		// screens is indexed in step with entries, so sign opens AcSign, the VIP image opens the
		// VIP center and the share image opens the new dream screen.
		Class<?>[] screens = { AcSign.class, AcVIPCenterActivity.class, AcNewDreamMain.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
		}
	}

	@Test
	public void closedDreamBannerStaysClosed() {
		AcMain main = start();
		main.findViewById(R.id.btn_share_close).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.layout_share).getVisibility());
		// A second, fresh activity also hides the layout, so closing the banner is remembered
		// beyond the activity instance.
		assertEquals(View.GONE, start().findViewById(R.id.layout_share).getVisibility());
	}

	@Test
	public void houseAdsShowAndTheCoverAdOnlyOnce() throws Exception {
		// Posts one banner ad (b1) and one cover ad, type "cp" (c1). The DELETE in finally removes
		// them even when an assertion fails.
		post("http://ad.servicehost.example/api/HttpsAd/GetAdList", "{\"id\":\"b1\",\"type\":\"banner\",\"linkUrl\":\"http://shop.example/b1\"}");
		post("http://ad.servicehost.example/api/HttpsAd/GetAdList", "{\"id\":\"c1\",\"type\":\"cp\",\"linkUrl\":\"http://shop.example/c1\"}");
		try {
			showAds();
		} finally {
			post("http://ad.servicehost.example/api/HttpsAd/GetAdList", "DELETE");
		}
	}

	private void showAds() throws Exception {
		AcMain main = start();
		// The first start may already show the cover ad dialog, so it is counted before the later
		// starts.
		int covers = ShadowDialog.getLatestDialog() == null ? 0 : 1;
		View banner = null;
		// Waits up to 200 × 25 ms, about five seconds, for a view under adview whose content
		// description is "b1"; idling on each pass runs the loaded ad's UI updates.
		for (int i = 0; i < 200 && banner == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			banner = findByDescription(main.findViewById(R.id.adview), "b1");
		}
		banner.performClick();
		Intent web = started(main);
		assertEquals(AcWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.example/b1", web.getStringExtra("url"));

		// Two more starts with reset dialogs must add no cover dialog beyond the total of one.
		// Across three launches, the cover ad appears exactly once.
		for (int i = 0; i < 2; i++) {
			ShadowDialog.reset();
			start();
			covers += ShadowDialog.getLatestDialog() == null ? 0 : 1;
		}
		assertEquals(1, covers);
	}

	/**
	 * Depth-first search over the view tree. String.valueOf turns a null description into "null",
	 * so views without one are compared without a null check.
	 */
	private static View findByDescription(View view, String description) {
		if (description.equals(String.valueOf(view.getContentDescription())))
			return view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = findByDescription(((android.view.ViewGroup) view).getChildAt(i), description);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void backgroundSyncStoresTheUsersFlags() throws Exception {
		// Sets up release, luck card and worship records for u7 before its login; the null body
		// makes the first call a GET with its parameters in the query.
		post("http://fish.servicehost.example/fsih/Ajax/Fsih.ashx?type=Release&UserCode=u7", null);
		post("http://kaiyun.servicehost.example/api/KaiYunCard/HistoryList", "{\"CardName\":\"财运卡\"}");
		post("http://worship.servicehost.example/api/Worship/GetAllByUser", "{\"GodName\":\"观音\"}");
		login("u7");
		AcMain main = start();
		SharedPreferences worship = app.getSharedPreferences("worship", 0);
		// Polls for up to about five seconds until the worship file holds is_created, the last
		// flag the sync writes that this test waits on.
		for (int i = 0; i < 200 && !worship.contains("is_created"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(app.getSharedPreferences("config", 0).getBoolean("isOldFish", false));
		assertTrue(app.getSharedPreferences("kai_yun_card", 0).getBoolean("is_buy", false));
		assertTrue(worship.getBoolean("is_created", false));
		assertTrue(worship.getString("server_cache", "").contains("观音"));
		// With worship data present, the bottom grid shows two items instead of one.
		assertEquals(2, ((GridView) main.findViewById(R.id.bottomGrid)).getAdapter().getCount());

		login("u8");
		main = start();
		// The default true makes a missing key count as "not synced yet", so the loop waits until
		// u8's sync has written false.
		for (int i = 0; i < 200 && app.getSharedPreferences("worship", 0).getBoolean("is_created", true); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The defaults here are true, so only flags explicitly cleared for u8 pass; flags left
		// over from u7 would fail.
		assertFalse(app.getSharedPreferences("config", 0).getBoolean("isOldFish", true));
		assertFalse(app.getSharedPreferences("kai_yun_card", 0).getBoolean("is_buy", true));
		assertEquals(1, ((GridView) main.findViewById(R.id.bottomGrid)).getAdapter().getCount());
	}
}
