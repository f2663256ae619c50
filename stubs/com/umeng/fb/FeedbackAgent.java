/*
 * Stand-in for the Umeng feedback SDK (an outside service, discontinued, not rebuilt): its feedback
 * screen (FeedbackActivity) sends the user's text to the feedback service of the stand-in server
 * (feedback.example), which keeps each device's texts while it runs; sync asks that service for
 * replies, and nobody replies there.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		new Thread() {
			@Override
			public void run() {
				Ask(context, "Replies.aspx", null);
			}
		}.start();
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	/** Asks the feedback service about this device's feedback, posting text where given; the answer, or null. */
	static String Ask(Context context, String path, String text) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
		if (!prefs.contains("device"))
			prefs.edit().putString("device", UUID.randomUUID().toString()).commit();
		HttpURLConnection connection = null;
		try {
			URL url = new URL("http://feedback.example/fb/" + path + "?device=" + prefs.getString("device", ""));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (text != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(("text=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				answer.write(buffer, 0, n);
			return answer.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
