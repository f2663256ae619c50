/*
 * Runs the app's main screen: a view pager of pages under a bottom tab row, where tab i always
 * selects page i. Which pages and tabs exist depends on the install channel and on remote flags.
 * onCreate builds the pages, prunes the tab row to match them, then passes the launch intent
 * through onNewIntent. onNewIntent may jump to a named page, and it decides whether to try a
 * full-screen interstitial through one of two ad SDKs; the isDailyLuck field records which
 * frequency bucket that attempt counts against until a show callback saves the date. A listener
 * shared with the KaiYunFragment page slides the bottom bar by its bottom margin, and bind-phone
 * and install prompts arrive through onActivityResult or EventBus string events.
 */
package predictor.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import predictor.money.SkuUtils;
import predictor.myview.FixedSpeedScroller;
import predictor.myview.NoScrollViewPager;
import predictor.ui.decision.MyDecisionUtil;
import predictor.ui.fragmentPage.FrgPageFirst;
import predictor.ui.life.LifePreferenceUtils;
import predictor.ui.login.AcBindPhone;
import predictor.ui.misssriver.utils.CommonUtils;
import predictor.ui.new_dream.AcNewDreamMain;
import predictor.ui.new_dream.my.AnswerModel;
import predictor.ui.online.OnLineUtils;
import predictor.ui.pray_tab.DialogPrayTabMoveTips;
import predictor.ui.pray_tab.PrayTabUtils;
import predictor.ui.prohecy.MarkDatabaseUtil;
import predictor.ui.share_friend.GetDeviceId;
import predictor.ui.sign.SignAlertDialog;
import predictor.ui.vip.VIPSettingFragment3;
import predictor.ui.vip.util.VIPUtils;
import predictor.user.UserLocal;
import predictor.x.DisplayUtil;
import predictor.util.InterstitialUtils;
import predictor.util.MyUtil;
import predictor.util.UpdateUtil;

public class AcMain extends BaseActivity implements UnifiedInterstitialMediaListener, UnifiedInterstitialADListener {
    /**
     * Request code that onActivityResult matches to act on a finished login.
     */
    public static final int requestLogin = 120;
    public static final int requestCode_dailyluck_addedit = 100;
    public static final int requestCode_update = 110;
    private String RegisterDate = "";
    private String umengChanel;
    private boolean isAliUc;
    private boolean isHW;
    /**
     * Paging is driven by the tabs; its adapter holds the fragments list in the order
     * initViewPager builds it.
     */
    private NoScrollViewPager vp_viewpager;
    private ImageView iv_indicator;
    private LinearLayout ll_tab_group, ll_bottom;
    private QuestionFragment questionFragment;
    private EverydayFragment everydayFragment;
    private MasterFragment masterFragment;
    private KaiYunFragment kaiYunFragment;
    private FrgPageFirst pageFirst;
    private BaseFragment settingFragment;
    /**
     * Pages in display order; a position here is both the pager item and the tab index, so its
     * size must equal the tab row's child count after pruning.
     */
    private List<BaseFragment> fragments;
    /**
     * View id of the last clicked tab; it stays 0 until the first click, so the reload checks in
     * onTabClickListener see no previous tab at start.
     */
    private int selectedViewId;
    /**
     * Time of the last back press that showed the exit hint, in epoch ms; starting at 0 makes the
     * first press always show the hint.
     */
    private long time;
    /**
     * Current interstitial from the UnifiedInterstitialAD SDK; getIAD closes and destroys it
     * before replacing it on each load.
     */
    private UnifiedInterstitialAD iad;
    /**
     * Which frequency bucket the pending interstitial counts against: true for the everyday page,
     * false for the main screen. The asynchronous show and exposure callbacks read it later.
     */
    private boolean isDailyLuck = false;
    private TTFullScreenVideoAd ttFullScreenVideoAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // 获取应用程序级别的Bus
        EventBus.getDefault().register(this);

