/*
 * Logs in or registers with the typed name and password on a worker thread. Registration must
 * succeed with code 1 before the login request runs; a plain login starts at code 1 and goes
 * straight to fetching the user info. On success, the user and the login flag are written locally,
 * the portrait is refreshed and the money history is loaded. All of this happens before handler
 * gets the final code.
 */
package predictor.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import predictor.money.SkuUtils;
import predictor.tw.ui.R;
import predictor.user.UserLocal;
import predictor.user.UserUtils;
import predictor.x.UserLoginResultCodeUtils;

/**
 * 登录与注册：成功后把用户存到UserLocal，取得头像与易币记录，然后返回
 */
public class AcUserLogin extends ActivityBase {
	private EditText txtUser;
	private EditText txtPassword;
	private ProgressDialog dlg;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dlg.dismiss();
			if (msg.what == 1) {
				Toast.makeText(AcUserLogin.this, R.string.login_ok, Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(AcUserLogin.this, UserLoginResultCodeUtils.GetDes(msg.what, AcUserLogin.this), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_user_login);
		txtUser = (EditText) findViewById(R.id.txtUser);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.logining));
		dlg.setCancelable(false);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login(false);
			}
		});
		findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login(true);
			}
		});
	}

	private void Login(final boolean register) {
		// The name is trimmed, but the password is used exactly as typed.
		final String user = txtUser.getText().toString().trim();
		final String password = txtPassword.getText().toString();
		// An empty field shows code 5's description, and no request starts.
		if (user.equals("") || password.equals("")) {
			Toast.makeText(this, UserLoginResultCodeUtils.GetDes(5, this), Toast.LENGTH_SHORT).show();
			return;
		}
		dlg.show();
		new Thread() {
			@Override
			public void run() {
				int code = register ? UserUtils.Register(user, password, AcUserLogin.this) : 1;
				if (code == 1) {
					UserUtils.LoginUserInfo info = UserUtils.GetUserInfo(user, password, AcUserLogin.this);
					code = info.resultCode;
					if (code == 1) {
						UserLocal.WriteUser(info.userInfo, AcUserLogin.this);
						// The login flag and the stored user must be written before
						// LoadHistoryAndWirte, which returns early unless both are in place.
						UserLocal.WriteLogin(true, AcUserLogin.this);
						// Any earlier portrait file is deleted before the new one is fetched.
						UserLocal.DeletePortrait(user);
						UserUtils.GetUserPortrait(info.userInfo, AcUserLogin.this);
						SkuUtils.LoadHistoryAndWirte(0, AcUserLogin.this);
					}
				}
				// code holds the result of the first failing step, or 1 when every step succeeded.
				handler.sendEmptyMessage(code);
			}
		}.start();
	}
}
