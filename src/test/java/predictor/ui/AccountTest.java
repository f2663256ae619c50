package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.money.MoneyServer;
import predictor.tw.ui.R;
import predictor.user.UserLocal;
import predictor.user.UserUtils;

@RunWith(AppRunner.class)
public class AccountTest {
	private final Context app = RuntimeEnvironment.getApplication();

	static void Await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String Toast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** Registers a new user on the stand-in server and logs in as the app does. */
	static String LogIn(Context context) {
		String user = "u" + System.nanoTime();
		UserUtils.Register(user, "pw", context);
		UserLocal.WriteUser(UserUtils.GetUserInfo(user, "pw", context).userInfo, context);
		UserLocal.WriteLogin(true, context);
		return user;
	}

	static int Balance(String user, Context context) {
		return MoneyServer.GetUserHistoryInfo(0, user, false, 0, -1, new Date(), new Date(), context).money;
	}

	@Test
	public void registerLogsInAndWrongPasswordIsRefused() throws Exception {
		String user = "u" + System.nanoTime();
		final Activity login = Robolectric.setupActivity(AcUserLogin.class);
		((EditText) login.findViewById(R.id.txtUser)).setText(user);
		((EditText) login.findViewById(R.id.txtPassword)).setText("secret");
		login.findViewById(R.id.btnRegister).performClick();
		Await(login::isFinishing);
		assertTrue(login.isFinishing());
		assertTrue(UserLocal.IsLogin(app));
		assertEquals(user, UserLocal.ReadUser(app).User);
		assertEquals(user, UserLocal.ReadUser(app).ChatUser);

		final Activity again = Robolectric.setupActivity(AcUserLogin.class);
		((EditText) again.findViewById(R.id.txtUser)).setText(user);
		((EditText) again.findViewById(R.id.txtPassword)).setText("wrong");
		ShadowToast.reset();
		again.findViewById(R.id.btnLogin).performClick();
		Await(() -> Toast() != null);
		assertEquals("密码错误", Toast());
		assertFalse(again.isFinishing());
	}
}