        // The channel sets isHW and isAliUc, and both must be set before initViewPager and
        // initTab, which build pages and prune tabs from them.
        umengChanel = MyUtil.getUmengChannel(this);
        isHW = umengChanel.equals("HW");
        isAliUc = umengChanel.equals("aliUC");
        new UpdateUtil(this, true);

        // Pages are built first and tabs pruned to match; setViewPagerSpeed needs vp_viewpager,
        // and the launch intent is handled last because it looks pages up in fragments.
        initViewPager();
        initTab();
        setViewPagerSpeed(200);
        // The launch intent takes the same path as later intents: a "fragment" extra opens that
        // page, and no such extra tries the main-screen interstitial.
        onNewIntent(getIntent());

        LifePreferenceUtils.startTask(this);

        // The invite dialog is offered unless the remote "openShare" value is exactly "false", and
        // only to users who are not logged in; any exception is swallowed so startup continues.
        if (!OnLineUtils.getInstance(activity).getValueByKey("openShare").equals("false")) {
            try {
                if (!UserLocal.IsLogin(context))
                    initShareDialog();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Decides whether to try an interstitial now and through which SDK; it stores the bucket flag
     * first so the later callbacks record the date in the right bucket.
     */
    private void showInterstitial(boolean isDailyLuck) {
        this.isDailyLuck = isDailyLuck;
        boolean isOpen = false;
        // The remote "showInterstitial" number must exceed what MarkDatabaseUtil.getVersion
        // returns, and the user must not be VIP. Remote 120 against 118 opens, against 120 does
        // not; a missing or non-numeric value throws inside the try and leaves isOpen false.
        try {
            int openNum = Integer.parseInt(OnLineUtils.getInstance(this).getValueByKey("showInterstitial"));
            if (openNum > MarkDatabaseUtil.getVersion(this)) {
                if (!VIPUtils.getInstance(this).getIfVip()) {
                    isOpen = true;
                }
            }
        } catch (Exception e) {
        }
        // Each bucket has its own frequency check in InterstitialUtils, so everyday-page ads and
        // main-screen ads are limited separately; a failed check loads nothing.
        if (isOpen) {
            if (isDailyLuck) {
                if (InterstitialUtils.canShowInterstitialForEveryday()) {
                } else {
                    return;
                }
            } else {
                if (InterstitialUtils.canShowInterstitialForMain()) {
                } else {
                    return;
                }
            }


            // Only the exact string "true" picks the UnifiedInterstitialAD path; any other value,
            // including a missing key, goes to groMore.
            if (OnLineUtils.getInstance(this).getValueByKey("showGDTInterstitial").equals("true")) {
                showGDTInterstitial();
            } else {
                groMore();
            }
        }
    }

    /**
     * Loads one GMInterstitialFullAd and shows it as soon as its media is cached; each call builds
     * a new ad object, which the callbacks capture.
     */
    private void groMore() {
        String packageName = getPackageName();
        String groMoreSlotId = null;
        // The slot depends on the installed package name, so each app build loads its own slot.
        if (packageName.equals("predictor.ui")) {
            groMoreSlotId = "102161983";
        } else if (packageName.equals("predictor" + ".tw.ui")) {
            groMoreSlotId = "102143636";
        } else if (packageName.equals("predictor" + ".xcomplexfate")) {
            groMoreSlotId = "102189832";
        }
        final GMInterstitialFullAd mInterstitialFullAd = new GMInterstitialFullAd(this, groMoreSlotId);
        Map<String, String> gdtParams = new HashMap<>();
        gdtParams.put("gdt", "gdt custom data");//广点通自定义参数
//创建插全屏广告请求参数
        final GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID("user123")
                .setCustomData(gdtParams)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(2)//期望视频的播放方向
                .build();
        Log.e("mInterstitialFullAd", "groMore");
//加载广告
        mInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.e("mInterstitialFullAd", adError.toString());
            }

            @Override
            public void onInterstitialFullAdLoad() {
                Log.e("mInterstitialFullAd", "onInterstitialFullAdLoad");
            }

            @Override
            public void onInterstitialFullCached() {
                Log.e("mInterstitialFullAd", "onInterstitialFullCached");
                // Showing waits for the cached callback, and the listener is attached before
                // showAd so the show event reaches it.
                if (mInterstitialFullAd.isReady()) {

                    mInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                        @Override
                        public void onInterstitialFullShow() {
                            // The date is saved only when the ad actually shows, so a load that
                            // never shows does not count against the frequency check.
                            if (isDailyLuck)
                                InterstitialUtils.saveInterstitialDateForEveryday();
                            else
                                InterstitialUtils.saveInterstitialDateForMain();
                        }

                        @Override
                        public void onInterstitialFullShowFail(AdError adError) {
                        }

                        @Override
                        public void onInterstitialFullClick() {
                        }

                        @Override
                        public void onInterstitialFullClosed() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onRewardVerify(RewardItem rewardItem) {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    mInterstitialFullAd.showAd(AcMain.this);
                }
            }
        });
    }

