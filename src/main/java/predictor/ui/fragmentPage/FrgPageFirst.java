/*
 * Builds the app's home page. It shows a title bar, an ad banner, a calendar card, four item grids
 * and, under the isHW channel flag, an embedded web page. onViewCreated reads isHW first and then
 * runs findView, initTitle and initUI, which calls initData; this order matters because each step
 * uses views bound by the one before it. Each onResume starts a chain of network calls:
 * switchFish, then isBuyKaiYunCard, then getAllWorship. Each call starts the next only if its
 * response parsed. The chain ends by posting updateFishIcon to the UI thread, which filters the
 * bottom grid using the "isOldFish" flag kept in the "config" preferences.
 */
package predictor.ui.fragmentPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import predictor.money.MoneyServer;
import predictor.money.SkuUtils;
import predictor.myview.GrapeGridview;
import predictor.myview.observableScrollable.ObservableScrollView;
import predictor.myview.observableScrollable.OnScrollChangedCallback;
import predictor.ui.AcWebView;
import predictor.ui.BaseActivity;
import predictor.ui.BaseFragment;
import predictor.ui.JavaScriptInterface;
import predictor.ui.R;
import predictor.ui.animal.AcAnimal;
import predictor.ui.calendar.CalendarInfo;
import predictor.ui.calender.FlipActivity;
import predictor.ui.channel_statistics.StatisticsUtils;
import predictor.ui.dialog.DialogKefu;
import predictor.ui.farm.WebModel;
import predictor.ui.fengshui.new_view.AcFengShuiMain;
import predictor.ui.fragmentPage.model.DataHelper;
import predictor.ui.fragmentPage.model.DataHelper_HW;
import predictor.ui.fragmentPage.model.PageFirstBean;
import predictor.ui.kaiyuncard.KaiYunAPI;
import predictor.ui.kaiyuncard.KaiYunCardUtils;
import predictor.ui.kaiyuncard.model.KaiYunHistoryModel;
import predictor.ui.life.AcLifeWebView;
import predictor.ui.misssriver.utils.SPUtils;
import predictor.ui.new_dream.AcNewDreamMain;
import predictor.ui.newad.HttpsAdInfo;
import predictor.ui.newad.HttpsAdUtil;
import predictor.ui.newad.HttpsAdView;
import predictor.ui.online.OnLineUtils;
import predictor.ui.sign.AcSign;
import predictor.ui.star_spread.StarSpreadActivity;
import predictor.ui.star_spread.StarSpreadUtils;
import predictor.ui.vip.AcVIPCenterActivity;
import predictor.ui.worshipnew.NewWorshipAPI;
import predictor.ui.worshipnew.WishHistoryData;
import predictor.ui.worshipnew.WorshipData;
import predictor.ui.worshipnew.WorshipUtils;
import predictor.ui.worshipnew.WoshipFileUtils;
import predictor.ui.worshipnew.model.WorshipModel;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.x.DisplayUtil;
import predictor.util.MyUtil;
import predictor.util.NetworkDetectorUtil;
import predictor.util.OkHttpUtils;
import predictor.util.ToastUtil;
import predictor.x.MoneyUI;
import predictor.xcalendar.AnimalUtils;
import predictor.xcalendar.XEightUtils;

/**
 * Grid clicks are handled by the onItemClickListener field, not by the empty onItemClick that this
 * class declares for the interface.
 */
