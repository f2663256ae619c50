/*
 * Agreement screen for the love-match feature: confirming stores consent for the current user and
 * opens AcMainLoveMatch, while declining stores a refusal and closes.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import predictor.tw.ui.R;
import predictor.ui.lovematch.AcMainLoveMatch;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

public class AcLoveMatchAgreement extends ActivityBase {

	private Button btnYes, btnNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_sure_pop_layout);

		InitView();
	}

	public void InitView(){
		OnClick onClick = new OnClick();

		btnYes = (Button) this.findViewById(R.id.btnOk);
		btnYes.setOnClickListener(onClick);

		btnNo = (Button) this.findViewById(R.id.btnCancel);
		btnNo.setOnClickListener(onClick);
	}

	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Read again on every click and may be null, which both branches check before using
			// it.
			UserInfo user=UserLocal.ReadUser(AcLoveMatchAgreement.this);
			
			
			switch (v.getId()) {
			case R.id.btnOk:
				if (!UserLocal.IsLogin(AcLoveMatchAgreement.this)||user==null) {
					Intent loginIntent = new Intent(AcLoveMatchAgreement.this,
							AcUserLogin.class);
					startActivity(loginIntent);
					Toast.makeText(AcLoveMatchAgreement.this,
							R.string.login_first, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A logged-in user with no chat account is also sent to the login screen, with a
				// different message.
				if (user.ChatUser == null||user.ChatUser.equals("")) {
					Intent loginIntent = new Intent(AcLoveMatchAgreement.this,
							AcUserLogin.class);
					startActivity(loginIntent);
					Toast.makeText(AcLoveMatchAgreement.this,
							R.string.need_login, Toast.LENGTH_LONG).show();
					return;
				}

				// Consent is stored under the user's name before the match screen opens.
				UserLocal.setAgreement(true, user.User, AcLoveMatchAgreement.this);
				
				Intent intent = new Intent(AcLoveMatchAgreement.this,
						AcMainLoveMatch.class);
				startActivity(intent);
				finish();

				break;
			case R.id.btnCancel:

				// A refusal is stored only when there is a logged-in user to store it for; the
				// screen closes either way.
				if (UserLocal.IsLogin(AcLoveMatchAgreement.this)&&user!=null) {
					UserLocal.setAgreement(false, user.User, AcLoveMatchAgreement.this);
				}

				finish();
				break;
			}
		}
	}
	
}