    private void showTTInterstitial() {
    }

    /**
     * Starts loading a fresh ad; display happens later in onRenderSuccess, not here.
     */
    private void showGDTInterstitial() {
        iad = getIAD();
        iad.loadAD();
    }

    /**
     * Disposes of any previous ad before creating the next, so at most one instance is held; the
     * activity serves as both the ad listener and the media listener.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        // As in groMore, the ad position is chosen by package name.
        if (getPackageName().equals("predictor.ui")) {
            iad = new UnifiedInterstitialAD(this, "1012776754365704", this);
        } else if (getPackageName().equals("predictor" + ".tw.ui")) {
            iad = new UnifiedInterstitialAD(this, "3022073714752493", this);
        } else if (getPackageName().equals("predictor" + ".xcomplexfate")) {
            iad = new UnifiedInterstitialAD(this, "8032271734777545", this);
        }
        iad.setMediaListener(AcMain.this);
        return iad;
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
    }

    @Override
    public void onADOpened() {

    }

    /**
     * Exposure is the point counted against the frequency limit, using the bucket stored by
     * showInterstitial.
     */
    @Override
    public void onADExposure() {
        if (isDailyLuck)
            InterstitialUtils.saveInterstitialDateForEveryday();
        else
            InterstitialUtils.saveInterstitialDateForMain();
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }

