/*
 * Robolectric tests that drive the account screens end to end: registering and logging in, the
 * profile editor with its pickers, email check and save prompt on back, choosing and cropping a
 * portrait, changing the password, logging out, the coin history list and the home screen's
 * portrait and daily sign button. The static helpers make a fresh user name from System.nanoTime,
 * store that user locally as logged in and read the coin balance back from MoneyServer. Several
 * screens load or save on other threads, so a click whose effect arrives later is followed by
 * Await, which keeps pumping the main looper until the effect is visible. Detail must come after a
 * login, because it passes on the user that UserLocal stored.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import predictor.AppRunner;
import predictor.money.MoneyServer;
import predictor.tw.ui.R;
import predictor.ui.cropview.AcCropperPhoto;
import predictor.user.PortraitUtils;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.user.UserUtils;
import predictor.x.ChatUtils;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	/**
	 * The Robolectric application, used for every server call and every local read or write in
	 * these tests.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Checks the condition up to 300 times, idling the main looper and sleeping 20 ms between
	 * checks, so background work gets about 6 seconds. It returns quietly on timeout and leaves
	 * the next assertion to fail. The final idle runs anything posted after the last check.
	 */
	public static void Await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String Toast() {
		// Gives null when no toast has been shown since the last reset. Otherwise it gives the
		// text as a String, so assertEquals can compare it with a literal.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** Registers a new user on the stand-in server and logs in as AcUserLogin does. */
	public static String LogIn(Context context) {
		// A name taken from nanoTime differs on each call, so Register never meets an account left
		// by an earlier test.
		String user = "u" + System.nanoTime();
		UserUtils.Register(user, "pw", context);
		// Looks the user up with the same password Register used and stores the result, which
		// Detail and the screens later read back through UserLocal.ReadUser.
		UserLocal.WriteUser(UserUtils.GetUserInfo(user, "pw", context).userInfo, context);
		UserLocal.WriteLogin(true, context);
		return user;
	}

	public static int Balance(String user, Context context) {
		// Only the money field of the history result is used. The other arguments are passed
		// exactly as shown.
		return MoneyServer.GetUserHistoryInfo(0, user, false, 0, -1, new Date(), new Date(), context).money;
	}

	/**
	 * Returns whichever dialog was shown last, so call it straight after the click that opens the
	 * dialog you want.
	 */
	private static AlertDialog Dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void Type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * setup() runs create, start and resume, so the profile views are filled when this returns.
	 */
	private Activity Detail() {
		return Robolectric.buildActivity(AcUserDetail.class,
				new Intent(app, AcUserDetail.class).putExtra("userInfo", UserLocal.ReadUser(app))).setup().get();
	}

	@Test
	public void registerLogsInAndWrongPasswordIsRefused() throws Exception {
		String user = "u" + System.nanoTime();
		Activity login = Robolectric.setupActivity(AcUserLogin.class);
		Type(login, R.id.txtUser, user);
		Type(login, R.id.txtPassword, "secret");
		// Register also logs in, and the screen finishes once that is done, which is what Await
		// waits for.
		login.findViewById(R.id.btnRegister).performClick();
		Await(login::isFinishing);
		assertTrue(UserLocal.IsLogin(app));
		assertEquals(user, UserLocal.ReadUser(app).User);
		// After registration the chat user name is the same as the account name.
		assertEquals(user, UserLocal.ReadUser(app).ChatUser);

		Activity again = Robolectric.setupActivity(AcUserLogin.class);
		Type(again, R.id.txtUser, user);
		Type(again, R.id.txtPassword, "wrong");
		// Clearing the toasts stops Await from matching an older toast instead of the one this
		// login shows.
		ShadowToast.reset();
		again.findViewById(R.id.btnLogin).performClick();
		Await(() -> Toast() != null);
		assertEquals("密码错误", Toast());
		// A refused login leaves the login screen open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void profileShowsBalanceAndBackWithEditsAsksToSave() throws Exception {
		String user = LogIn(app);
		// The "sign_today" reward adds 10 coins, which is the balance checked below.
		MoneyServer.Reward(user, "sign_today", app);
		final Activity detail = Detail();
		final TextView tvMoney = (TextView) detail.findViewById(R.id.tvMoney);
		// The balance is filled in asynchronously, so the test waits until the text is non-empty.
		Await(() -> tvMoney.getText().length() > 0);
		assertEquals(user, ((TextView) detail.findViewById(R.id.tvUser)).getText().toString());
		assertEquals("10", tvMoney.getText().toString());

		Type(detail, R.id.tvName, "小明");
		detail.findViewById(R.id.llGender).performClick();
		// Row 1 is the second entry in the gender list; it is saved as Gender 1.
		Dialog().getListView().performItemClick(null, 1, 1);
		detail.findViewById(R.id.llBirthday).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1990, 4, 6);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the time picker, which opens after the date is confirmed, appear as the
		// latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		// the hour wheel turned as a finger turns it, so that the picker hears the change
		Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		turn.setAccessible(true);
		// Finds the platform's "hour" NumberPicker by its id name and sets it to 8 with notify set
		// to true, so the value-change listener fires as it would for a user.
		turn.invoke(ShadowDialog.getLatestDialog().findViewById(Resources.getSystem().getIdentifier("hour", "id", "android")), 8, true);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1990年5月6日 8时", ((TextView) detail.findViewById(R.id.tvBirthday)).getText().toString());
		Type(detail, R.id.txtEmail, "not-an-email");
		// An invalid email is refused with a toast and the screen does not finish.
		detail.findViewById(R.id.btnOK).performClick();
		assertEquals("邮箱格式不正确", Toast());
		Type(detail, R.id.txtEmail, "ming@example.com");

		// With unsaved edits, the back key is consumed and a save prompt is shown instead of
		// leaving the screen.
		assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(detail.isFinishing());
		assertTrue(Dialog().isShowing());
		// Confirming the prompt saves and then finishes the screen. The lookup below confirms the
		// server kept every edited field.
		Dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await(detail::isFinishing);
		UserInfo saved = UserUtils.GetUserInfo(user, "pw", app).userInfo;
		assertEquals("小明", saved.RealName);
		assertEquals("ming@example.com", saved.Email);
		assertEquals(1, saved.Gender);
		// The stored Birthday turns back into the same text the picker showed.
		assertEquals("1990年5月6日 8时", MyDateDialog.GetDesDate(saved.Birthday));
		// The local copy of the user is updated as well as the server copy.
		assertEquals("小明", UserLocal.ReadUser(app).RealName);
	}

	@Test
	public void portraitFromGalleryIsCroppedAndUploaded() throws Exception {
		String user = LogIn(app);
		Activity detail = Detail();
		// A newly registered user starts with the default portrait.
		assertTrue(PortraitUtils.getPortraitInfo(user, app).IsDefault);
		File picture = new File(app.getCacheDir(), "picture.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// A 300×200 JPEG is written to the cache. After cropping, the uploaded portrait is
		// 150×150.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		detail.findViewById(R.id.llPortrait).performClick();
		// Row 1 of the portrait dialog chooses the gallery, which starts an ACTION_GET_CONTENT
		// request for a result.
		Dialog().getListView().performItemClick(null, 1, 1);
		ShadowActivity shadow = shadowOf(detail);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Returning the picture's file URI makes the profile screen start the cropper for a
		// result.
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		ActivityController<AcCropperPhoto> cropper = Robolectric.buildActivity(AcCropperPhoto.class, crop.intent).setup();
		cropper.get().findViewById(R.id.btnOK).performClick();
		assertTrue(cropper.get().isFinishing());
		// The cropper's result code goes back with null data, so the profile screen does not take
		// the cropped image from the result intent.
		shadow.receiveResult(crop.intent, shadowOf(cropper.get()).getResultCode(), null);

		// Pressing OK uploads the portrait. The screen finishes only after the upload, and then
		// the portrait is no longer the default.
		detail.findViewById(R.id.btnOK).performClick();
		Await(detail::isFinishing);
		assertFalse(PortraitUtils.getPortraitInfo(user, app).IsDefault);
		Bitmap portrait = UserUtils.GetUserPortrait(UserLocal.ReadUser(app), app);
		assertEquals(150, portrait.getWidth());
		assertEquals(150, portrait.getHeight());
	}

	@Test
	public void changedPasswordLogsOut() throws Exception {
		String user = LogIn(app);
		Activity detail = Detail();
		detail.findViewById(R.id.llPassword).performClick();
		ShadowActivity.IntentForResult change = shadowOf(detail).getNextStartedActivityForResult();
		Activity password = Robolectric.buildActivity(AcUserChangePassword.class, change.intent).setup().get();
		Type(password, R.id.txtOldPassword, "pw");
		Type(password, R.id.txtNewPassword, "new");
		// A confirmation that differs from the new password is refused with a toast before any
		// server call.
		Type(password, R.id.txtConfirmPassword, "other");
		password.findViewById(R.id.btnOK).performClick();
		assertEquals("两次输入的新密码不一致", Toast());
		Type(password, R.id.txtConfirmPassword, "new");
		password.findViewById(R.id.btnOK).performClick();
		Await(password::isFinishing);
		// Passing the change screen's result back makes the profile screen log out and open the
		// login screen.
		shadowOf(detail).receiveResult(change.intent, shadowOf(password).getResultCode(), null);

		assertFalse(UserLocal.IsLogin(app));
		assertEquals(AcUserLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The two lookups give different result codes, which shows the server now keeps the new
		// password.
		assertEquals(2, UserUtils.GetUserInfo(user, "pw", app).resultCode);
		assertEquals(1, UserUtils.GetUserInfo(user, "new", app).resultCode);
	}

	@Test
	public void logoutClearsLoginAndPortrait() throws Exception {
		String user = LogIn(app);
		// Logs in to chat with callbacks that do nothing. The test waits on ChatUtils.IsChatLogin
		// instead.
		EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		Await(ChatUtils::IsChatLogin);
		// Puts an empty file at the user's portrait path so the test can check that logout deletes
		// it.
		File portrait = new File(UserLocal.GetUserPortraitFileName(user));
		portrait.getParentFile().mkdirs();
		portrait.createNewFile();
		Activity detail = Detail();
		// Logout completes within the click, so the checks follow without Await.
		detail.findViewById(R.id.btnLogout).performClick();
		assertFalse(UserLocal.IsLogin(app));
		assertFalse(portrait.exists());
		assertFalse(ChatUtils.IsChatLogin());
		assertEquals(AcUserLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void moneyHistoryListsRecords() throws Exception {
		String user = LogIn(app);
		MoneyServer.Reward(user, "sign_today", app);
		// The history screen reads the logged-in user, whose only record is the sign reward.
		Activity history = Robolectric.setupActivity(AcMoneyHistory.class);
		final TextView tvMoney = (TextView) history.findViewById(R.id.tvMoney);
		Await(() -> tvMoney.getText().length() > 0);
		assertEquals("10", tvMoney.getText().toString());
		android.widget.ListView list = (android.widget.ListView) history.findViewById(R.id.lvHistory);
		assertEquals(1, list.getAdapter().getCount());
		// The ternary turns the contains check into null or non-null, so the assertion fails when
		// the single record's text lacks the daily-sign label.
		assertNotNull(list.getAdapter().getItem(0).toString().contains("每日签到") ? "" : null);
	}

	@Test
	public void homePortraitLogsInAndShowsThePortraitAndSignsOnceADay() throws Exception {
		// The user is registered but not logged in, so tapping the home portrait opens the login
		// screen.
		String user = "u" + System.nanoTime();
		UserUtils.Register(user, "pw", app);
		File picture = new File(app.getCacheDir(), "portrait.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Uploads a 150×150 picture as this user's portrait before the login.
		UserUtils.ModifyUser(picture.getPath(), UserUtils.GetUserInfo(user, "pw", app).userInfo, app);

		ActivityController<AcCategoryMain> home = Robolectric.buildActivity(AcCategoryMain.class).setup();
		home.get().findViewById(R.id.imgPortrait).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(AcUserLogin.class.getName(), intent.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(AcUserLogin.class, intent).setup().get();
		Type(login, R.id.txtUser, user);
		Type(login, R.id.txtPassword, "pw");
		login.findViewById(R.id.btnLogin).performClick();
		Await(login::isFinishing);
		// Pausing and resuming makes the home screen read the login state again and show the
		// portrait.
		home.pause().resume();
		ImageView portrait = (ImageView) home.get().findViewById(R.id.imgPortrait);
		assertEquals(150, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());

		// Clearing the toasts lets Await wait for the sign toast.
		ShadowToast.reset();
		home.get().findViewById(R.id.btnSign).performClick();
		Await(() -> Toast() != null);
		assertEquals("每日签到\n获得10易币", Toast());
		// A second sign on the same day is refused at once with a toast. The balance below shows
		// that only one reward was given.
		home.get().findViewById(R.id.btnSign).performClick();
		assertEquals("今天已经签到过了，明天再来吧", Toast());
		assertEquals(10, Balance(user, app));
	}
}
