/*
 * Shows the user protocol layout, with a back button added through TitleUtil.
 */
package predictor.ui;

import android.os.Bundle;

import predictor.tw.ui.R;

public class AcUserProtocol extends ActivityBase{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_user_protocol);
		TitleUtil.addBackBtn(this);
	}
}
