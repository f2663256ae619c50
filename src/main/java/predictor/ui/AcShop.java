/*
 * Shows a web page inside the app. It loads the address passed in the "myUrl" extra and echoes it
 * in an address field. onCreate inflates the layout and reads the extras, then InitView configures
 * the WebView and wires the buttons, and closeBtn adds a second close control. MyWebViewClient
 * keeps ordinary navigation inside the WebView and passes links of one custom scheme to whatever
 * app handles them. onKeyDown lets Back step through the WebView's history before leaving the
 * screen.
 */
package predictor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import predictor.tw.ui.R;

public class AcShop extends ActivityBase {

    /**
     * Created in InitView. onKeyDown and the browser button both read it, so they rely on InitView
     * having run during onCreate.
     */
    private WebView webView;
    private ImageButton btnBrowser, btnClose, btnDefault;
    private EditText tvShopAddress;
    private RelativeLayout rlTitle;
    private ImageView imgTitle;
    private boolean isDecorationShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shop);
        isDecorationShop = getIntent().getBooleanExtra("isDecorationShop", false);
        InitView();
        closeBtn();
    }

    /**
     * Binds the extra close button in the title area; like btnClose, it just finishes the
     * activity.
     */
    private void closeBtn() {
        ImageButton btnRightClose = (ImageButton) findViewById(R.id.btnRigthClose);
        btnRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnClose:
                    finish();
                    break;
                case R.id.btnBrowser:
                    // Open the current page in an external browser
                    try {
                        // getUrl() is the page shown now, which can differ from the starting
                        // address after in-page navigation. Any exception from parsing or starting
                        // the intent is swallowed, and the screen stays as it was.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(webView.getUrl()));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
            }
        }

    }

    public void InitView() {
        rlTitle= (RelativeLayout) findViewById(R.id.rlTitle);
        imgTitle= (ImageView) findViewById(R.id.imgTitle);
        tvShopAddress = (EditText) findViewById(R.id.tvShopAddress);
        // The same extra seeds both the address field and the first load below; the shown code
        // attaches no listener that navigates when the field is edited.
        tvShopAddress.setText(getIntent().getStringExtra("myUrl"));
        tvShopAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs on both gaining and losing focus, so the title bar turns red after the
                // first focus change and stays red.
                rlTitle.setBackgroundColor(Color.RED);
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Pages are requested with a desktop Chrome-on-Windows user agent instead of the WebView's
        // default mobile one.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1667.0 Safari/537.36");
        webView.loadUrl(getIntent().getStringExtra("myUrl"));
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClick());
        btnDefault = (ImageButton) findViewById(R.id.btnDefault);
        btnDefault.setOnClickListener(new OnClick());
        btnBrowser = (ImageButton) findViewById(R.id.btnBrowser);
        btnBrowser.setOnClickListener(new OnClick());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no earlier page does the key
        // reach the base class, which normally closes the activity. Every other key goes straight
        // to the base class.
        boolean back = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true in every branch means the WebView never navigates on its own.
         * Non-matching URLs are loaded explicitly with view.loadUrl, and the matching scheme is
         * only handed to an external activity, so the current page stays in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Hand taobao:// links to an external app, load everything else in place
            if (url.startsWith("taobao://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // If no installed app handles the scheme, the exception is discarded and
                    // nothing else happens.
                    startActivity(intent);
                } catch (Exception e) {
                }
                System.out.println(url);
            } else {
                System.out.println("加载：" + url);
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            System.out.println("加载出问题：" + description);
        }
    }

}
