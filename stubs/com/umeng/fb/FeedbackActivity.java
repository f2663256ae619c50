/*
 * Part of the Umeng feedback stand-in (see FeedbackAgent): a plain feedback screen. It shows the
 * texts that this device has sent, as the feedback service keeps them, and sends a new one.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import predictor.tw.ui.R;

public class FeedbackActivity extends Activity {
	private EditText etContent;
	private TextView tvSent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity);
		etContent = (EditText) findViewById(R.id.umeng_fb_content);
		tvSent = (TextView) findViewById(R.id.umeng_fb_sent);
		findViewById(R.id.umeng_fb_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = etContent.getText().toString().trim();
				if (text.length() > 0)
					Ask(text);
			}
		});
		Ask(null);
	}

	/** Sends the text where given, then shows the texts that the service keeps. */
	private void Ask(final String text) {
		new Thread() {
			@Override
			public void run() {
				final String answer = FeedbackAgent.Ask(FeedbackActivity.this, "Feedback.aspx", text);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (answer == null) {
							if (text != null)
								Toast.makeText(FeedbackActivity.this, R.string.umeng_fb_failed, Toast.LENGTH_SHORT).show();
							return;
						}
						if (text != null) {
							etContent.setText("");
							Toast.makeText(FeedbackActivity.this, R.string.umeng_fb_sent, Toast.LENGTH_SHORT).show();
						}
						tvSent.setText(answer);
					}
				});
			}
		}.start();
	}
}
