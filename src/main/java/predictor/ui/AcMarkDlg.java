/*
 * Shows a drawn lot's tip, title and body from intent extras and offers two buttons. One opens the
 * matching explanation screen with the same info extra; the other just closes.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import predictor.tw.ui.R;
import predictor.utilies.Translation;

/**
 * 抽到的签：显示提示、标题与签诗；解签按who打开对应的解签页，带上info
 */
public class AcMarkDlg extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mark_dlg);
		final Intent data = getIntent();
		((TextView) findViewById(R.id.tvTip)).setText(fanyi(data.getStringExtra("tip")));
		((TextView) findViewById(R.id.tvTitle)).setText(fanyi(data.getStringExtra("title")));
		((TextView) findViewById(R.id.tvBody)).setText(fanyi(data.getStringExtra("body")));
		findViewById(R.id.btnExplain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String who = data.getStringExtra("who");
				// "GY" and "YL" pick their own screens; any other value, including a missing
				// extra, opens AcGGMarkResult.
				Class<?> result = "GY".equals(who) ? AcGYMarkResult.class
						: "YL".equals(who) ? AcYLMarkResult.class : AcGGMarkResult.class;
				Intent intent = new Intent(AcMarkDlg.this, result);
				intent.putExtra("info", data.getSerializableExtra("info"));
				startActivity(intent);
				// Finishing here keeps this dialog off the back stack once the explanation opens.
				finish();
			}
		});
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String fanyi(String s) {
		// Null extras pass through unconverted.
		return CommonData.isTrandition() && s != null ? Translation.ToTradition(s) : s;
	}
}
