/*
 * Full-screen web page that loads the "url" extra with JavaScript on. It shows the "title" extra
 * as a heading only when one is passed; open() supplies just the url, so pages opened through it
 * keep the title view hidden.
 */
package predictor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页：加载url，有title时显示为标题
 */
public class AcWebView extends BaseActivity {

	public static void open(Context context, String url) {
		context.startActivity(new Intent(context, AcWebView.class).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_web_view);
		// A missing extra gives null, which leaves tv_title as the layout defines it.
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接仍在这里打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
