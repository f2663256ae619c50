/*
 * Collects the old password and a new one typed twice, and checks them locally. It then calls
 * UserUtils.ChangePassword on a worker thread and reports the result code through handler. Code 1
 * shows a success toast and finishes with RESULT_OK; other codes show their description and keep
 * the form open.
 */
package predictor.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import predictor.tw.ui.R;
import predictor.user.UserInfo;
import predictor.user.UserUtils;
import predictor.x.UserLoginResultCodeUtils;

/**
 * 修改密码，成功时返回RESULT_OK（调用者随后退出登录）
 */
public class AcUserChangePassword extends ActivityBase {
	private EditText txtOldPassword, txtNewPassword, txtConfirmPassword;
	/**
	 * Comes from the userInfo extra and is passed unchanged to ChangePassword.
	 */
	private UserInfo userInfo;
	private ProgressDialog dlg;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before either outcome, so the form is usable again after a failure.
			dlg.dismiss();
			if (msg.what == 1) {
				Toast.makeText(AcUserChangePassword.this, R.string.change_password_ok, Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(AcUserChangePassword.this, UserLoginResultCodeUtils.GetDes(msg.what, AcUserChangePassword.this),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_user_change_password);
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		txtOldPassword = (EditText) findViewById(R.id.txtOldPassword);
		txtNewPassword = (EditText) findViewById(R.id.txtNewPassword);
		txtConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);
		dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.modifying));
		// Not cancellable, so the user cannot start another request while one is running.
		dlg.setCancelable(false);
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String oldPassword = txtOldPassword.getText().toString();
				final String newPassword = txtNewPassword.getText().toString();
				// Checks run in order. An empty old or new password shows code 5's description;
				// next comes a mismatch with the confirmation field; only then does the request
				// start.
				if (oldPassword.equals("") || newPassword.equals("")) {
					Toast.makeText(AcUserChangePassword.this, UserLoginResultCodeUtils.GetDes(5, AcUserChangePassword.this),
							Toast.LENGTH_SHORT).show();
				} else if (!newPassword.equals(txtConfirmPassword.getText().toString())) {
					Toast.makeText(AcUserChangePassword.this, R.string.password_not_same, Toast.LENGTH_SHORT).show();
				} else {
					dlg.show();
					new Thread() {
						@Override
						public void run() {
							// The returned code goes straight into msg.what.
							handler.sendEmptyMessage(UserUtils.ChangePassword(userInfo, oldPassword, newPassword, AcUserChangePassword.this));
						}
					}.start();
				}
			}
		});
	}
}