public class FrgPageFirst extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    ImageView ivTitle;
    FrameLayout flTitle;
    LinearLayout llSign;
    ObservableScrollView svMain;

    HttpsAdView adview;
    GrapeGridview topFourGrid;
    GrapeGridview secondFourGrid;
    GrapeGridview thirdFourGrid;
    GrapeGridview bottomGrid;
    LinearLayout llCalendar;
    private WebView web_view;
    private LinearLayout ll_guide_1;
    private TextView tv_guide_tips_1;
    private TextView tv_guide_ok_1;
    TextView tvCalendarTitle;
    TextView tvCalendarNum;
    TextView tvCalendarLunar, tvCalendarChongsha;
    private AlphaAnimation alphaAnimation;
    /**
     * The -1 start value can never equal a real alpha from 0 to 1, so the first setTitleAlpha call
     * always applies.
     */
    private float alphaOld = -1.0f;

    /**
     * Assigned once in onViewCreated and read by almost every method, so it must be set before
     * findView runs.
     */
    private boolean isHW;
    private TextView tv_title;
    private ImageView img_vip_center;
    private View view_vip_center;
    private ImageView btn_share_close;
    private RelativeLayout layout_share;
    private View view_share;
    private ImageView img_share;
    private ImageView img_star;
    private UserInfo userInfo;
    private String[] permission = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.frg_page_first, container, false);
    }

    private View viewMain;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView branches on isHW, so the flag has to be read first.
        isHW = MyUtil.isHWChannel();
        viewMain = view;
        // findView binds every field that initTitle, initUI and initData touch; calling any of
        // them earlier would dereference null views.
        findView();
        initTitle();
        initUI();
        // These adjustments run after initUI, so they override any visibility that initData or
        // setAdScale set on the same views.
        if (isHW) {
            ivTitle.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            img_vip_center.setImageResource(R.drawable.mian_tab_kefu_banner);
            llCalendar.setVisibility(View.GONE);
            layout_share.setVisibility(View.GONE);
        } else {
            llCalendar.setVisibility(View.VISIBLE);
            // The share banner stays hidden for good once the close button has stored
            // "share_close" as true.
            layout_share.setVisibility(SPUtils.getInstance().getBoolean("share_close", false) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Shows or hides the promotional star image. A logged-in user who has consumed the
     * "xingzuotuiguang01" SKU gets the image hidden and no request is sent. Everyone else triggers
     * a GET whose JSON decides whether to show the image and what it links to.
     */
    private void getStarSpread() {
        // The local copy is captured by the anonymous callbacks, so they keep using the activity
        // that was current when the request started.
        final Activity mActivity = this.mActivity;
        if (UserLocal.IsLogin(mActivity)) {
            UserInfo userInfo = UserLocal.ReadUser(mActivity);
            boolean freeStatus = SkuUtils.IsConsume(userInfo.User, "xingzuotuiguang01", mActivity);
            if (freeStatus) {
                img_star.setVisibility(View.GONE);
                return;
            }
        }
        String appUrl = "https://fs.servicehost.example/api/GetXZ";
        OkHttpUtils.get(appUrl, new Callback() {
            // On a network failure nothing changes; img_star keeps whatever visibility it had
            // before.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The body is read on the HTTP client's worker thread, and only the view work is
                // moved to the UI thread.
                final String result = response.body().string();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            final String xzImg = jsonObject.optString("XZ_Img");
                            final String XZ_Url = jsonObject.optString("XZ_Url");
                            // getInt throws if "ResultCode" is missing, and the empty catch below
                            // then leaves img_star untouched; the optString fields fall back to
                            // empty strings instead of throwing.
                            int resultCode = jsonObject.getInt("ResultCode");
                            final String XiazhaFangShi = jsonObject.optString("XiazhaFangShi");
                            final String Markey_Url = jsonObject.optString("Markey_Url");
                            // Only ResultCode 1 shows the image. Any other code hides it.
                            if (resultCode == 1) {
                                Glide.with(mActivity).load(xzImg).into(img_star);
                                img_star.setVisibility(View.VISIBLE);
                                // The click hands the download URL, download mode and package
                                // value to StarSpreadActivity, which decides what to do with them.
                                img_star.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, StarSpreadActivity.class);
                                        intent.putExtra("downloadUrl", XZ_Url);
                                        intent.putExtra("downloadType", XiazhaFangShi);
                                        intent.putExtra("packageName", Markey_Url);
                                        startActivity(intent);
                                    }
                                });

                                // A background pre-download starts only on Wi-Fi and only when the
                                // mode is exactly "DOWNLOAD"; other modes wait for the user to
                                // tap.
                                int networkType = NetworkDetectorUtil.getNetworkType(mActivity);
                                if (networkType==ConnectivityManager.TYPE_WIFI){
                                    if ("DOWNLOAD".equals(XiazhaFangShi)){
                                        StarSpreadUtils.downloadStar(mActivity,XZ_Url,false);
                                    }
                                }

                            } else {
                                img_star.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the dimmed overlay with a rounded cut-out, but only while HomeGuideUtils still allows
     * the worship guide. The overlay goes away through onClick on tv_guide_ok_1, which also clears
     * that flag.
     */
    public void showGuideView1() {
        if (!HomeGuideUtils.isShowWorshipGuide()) {
            return;
        }
        ll_guide_1.setVisibility(View.VISIBLE);
        // Posting delays the drawing until the overlay has been laid out, so getWidth and
        // getHeight return real sizes.
        ll_guide_1.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls the page to the bottom so the item under the cut-out is what shows
                // through it.
                svMain.fullScroll(View.FOCUS_DOWN);
                int transparentColor = Color.parseColor("#b2000000");
                int w = ll_guide_1.getWidth();
                int h = ll_guide_1.getHeight();
                // A zero size means layout has not happened yet, and Bitmap.createBitmap rejects
                // zero dimensions, so the guide is hidden instead.
                if (w == 0 || h == 0){
                    ll_guide_1.setVisibility(View.GONE);
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // DST_OUT erases the already-painted layer wherever the paint draws, so the
                // rounded rectangle becomes a clear hole in the dim fill.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // The fill is black with alpha 0xb2 (178 of 255), about 70% opacity.
                canvas.drawColor(transparentColor);
                // The hole is inset 10dp on each side and runs from 136dp to 60dp above the
                // bottom, so it is 76dp tall with 15dp corners. For example, at density 3 and h =
                // 2000px it spans y = 1592 to 1820.
                canvas.drawRoundRect(new RectF(DisplayUtil.dip2px(mActivity,10), h - DisplayUtil.dip2px(mActivity,136), w - DisplayUtil.dip2px(mActivity,10), h - DisplayUtil.dip2px(mActivity,60)),
                        DisplayUtil.dip2px(mActivity,15), DisplayUtil.dip2px(mActivity,15), paint);
                ll_guide_1.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        });
    }

    /**
     * Binds every view field and wires the click listeners. Under isHW it also sets up and loads
     * the embedded web page; otherwise it hides that page.
     */
    private  void findView() {
        web_view = (WebView) viewMain.findViewById(R.id.web_view);
        if (isHW){
            web_view.setVisibility(View.VISIBLE);
            WebSettings settings = web_view.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // Appends an app marker to the platform's default user agent instead of replacing it.
            settings.setUserAgentString(settings.getUserAgentString() + " App/sampleapp");

            // Page scripts can reach JavaScriptInterface under the name "androidInterface".
            web_view.addJavascriptInterface(new JavaScriptInterface(mActivity), "androidInterface");
            web_view.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any scheme that does not start with "http", which includes https, goes to
                    // the system through ACTION_VIEW. Returning true stops the web view from
                    // loading it. If no app can handle the URL, the exception is swallowed and
                    // nothing happens.
                    if (!url.startsWith("http")){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }catch (Exception e){

                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // A logged-in user gets a uid query parameter holding the UTF-8 URL-encoded user name.
            // The platform always supports UTF-8, so the catch is not reached in practice.
            String url = null;
            if (UserLocal.IsLogin(mActivity)) {
                UserInfo userInfo = UserLocal.ReadUser(mActivity);
                try {
                    url = "https://psycholo.servicehost.example/?uid=" +
                            URLEncoder.encode(userInfo.User, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                web_view.loadUrl(url);
            } else {
                web_view.loadUrl("https://psycholo.servicehost.example/");
            }
        }else {
            web_view.setVisibility(View.GONE);
        }
        img_star = (ImageView) viewMain.findViewById(R.id.img_star);

        tv_title = (TextView) viewMain.findViewById(R.id.tv_title);
        tv_guide_tips_1 = (TextView) viewMain.findViewById(R.id.tv_guide_tips_1);
        tv_guide_ok_1 = (TextView) viewMain.findViewById(R.id.tv_guide_ok_1);
        tv_guide_ok_1.setOnClickListener(this);
        ll_guide_1 = (LinearLayout) viewMain.findViewById(R.id.ll_guide_1);
        layout_share = (RelativeLayout) viewMain.findViewById(R.id.layout_share);
        btn_share_close = (ImageView) viewMain.findViewById(R.id.btn_share_close);
        view_vip_center = viewMain.findViewById(R.id.view_vip_center);
        view_share = viewMain.findViewById(R.id.view_share);
        img_vip_center = (ImageView) viewMain.findViewById(R.id.img_vip_center);
        // Under isHW this button opens the customer-service dialog. Otherwise it needs a login
        // before it opens the VIP center.
        img_vip_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHW){
                    DialogKefu.getInstance().show(getChildFragmentManager(),"");
                }else {
                    if (!UserLocal.IsLogin(mActivity)){
                        MoneyUI.ShowToLoginDialog(mActivity);
                        return;
                    }
                    //VIP界面
                    Intent intent = new Intent(mActivity, AcVIPCenterActivity.class);
                    startActivity(intent);
                }
            }
        });
        // When isShowAliUCPay is false the button is hidden, so its listener cannot fire.
        if (!MyUtil.isShowAliUCPay()){
            img_vip_center.setVisibility(View.GONE);
        }
        img_share = (ImageView) viewMain.findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserLocal.IsLogin(mActivity)){
                    MoneyUI.ShowToLoginDialog(mActivity);
                    return;
                }
                // The analytics event is counted only after the login check passes.
                MobclickAgent.onEventValue(mActivity,"zhougongjiemeng",null,1);
                Intent intent = new Intent(mActivity, AcNewDreamMain.class);
                startActivity(intent);

            }
        });

        secondFourGrid = (GrapeGridview) viewMain.findViewById(R.id.secondFourGrid);
        thirdFourGrid = (GrapeGridview) viewMain.findViewById(R.id.thirdFourGrid);
        // Under isHW the third grid has 4 columns; otherwise it has 2.
        thirdFourGrid.setNumColumns(isHW?4:2);
        bottomGrid = (GrapeGridview) viewMain.findViewById(R.id.bottomGrid);

        topFourGrid = (GrapeGridview) viewMain.findViewById(R.id.topFourGrid);

        adview = (HttpsAdView) viewMain.findViewById(R.id.adview);
        svMain = (ObservableScrollView) viewMain.findViewById(R.id.sv_main);

        ivTitle = (ImageView) viewMain.findViewById(R.id.iv_title);
        llSign = (LinearLayout) viewMain.findViewById(R.id.ll_sign);
        flTitle = (FrameLayout) viewMain.findViewById(R.id.pg_fl_title);
        tvCalendarTitle = (TextView) viewMain.findViewById(R.id.tv_calendar_title);
        tvCalendarNum = (TextView) viewMain.findViewById(R.id.tv_calendar_num);
        tvCalendarLunar = (TextView) viewMain.findViewById(R.id.tv_calendar_lunar);
        tvCalendarChongsha = (TextView) viewMain.findViewById(R.id.tv_calendar_chongsha);
        llCalendar = (LinearLayout) viewMain.findViewById(R.id.ll_calendar);
        // Closing hides the share banner, shows view_share in its place and saves "share_close",
        // which onViewCreated reads on later launches.
        btn_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_share.setVisibility(View.GONE);
                view_share.setVisibility(View.VISIBLE);
                SPUtils.getInstance().put("share_close",true);
            }
        });
    }

    /**
     * Set in initData. topAdapter is created only when isHW is false, the same case in which
     * topFourGrid stays visible and clickable.
     */
    private PageFirstAdapter topAdapter;
    private PageFirstAdapter secondAdapter;
    private PageFirstAdapter thirdAdapter;
    private PageFirstAdapter bottomAdapter;


    /**
     * Fills the calendar card and the grids from DataHelper_HW under isHW or from DataHelper
     * otherwise, then applies the bottom-grid filter.
     */
    private void initData() {
        initCalendar();
        if(isHW){
            topFourGrid.setVisibility(View.GONE);
            List<PageFirstBean> secondList =  DataHelper_HW.getSecondFourlistCh(mActivity);
            secondAdapter = new PageFirstAdapter(secondList, mActivity);
            secondFourGrid.setAdapter(secondAdapter);

            List<PageFirstBean> thirdList = DataHelper_HW.getRightFourlistCh(mActivity);
            thirdAdapter = new PageFirstAdapter(thirdList, mActivity);
            thirdFourGrid.setAdapter(thirdAdapter);

            List<PageFirstBean> bottomlistCh = DataHelper_HW.getBottomlistCh(mActivity);
            bottomAdapter = new PageFirstAdapter(bottomlistCh,mActivity);
            bottomGrid.setAdapter(bottomAdapter);
        }else {
            List<PageFirstBean> topList = DataHelper.getTopFourlistCh(mActivity);
            topAdapter = new PageFirstAdapter(topList, mActivity);
            topFourGrid.setAdapter(topAdapter);

            List<PageFirstBean> secondList = DataHelper.getSecondFourlistCh(mActivity);
            secondAdapter = new PageFirstAdapter(secondList, mActivity);
            secondFourGrid.setAdapter(secondAdapter);

            List<PageFirstBean> thirdList = DataHelper.getRightFourlistCh(mActivity);
            thirdAdapter = new PageFirstAdapter(thirdList, mActivity);
            thirdFourGrid.setAdapter(thirdAdapter);

            List<PageFirstBean> bottomlistCh = DataHelper.getBottomlistCh(mActivity);
            bottomAdapter = new PageFirstAdapter(bottomlistCh,mActivity);
            bottomGrid.setAdapter(bottomAdapter);
        }


        // One shared listener serves all four grids and tells them apart by the parent view id.
        topFourGrid.setOnItemClickListener(onItemClickListener);
        secondFourGrid.setOnItemClickListener(onItemClickListener);
        thirdFourGrid.setOnItemClickListener(onItemClickListener);
        bottomGrid.setOnItemClickListener(onItemClickListener);

        updateFishIcon();
    }

    /**
     * Rebuilds the bottom grid list and the guide text. It does nothing under isHW or before
     * initData has created bottomAdapter. It runs from initData, from onResume and at the end of
     * the getAllWorship chain, so the list is refreshed once the old-user flag is known.
     */
    private void updateFishIcon() {
        if(isHW) return;

        try {
            if(bottomAdapter==null) return;

            List<PageFirstBean> bottomlistCh;
            if (isHW){
                bottomlistCh = DataHelper_HW.getBottomlistCh(mActivity);
            }else {
                bottomlistCh = DataHelper.getBottomlistCh(mActivity);
            }

            List<String> list = new ArrayList<>();
            list.add("祈福参拜");
            list.add("开运圣卡");
            list.add("灵占符阁");

            // Entries marked "cibeifangsheng_old" are dropped unless isOldUser is true. The i--
            // makes the loop re-check the slot that the next element shifted into. For [A, old,
            // B], removing at i = 1 sets i back to 0, the loop moves to 1, and B is still checked.
            for (int i = 0; i < bottomlistCh.size(); i++) {
                PageFirstBean bean = bottomlistCh.get(i);
                if (bean.umengString.equals("cibeifangsheng_old")
                        ) {//不是老用户就去除
                    if (!isOldUser(mActivity)){
                        bottomlistCh.remove(bean);
                        i--;
                    }
                }
            }

            // Any exception in this block, including one from the data helpers, is swallowed and
            // leaves the adapter's previous list in place.
            bottomAdapter.setList(bottomlistCh);

            // Joins the names in curly quotes with the enumeration comma and adds a fixed suffix,
            // giving for three names “a”、“b”、“c” followed by the suffix.
            if (list.size()>0){
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (i!=0){
                        builder.append("、");
                    }
                    builder.append("“" + list.get(i) + "”");
                }
                builder.append("已经移到这里了");
                tv_guide_tips_1.setText(builder);
            }else {
                ll_guide_1.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

    }

    /**
     * First step of the resume chain; it runs only for a logged-in user. It asks the server
     * whether the user is new and saves the answer before moving on to isBuyKaiYunCard.
     */
    private void switchFish() {
        if (!UserLocal.IsLogin(mActivity)){
            return;
        }
        UserInfo userInfo = UserLocal.ReadUser(mActivity);

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "IsNewUser");
        params.put("UserCode", URLEncoder.encode(userInfo.User));
        String url = "http://fish.servicehost.example/fsih/Ajax/Fsih.ashx";
        OkHttpUtils.get(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.getString("ResultCode");
                    // Only the string "1" marks an old user. Any other code stores false and
                    // overwrites an earlier true.
                    boolean isOldUser = resultCode.equals("1");
                    // Runs on the HTTP worker thread; commit writes the preference synchronously
                    // before the chain continues.
                    writeOldUser(isOldUser);

                    // The next step starts only after the response parsed; a JSONException ends
                    // the chain here.
                    isBuyKaiYunCard();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second step of the chain. The Authorization header is "token " plus the URL-decoded output
     * of MoneyServer.Crypt on the user's credentials. Unlike the other endpoints here, success is
     * ResultCode "0".
     */
    private void isBuyKaiYunCard() {
        if (!UserLocal.IsLogin(mActivity)){
            return;
        }
        final Activity mActivity = this.mActivity;
        UserInfo userInfo = UserLocal.ReadUser(mActivity);
        String encrypt = MoneyServer.Crypt("user=" + userInfo.User + "&password=" + userInfo.Password);
        //header
        final String headerValue = "token " + URLDecoder.decode(encrypt);
        OkHttpUtils.get(KaiYunAPI.historyList, "Authorization", headerValue, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String jsonServer = response.body().string();
                    JSONObject jsonObject = new JSONObject(jsonServer);
                    String resultCode = jsonObject.getString("ResultCode");
                    String msg = jsonObject.getString("Message");
                    String data = jsonObject.getString("Data");
                    if (!resultCode.equals("0")){
                        return;
                    }
                    ArrayList<KaiYunHistoryModel> list = new Gson().fromJson(data, new TypeToken<ArrayList<KaiYunHistoryModel>>() {
                    }.getType());
                    // A null or empty history stores false; one or more records store true.
                    if (list==null||list.size()==0){
                        KaiYunCardUtils.setIsBuy(false);
                    }else {
                        KaiYunCardUtils.setIsBuy(true);
                    }
                    // The last step starts only on success; a non-"0" code or any exception ends
                    // the chain here.
                    getAllWorship();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Last step of the chain. It fetches the user's worship records, caches the raw data, decides
     * whether the user has created a worship, and then refreshes the bottom grid on the UI thread.
     */
    private void getAllWorship() {
        final UserInfo userInfo = UserLocal.ReadUser(mActivity);
        if (userInfo==null)return;
        String encrypt = MoneyServer.Crypt("user=" + userInfo.User + "&password=" + userInfo.Password);
        final String headerValue = "token " + URLDecoder.decode(encrypt);

        OkHttpUtils.get(NewWorshipAPI.GetAllByUser, "Authorization", headerValue, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonServer = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonServer);
                    String resultCode = jsonObject.getString("ResultCode");
                    String resultInfo = jsonObject.getString("ResultInfo");
                    String data = jsonObject.optString("Data");
                    // Any code other than "1" shows ResultInfo as a toast and stops; the cache and
                    // the created flag stay as they were.
                    if (!"1".equals(resultCode)) {
                        ToastUtil.makeText("" + resultInfo);
                        return;
                    }
                    List<WorshipModel> worshipList = new Gson().fromJson(data,
                        new TypeToken<List<WorshipModel>>() {
                    }.getType());
                    // The raw Data string is cached before the decision below, so the cache
                    // matches the latest successful response.
                    WoshipFileUtils.saveServerCache(data);//本地保存

                    // The created flag is true if the server list or the local worship page data
                    // has any entry. Otherwise it falls back to whether this user has any local
                    // wish history.
                    if ((worshipList!=null && worshipList.size()>0) || (WorshipData.getWorshipPageData(mActivity)!=null && WorshipData.getWorshipPageData(mActivity).size()>0)){
                        WorshipUtils.setIsCreatedWorship(true);
                    }else {
                        List<WishHistoryData.WishInfo> wishInfo = WishHistoryData.getWishInfo(context, userInfo.User);
                        if (wishInfo!=null && wishInfo.size()>0){
                            WorshipUtils.setIsCreatedWorship(true);
                        }else {
                            WorshipUtils.setIsCreatedWorship(false);
                        }
                    }

                    // updateFishIcon touches views, so it is posted to the UI thread from the
                    // worker thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateFishIcon();
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Saves the old-user answer under "isOldFish" in the "config" preferences, where isOldUser
     * reads it.
     */
    private void writeOldUser(boolean isOldUser) {
        SharedPreferences preferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isOldFish", isOldUser);
        edit.commit();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PageFirstBean bean = null;
            // bean is set only for the four grid ids wired in initData; those are the only grids
            // that use this listener.
            switch (parent.getId()) {
                case R.id.secondFourGrid:
                    bean = secondAdapter.getList().get(position);
                    break;
                case R.id.thirdFourGrid:
                    bean = thirdAdapter.getList().get(position);
                    break;
                case R.id.topFourGrid:
                    bean = topAdapter.getList().get(position);
                    break;
                case R.id.bottomGrid:
                    bean = bottomAdapter.getList().get(position);
                    break;
            }

            UserInfo userInfo = null;
            // userInfo is filled only for beans with needLogin set. A logged-out user gets the
            // login dialog and the method returns before any launch or analytics event. The
            // branches below that read userInfo.User expect their beans to need a login.
            if (bean.needLogin){
                //需要登录
                if (!UserLocal.IsLogin(mActivity)) {
                    MoneyUI.ShowToLoginDialog(mActivity);
                    return;
                }else {
                    userInfo = UserLocal.ReadUser(mActivity);
                }
            }

            if ("dashixiangpi".equals(bean.umengString)){
                // With no "master_url" in the online config, the built-in default page opens.
                // Otherwise the promotion id is appended, so master_url "X" and id "7" give
                // "X?ap=1.7".
                String master_url = OnLineUtils.getInstance(mActivity).getValueByKey("master_url");
                String url = "http://pay.appvendor.example/";
                if (!TextUtils.isEmpty(master_url)){
                    String aid = StatisticsUtils.getPromotionId(mActivity);
                    url = master_url  + "?ap=1." + aid;
                }
                AcWebView.open(context,url);
            }else if ("cibeifangsheng".equals(bean.umengString)){
                AcLifeWebView.open(context,false);
            }else if ("xuankongfengshui".equals(bean.umengString)){
                Intent intent = new Intent(context,AcFengShuiMain.class);
                // Both feng shui items open the same activity and differ only in the "YEAR" extra,
                // "2024" or "2025".
                intent.putExtra("YEAR","2024");
                startActivity(intent);
            }else if ("xuankongfengshui2025".equals(bean.umengString)){
                Intent intent = new Intent(context,AcFengShuiMain.class);
                intent.putExtra("YEAR","2025");
                startActivity(intent);
            }else if ("aixinyangmao".equals(bean.umengString)){
                // These web games get a token from MoneyServer.Crypt over "user=…&password=…" as a
                // query parameter. The "tag" extra names the WebModel the web view should treat
                // the page as.
                String credentials = "user=" + userInfo.User + "&password=" + userInfo.Password;
                String encrypt = MoneyServer.Crypt(credentials);
                Intent intent = new Intent(context, AcWebView.class);
                intent.putExtra("tag", WebModel.cat.name());
                intent.putExtra("url","https://web.cat.webgames.example/?token=" + encrypt);
                startActivity(intent);
            }else if ("god_beast".equals(bean.umengString)){
                String credentials = "user=" + userInfo.User + "&password=" + userInfo.Password;
                String encrypt = MoneyServer.Crypt(credentials);
                Intent intent = new Intent(context, AcWebView.class);
                intent.putExtra("tag", WebModel.god_beast.name());
                intent.putExtra("url","https://web.sacred.webgames.example/?token=" + encrypt);
                startActivity(intent);
            }else if ("aixinzhuangyuan".equals(bean.umengString)){
                String credentials = "user=" + userInfo.User + "&password=" + userInfo.Password;
                String encrypt = MoneyServer.Crypt(credentials);
                Intent intent = new Intent(context, AcWebView.class);
                intent.putExtra("tag", WebModel.farm.name());
                intent.putExtra("url","https://web.farm.webgames.example/?token=" + encrypt + "&App=SampleAppAndroid");
                startActivity(intent);
            }else if ("taohuafenxi".equals(bean.umengString)){
                String credentials = "user=" + userInfo.User + "&password=" + userInfo.Password;
                String encrypt = MoneyServer.Crypt(credentials);
                String url = "https://web.peachblossom.webgames.example/sytem/goodLuck?token=";
                AcWebView.open(mActivity,url + encrypt);
            }else if ("xingzuoyunshi".equals(bean.umengString)){
                String credentials = "user=" + userInfo.User + "&password=" + userInfo.Password;
                String token = MoneyServer.Crypt(credentials);
                Intent intent = new Intent(context, AcWebView.class);
                intent.putExtra("title","星座运势");
                intent.putExtra("url","https://toin.web.webgames.example/sytem/Project?token=" + token);
                startActivity(intent);
            }else if ("mentality".equals(bean.umengString)){
                try {
                    String url = "https://psycholo.servicehost.example/?uid=" + URLEncoder.encode(userInfo.User,"UTF-8");
                    AcWebView.open(mActivity,url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else if (bean.umengString.equals("cibeifangsheng_old")) {
                AcLifeWebView.open(context,true);
            }else if (MyUtil.TranslateChar("蛇年大运",mActivity).equals(bean.description)){
                Intent intent = new Intent(mActivity, AcAnimal.class);
                intent.putExtra("from","drogen");
                startActivity(intent);
            }else if (bean.umengString.equals("zhougongjiemeng")){
                Intent intent = new Intent(mActivity, AcNewDreamMain.class);
                intent.putExtra("index",2);
                startActivity(intent);
            } else {
                // Any item without a special case opens its startClass directly.
                Intent intent = new Intent(mActivity, bean.startClass);
                startActivity(intent);
            }
            // The analytics event uses the bean's umengString and is counted after every launch
            // branch, but not when the login dialog returned early.
            MobclickAgent.onEventValue(mActivity, bean.umengString, null, 1);
        }
    };

    /**
     * Left empty on purpose: all grid clicks go through the onItemClickListener field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Sizes the ad banner for a 720x304 ratio, may show the interstitial, sets up the title fade
     * on scroll, and finishes with initData.
     */
    private void initUI() {
        setAdScale(720,304);

        //弹出插屏广告
        if (!"VIVO".equals(MyUtil.getUmengChannel(mActivity)) && !MyUtil.isHWChannel()) {
            try {
                HttpsAdInfo cpAdInfo = HttpsAdUtil.getCacheCPAdInfo(getContext());
                // Only the id of the last ad shown is stored, so a different cached ad shows once.
                // If ad A is shown, then B, then A again, each one shows because the stored id
                // changes each time.
                if (cpAdInfo != null && !getCoverScreenAd(cpAdInfo.getId())) {
                    //没有展示过此图片
                    CoverScreenAdDialog.getInstance(cpAdInfo).show(getChildFragmentManager(),"CoverScreenAdDialog");
                    saveCoverScreenAd(cpAdInfo.getId());
                }
            } catch (Exception e) {
            }
        }
        // With this option on, the title starts transparent and hidden and fades in as the page
        // scrolls past the ad.
        if (MyUtil.isShowAliUCPay()){
            setTitleAlpha(0f);
            flTitle.setVisibility(View.INVISIBLE);
            //滑动改变标题透明度
            svMain.setOnScrollChangedCallback(new OnScrollChangedCallback() {
                @Override
                public void onScroll(int x, int y) {
                    // The fade spans the ad height minus the title height, and alpha is the scroll
                    // offset divided by that span, clamped to 0..1. With a 600px ad and a 150px
                    // title the span is 450, so y = 225 gives 0.5 and any y above 450 gives 1.
                    int fadeHeight = adview.getHeight() - flTitle.getHeight();
                    if(y>fadeHeight){
                        setTitleAlpha(1f);
                    }else {
                        float alpha = (float) y / (adview.getHeight() - flTitle.getHeight());
                        if (alpha<0) alpha = 0;
                        if (alpha>1) alpha = 1f;
                        setTitleAlpha(alpha);
                    }
                }
            });
        }


        // Runs last so the grids are filled after the banner size and margins are set.
        initData();
    }

    /**
     * Overwrites the single stored id, so only the most recently shown interstitial is remembered.
     */
    private void saveCoverScreenAd(String ad_display) {
        SharedPreferences sp = mActivity.getSharedPreferences("cover_screen_ad", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("ad_display",ad_display);
        edit.commit();
    }

    /**
     * True only when the stored id equals the given one; a null id never matches.
     */
    private boolean getCoverScreenAd(String id){
        SharedPreferences sp = mActivity.getSharedPreferences("cover_screen_ad", Context.MODE_PRIVATE);
        String ad_display = sp.getString("ad_display", "");
        return ad_display.equals(id);
    }

    /**
     * In immersive mode the title bar grows by the status bar height and moves its content down by
     * the same amount. For example, a 144px bar with a 72px status bar becomes 216px tall with
     * 72px more top padding.
     */
    private void initTitle() {
        if (BaseActivity.isImmersive) {
            int statusHeight = DisplayUtil.getStatusHeight(mActivity);
            ViewGroup.LayoutParams lp = flTitle.getLayoutParams();
            lp.height += statusHeight;
            flTitle.setLayoutParams(lp);
            flTitle.setPadding(flTitle.getPaddingLeft(), flTitle.getPaddingTop() + statusHeight, flTitle.getPaddingRight(), flTitle.getPaddingBottom());
        }
        // The sign-in page needs a login; otherwise the login dialog opens instead.
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserLocal.IsLogin(mActivity)) {
                    MoneyUI.ShowToLoginDialog(mActivity);
                    return;
                }
                Intent intent = new Intent(mActivity, AcSign.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Skips repeated values. The sign button is clickable only when alpha is above 0.5. The alpha
     * is held by a zero-length AlphaAnimation with fillAfter, which replaces any earlier one; the
     * work is posted so it runs on the title's UI queue.
     */
    private void setTitleAlpha(final float alpha) {
        if (alpha == alphaOld) {
            return;
        }
        alphaOld = alpha;
        llSign.setClickable(alpha > 0.5);
        flTitle.post(new Runnable() {
            @Override
            public void run() {
                if (alphaAnimation!=null){
                    alphaAnimation.cancel();
                }
                alphaAnimation = new AlphaAnimation(alpha, alpha);
                alphaAnimation.setInterpolator(new LinearInterpolator());
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                flTitle.startAnimation(alphaAnimation);
            }
        });
    }

    /**
     * Under isShowAliUCPay the ad height is ratio_h / ratio_w times the screen width. For example,
     * on a 1080px screen, 304 / 720 × 1080 = 456px, and the web view's top margin is set to the
     * same height. Otherwise the ad collapses to 0 and the top grid is pushed below the status bar
     * plus 48dp.
     */
    private void setAdScale(float ratio_w, float ratio_h) {
        int screenWidth = DisplayUtil.getDisplaySize(mActivity).width;
        if (MyUtil.isShowAliUCPay()){
            int height = (int) (ratio_h / ratio_w * screenWidth);
            adview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            // The cast expects web_view to sit in a RelativeLayout. The margin is changed on the
            // existing params object and applies on the next layout pass.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) web_view.getLayoutParams();
            layoutParams.topMargin = height;
        }else {
            adview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topFourGrid.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.getStatusHeight(mActivity) + DisplayUtil.dip2px(mActivity, 48);
            topFourGrid.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills the calendar card for today: solar date and weekday, the day number, the lunar year
     * with its zodiac animal and lunar date, and the clash and day-god line. Every line except the
     * bare day number goes through MyUtil.TranslateChar.
     */
    private void initCalendar() {
        CalendarInfo calendarInfo = CalendarInfo.getCalendarInfo(mActivity, new Date());
        String shuxiang = AnimalUtils.getAnimal(calendarInfo.xDate.getYear());
        String chineseYear = XEightUtils.getChineseYear(calendarInfo.xDate,mActivity);

        //日历
        tvCalendarTitle.setText(MyUtil.TranslateChar(calendarInfo.solarYear + "年" + calendarInfo.solarMonth + "月　" + calendarInfo.weekString,mActivity));
        tvCalendarNum.setText(calendarInfo.solarDay + "");
        tvCalendarLunar.setText(MyUtil.TranslateChar(chineseYear + shuxiang + "年　" + calendarInfo.lunarMonthString + "月" + calendarInfo.lunarDayString,mActivity));
        tvCalendarChongsha.setText(MyUtil.TranslateChar(calendarInfo.congAnimal1+"日冲"+calendarInfo.congAnimal2+"　"+calendarInfo.superDay.getGod12(mActivity) + "日",mActivity));

        llCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card logs the "rili" event and opens the full calendar.
                MobclickAgent.onEventValue(mActivity, "rili", null, 1);
                Intent intent = new Intent(mActivity, FlipActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Outside isHW, the ad carousel scrolls only while the page is visible to the user. The null
     * checks cover calls made before onViewCreated has bound adview.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isHW)return;
        if (isVisibleToUser) {
            if (adview != null) {
                adview.startScroll();
            }
        } else {
            if (adview != null) {
                adview.stopScroll();
            }
        }
    }

    /**
     * Every resume restarts the ad scroll outside isHW, reapplies the bottom-grid filter with the
     * stored flag, and starts the network chain and the star request again, so the data refreshes
     * each time the page comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adview != null&&!isHW) {
            adview.startScroll();
        }
        updateUnreadNum();
        updateFishIcon();
        switchFish();
        getStarSpread();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adview != null&&!isHW) {
            adview.stopScroll();
        }
    }

    /**
     * Calls adview without a null check, so it expects onViewCreated to have bound the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adview.onAdDestory();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    private void updateUnreadNum() {
    }


    /**
     * Under isHW the back key steps back in the web view's history and returns true to consume it;
     * otherwise it returns false so the key is handled elsewhere.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (isHW&&web_view.canGoBack()){
            web_view.goBack();
            return true;
        }
        return false;
    }

    /**
     * Opens the same page as the "mentality" grid item, but checks the login here and logs a plain
     * "mentality" event.
     */
    private void openMentality() {
        if (!UserLocal.IsLogin(mActivity)){
            MoneyUI.ShowToLoginDialog(mActivity);
            return;
        }
        UserInfo userInfo = UserLocal.ReadUser(mActivity);
        try {
            String url = "https://psycholo.servicehost.example/?uid=" + URLEncoder.encode(userInfo.User,"UTF-8");
            AcWebView.open(mActivity,url);
            MobclickAgent.onEvent(mActivity,"mentality");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extra is added only when both params and value are non-empty; both must be non-null or
     * the checks throw.
     */
    private void jump(String umengEvent,Class className,String params,String value){
        MobclickAgent.onEventValue(mActivity,umengEvent,null,1);
        Intent intent = new Intent(mActivity, className);
        if (!params.equalsIgnoreCase("") && !value.equalsIgnoreCase("")){
            intent.putExtra(params,value);
            startActivity(intent);
        }else {
            startActivity(intent);
        }
    }

    /**
     * The event is counted before the login check, so logged-out taps are counted too. Only the
     * isOldUser flag is passed to the page.
     */
    private void jumpLife(boolean isOldUser) {
        MobclickAgent.onEventValue(mActivity, "cibeifangsheng", null, 1);
        if (!UserLocal.IsLogin(mActivity)) {
            MoneyUI.ShowToLoginDialog(mActivity);
        } else {
            UserInfo userInfo = UserLocal.ReadUser(mActivity);
            AcLifeWebView.open(context,isOldUser);
        }
    }

    /**
     * 是不是老用户
     */
    private boolean isOldUser(Context mActivity) {
        if (!UserLocal.IsLogin(this.mActivity)) {
            return false;
        }

        SharedPreferences preferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getBoolean("isOldFish", false);
    }

    /**
     * The guide's OK button is the only view wired to this listener. It hides the overlay and
     * stores that the worship guide should no longer show.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_guide_ok_1:
                ll_guide_1.setVisibility(View.GONE);
                HomeGuideUtils.setIsShowWorshipGuide(false);
                break;
        }
    }
}