    /**
     * Showing is only attempted here, after rendering, and only while the ad still reports itself
     * valid.
     */
    @Override
    public void onRenderSuccess() {
        //在此回调之前调用show相关接口会失败
        if (iad != null && iad.isValid()) {
            iad.show();
        } else {
            Toast.makeText(this, "请加载广告并渲染成功后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(com.qq.e.comm.util.AdError adError) {

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                if (isDailyLuck)
                    InterstitialUtils.saveInterstitialDateForEveryday();
                else
                    InterstitialUtils.saveInterstitialDateForMain();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ad.showInteractionExpressAd(AcMain.this);
            }
        });
    }

    /**
     * Offers a registration reward when an invite code is present; the whole check sits in a try,
     * so any failure just skips the dialog.
     */
    private void initShareDialog() {
        try {
            // Returns early when GetDeviceId.isExist reports the device, so the offer appears only
            // for devices it does not report.
            if (GetDeviceId.isExist(activity))
                return;

            if (CommonUtils.isShareCode(activity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(MyUtil.TranslateChar("提示", activity));
                // Math.abs keeps the shown amount positive whatever sign the SKU price has: -50
                // and 50 both display 50.
                builder.setMessage(MyUtil.TranslateChar(String.format("恭喜您获得%d易币，现在注册可立刻获得！", Math.abs(SkuUtils.GetPriceBySKU("share_invite_sku", context))), this));
                builder.setPositiveButton(MyUtil.TranslateChar("确定", activity), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button only opens the login screen; no reward is granted in
                        // this method.
                        Intent intent = new Intent(activity, AcUserLogin.class);
                        startActivity(intent);
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置滑动速度
     *
     * @param duration
     */
    private void setViewPagerSpeed(int duration) {
        // Replaces the pager's private mScroller field by reflection with a FixedSpeedScroller, so
        // page changes animate linearly over the given duration. If the field is missing, the
        // exception is printed and the default scroller stays.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(this, new LinearInterpolator());
            field.set(vp_viewpager, scroller);
            // The duration is set on the same object just installed, so setting it after field.set
            // still takes effect.
            scroller.setmDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs for the launch intent from onCreate and for each later intent delivered to this
        // activity.
        super.onNewIntent(intent);

        // A dream answer is forwarded to AcNewDreamMain only for logged-in users; otherwise it is
        // dropped.
        AnswerModel answerModel = (AnswerModel) intent.getSerializableExtra("answerModel");
        if (answerModel != null && UserLocal.IsLogin(this)) {
            Intent dreamIntent = new Intent(this, AcNewDreamMain.class);
            dreamIntent.putExtra("answerModel", answerModel);
            startActivity(dreamIntent);
        }

        // 打开指定页面Fragment
        String fragmentString = intent.getStringExtra("fragment");
        if (fragmentString != null && !"".equals(fragmentString)) {

            // Posting defers the lookup to the main loop, so for the launch intent it runs after
            // onCreate has finished.
            vp_viewpager.post(new Runnable() {
                private int index;
                private BaseFragment fragment;

                @Override
                public void run() {
                    fragment = null;
                    index = -1;
                    // Matching is by full class name, and only the everyday page also tries an
                    // interstitial, in the everyday bucket; the indexes set in these branches are
                    // replaced by the lookup below.
                    if (fragmentString.equals(FrgPageFirst.class.getName())) {
                        index = 0;
                        fragment = pageFirst;
                    } else if (fragmentString.equals(MasterFragment.class.getName())) {
                        index = 1;
                        fragment = masterFragment;
                    } else if (fragmentString.equals(EverydayFragment.class.getName())) {
                        index = 2;
                        fragment = everydayFragment;
                        showInterstitial(true);
                    } else if (fragmentString.equals(KaiYunFragment.class.getName())) {
                        index = 3;
                        fragment = kaiYunFragment;
                    } else if (fragmentString.equals(VIPSettingFragment3.class.getName())) {
                        if (isAliUc) {
                            index = 3;
                        } else {
                            index = 4;
                        }
                        fragment = settingFragment;
                    }
                    // Pages that were not built shift the others, so the page is looked up.
                    index = fragments.indexOf(fragment);

                    // The page switch and the forwarded intent happen on a further loop pass; an
                    // unmatched name leaves fragment null, and the resulting exception is caught
                    // and printed.
                    vp_viewpager.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                vp_viewpager.setCurrentItem(index, false);
                                fragment.onNewIntent(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            // Without a target page the main-screen interstitial is tried, so a plain launch can
            // show one.
            showInterstitial(false);
        }

        String signExtra = intent.getStringExtra("sign");
        // Any non-empty "sign" extra opens SignAlertDialog, regardless of the page handling above.
        if (signExtra != null && !"".equals(signExtra)) {
            new SignAlertDialog(this).show();
        }
    }

    /**
     * True when MyUtil.isBDChannel holds and the stored "isOpenCheckVersion" flag is not true; the
     * KaiYun page and its tab are then both left out.
     */
    private boolean noShowKaiYun() {
        return MyUtil.isBDChannel() && (!((Boolean) MyDecisionUtil.getInstance(this).get("isOpenCheckVersion", false)));
    }

    private void initTab() {
        iv_indicator = findViewById(R.id.iv_indicator);
        ll_tab_group = findViewById(R.id.ll_tab_group);

        // Tabs are removed to mirror the pages skipped in initViewPager; the higher index goes
        // first so the later removals at index 1 cannot shift it.
        if (this.isAliUc || noShowKaiYun()) {
            ll_tab_group.removeViewAt(3);
        }

        if (!MyUtil.isShowAliUCPay()) {
            ll_tab_group.removeViewAt(1);
        }

        // Each removal at index 1 takes the child that has just slid into that slot, so three
        // calls drop three tabs in a row.
        if (isHW) {
            ll_tab_group.removeViewAt(1);
            ll_tab_group.removeViewAt(1);
            ll_tab_group.removeViewAt(1);
        }

        // Each listener gets the position after pruning, which is the pager item it selects.
        for (int i = 0; i < ll_tab_group.getChildCount(); i++) {
            ll_tab_group.getChildAt(i).setOnClickListener(new onTabClickListener(i));
        }

        // Posted so it runs after layout; the indicator gets an equal share of the screen width,
        // e.g. 1080 px over 5 tabs gives 216 px.
        iv_indicator.post(new Runnable() {
            @Override
            public void run() {

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_indicator.getLayoutParams();
                layoutParams.width = DisplayUtil.getDisplaySize(AcMain.this).width / ll_tab_group.getChildCount();
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                iv_indicator.setLayoutParams(layoutParams);
            }
        });

        // The first tab starts marked, matching the pager's initial item 0.
        setTabBackground((ViewGroup) ll_tab_group.getChildAt(0));
        ll_bottom = findViewById(R.id.ll_bottom);
    }

    private void showPrayMoveTips() {
        // The flag is cleared before the tip is shown, so a second call cannot show it again.
        if (PrayTabUtils.isFirstKaiYun()) {
            PrayTabUtils.setFirstKaiYun(false);
            DialogPrayTabMoveTips.getInstance().show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Maps a tab to its pager position and applies per-tab side effects that compare the clicked
     * id with the previously selected one.
     */
    private class onTabClickListener implements View.OnClickListener {
        private int index;

        onTabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            String eventName = null;
            switch (v.getId()) {
                case R.id.ll_home:
                    eventName = "tab_minglidaquan";
                    break;
                case R.id.ll_everyday:
                    // Clicking the everyday tab while already on it scrolls that page to the top.
                    if (selectedViewId == R.id.ll_everyday && everydayFragment != null)
                        everydayFragment.setTop();
                    eventName = "tab_meiriyunshi";
                    break;
                case R.id.ll_master:
                    if (!isHW) {
                        // The master page reloads only when entered straight from the everyday
                        // tab; on the HW channel no master page is built, so this is skipped.
                        if (selectedViewId == R.id.ll_everyday) {
                            masterFragment.reLoad();
                        }
                    }
                    eventName = "tab_dashijingpi";
                    break;
                case R.id.ll_shopping:
                    if (!isAliUc) {
                        // Entering the KaiYun tab from another tab may show the one-time tip;
                        // clicking it while already on it reloads the page.
                        if (selectedViewId != R.id.ll_shopping) {
                            showPrayMoveTips();
                        } else {
                            kaiYunFragment.reLoad();
                        }
                    }
                    eventName = "tab_kaiyunzhinan";
                    break;
                case R.id.ll_setting:
                    eventName = "tab_shezhi";
                    break;
            }
            // Stored after the switch so the checks above see the previous tab.
            selectedViewId = v.getId();
            vp_viewpager.setCurrentItem(index, false);


            try {
                // Analytics failures are swallowed so they cannot block tab switching.
                MobclickAgent.onEventValue(AcMain.this, eventName, null, 1);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Re-enables the second child of every tab, then disables it on the given tab, so exactly one
     * tab is marked at a time.
     */
    private void setTabBackground(ViewGroup group) {
        for (int i = 0; i < ll_tab_group.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) ll_tab_group.getChildAt(i);
            tabView.getChildAt(1).setEnabled(true);
        }
        group.getChildAt(1).setEnabled(false);
    }

    private TextView tv_tab_main;
    private ImageView img_tab_main;

    private void initViewPager() {
        tv_tab_main = findViewById(R.id.tv_tab_main);
        img_tab_main = findViewById(R.id.img_tab_main);
        // On the HW channel the first tab gets a different label and icon.
        if (isHW) {
            tv_tab_main.setText("首页");
            img_tab_main.setImageResource(R.drawable.tab_ic_numerology_hw);
        }
        vp_viewpager = findViewById(R.id.vp_viewpager);
        vp_viewpager.setNoScroll(true);
        fragments = new ArrayList<>();

        // Pages are added in tab order: first page, master, everyday, KaiYun, settings; the first
        // page and the settings page are always added.
        fragments.add(pageFirst = new FrgPageFirst());

        if (!isHW && MyUtil.isShowAliUCPay())
            fragments.add(masterFragment = new MasterFragment());

        if (!isHW)
            fragments.add(everydayFragment = new EverydayFragment());

        if (!isAliUc && !noShowKaiYun()) {
            if (!isHW) {
                fragments.add(kaiYunFragment = new KaiYunFragment());
                // Only the KaiYun page receives the bottom-bar listener, so only it can slide the
                // bar while scrolling.
                kaiYunFragment.setOnMainBottomListener(onMainBottomListener);
            }
        }

        fragments.add(settingFragment = new VIPSettingFragment3());

        // A limit equal to the page count keeps every page alive when switching.
        vp_viewpager.setOffscreenPageLimit(fragments.size());
        vp_viewpager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        vp_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                iv_indicator.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_indicator.getLayoutParams();
                        // The indicator tracks the scroll: position 1 with offset 0.5 and a 216 px
                        // indicator gives a left margin of 324 px.
                        layoutParams.leftMargin = (int) ((position + positionOffset) * iv_indicator.getWidth());
                        iv_indicator.setLayoutParams(layoutParams);
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
                setTabBackground((ViewGroup) ll_tab_group.getChildAt(position));
                try {
                    // Integer.MAX_VALUE with show true fully reveals the bar on each page change:
                    // for a hidden 150 px bar, -(150 - offset) is far above 0 and is clamped to 0.
                    // A bar already shown is left alone.
                    onMainBottomListener.onBottomOffset(Integer.MAX_VALUE, true);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page gets the key first and can consume it.
        if (fragments.get(vp_viewpager.getCurrentItem()).onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bottom.getLayoutParams();
            // A back press while the bottom bar is not fully shown restores the bar and is
            // consumed instead of counting toward exit.
            if (layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0;
                ll_bottom.setLayoutParams(layoutParams);
                return true;
            }

            // Exit needs two back presses within 2000 ms: a press at 10000 ms shows the hint; one
            // at 11500 ms falls through to default back handling, while one at 12500 ms shows the
            // hint again.
            if (System.currentTimeMillis() - time > 2000) {
                time = System.currentTimeMillis();

                Toast.makeText(this, MyUtil.TranslateChar("再按一次退出", this), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                // Before the default handling closes the activity, the time is saved and analytics
                // are told the process is ending.
                OnLineUtils.getInstance(this).setTaobaoTime();
                // 统计
                MobclickAgent.onKillProcess(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK first so its login and share flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestLogin && resultCode == RESULT_OK) {
            // Missing extras default to true, so a login result without them shows no prompt; the
            // plain bind prompt takes priority over the platform one.
            boolean isBindPhone = data.getBooleanExtra("isBindPhone", true);
            boolean isBindPhonePlatform = data.getBooleanExtra("isBindPhonePlatform", true);
            if (!isBindPhone) {
                showBindPhone(false);
            } else if (!isBindPhonePlatform) {
                showBindPhone(true);
            }
        }
    }


    /**
     * Receives string events on the main thread whatever thread posted them; unrecognised strings
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBindPhone(String event) {
        if (event.equals("BindPhonePlatform")) {
            showBindPhone(true);
        } else if (event.equals("BindPhone")) {
            showBindPhone(false);
        } else if (event.equals("install_app")) {
            // The install prompt cannot be dismissed by tapping outside; the positive button sends
            // an explicit broadcast to UpdateAppReceiver in this package, and the negative one
            // only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle("下载完成");
            builder.setCancelable(false);
            builder.setMessage("新版本已经下载完成，是否现在安装？");
            builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), "predictor.download.UpdateAppReceiver"));
                    intent.setAction("app_update.broadcast");
                    sendBroadcast(intent);
                }
            });
            builder.setNegativeButton("稍后", null);
            builder.create().show();
        }
    }

    /**
     * isRegister true selects the text congratulating a new registration; in both cases the
     * positive button opens AcBindPhone and the negative one only dismisses.
     */
    private void showBindPhone(boolean isRegister) {
        String msg;
        if (isRegister) {
            msg = "恭喜您注册成功！为保证账号安全，您现在绑定手机号码即可获得100易币！";
        } else {
            msg = "为了更方便使用灵占APP，现在绑定手机号即可获得100易币！绑定后可通过手机号直接登录。";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setPositiveButton("绑定手机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(AcMain.this, AcBindPhone.class));
            }
        });
        builder.setNegativeButton("跳过", null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK for this activity; the EventBus unregister below pairs with the
        // register in onCreate so no events reach a destroyed screen.
        UMShareAPI.get(this).release();

        // 注销EventBus对象
        EventBus.getDefault().unregister(this);
    }


    /**
     * Moves the bottom bar through its bottom margin: 0 is fully shown, minus its height is fully
     * hidden, and values between are partly hidden.
     */
    private KaiYunFragment.OnMainBottomListener onMainBottomListener = new KaiYunFragment.OnMainBottomListener() {
        @Override
        public boolean onBottomOffset(final float offset, boolean show) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bottom.getLayoutParams();
            boolean isLegal = true;
            if (show) {
                if (layoutParams.bottomMargin != 0) {
                    // Revealing counts back from the hidden end: a 150 px bar at -150 with offset
                    // 60 becomes -90, and any positive result is clamped to 0.
                    layoutParams.bottomMargin = (int) (0 - (ll_bottom.getHeight() - offset));
                    if (layoutParams.bottomMargin > 0)
                        layoutParams.bottomMargin = 0;
                } else {
                    isLegal = false;
                }
            } else if (layoutParams.bottomMargin != -ll_bottom.getHeight()) {
                // Hiding uses the offset directly: offset 60 gives -60, and offset 200 is clamped
                // to -150 for a 150 px bar.
                layoutParams.bottomMargin = (int) (0 - offset);
                if (layoutParams.bottomMargin < -ll_bottom.getHeight())
                    layoutParams.bottomMargin = -ll_bottom.getHeight();
            } else
                isLegal = false;
            if (isLegal)
                ll_bottom.setLayoutParams(layoutParams);
            return isLegal;
        }

        @Override
        public void autoShow() {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bottom.getLayoutParams();
            // Animates the margin to 0 with a duration of one millisecond per hidden pixel, e.g.
            // 90 ms from -90; from 0 the duration is 0.
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.bottomMargin, 0)
                    .setDuration(-layoutParams.bottomMargin);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The same layout params object is changed on each frame and reapplied so the
                    // bar redraws.
                    layoutParams.bottomMargin = (int) animation.getAnimatedValue();
                    ll_bottom.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        }

        @Override
        public void autoHide() {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bottom.getLayoutParams();
            // The duration equals the distance to the hidden end, e.g. a 150 px bar at -30 takes
            // 120 ms.
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.bottomMargin, -ll_bottom.getHeight())
                    .setDuration(Math.abs(-ll_bottom.getHeight() - layoutParams.bottomMargin));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.bottomMargin = (int) animation.getAnimatedValue();
                    ll_bottom.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        }
    };

}
