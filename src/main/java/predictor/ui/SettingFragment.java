/*
 * Builds the settings tab, showing the user's login header, coin balance, account actions,
 * recommended downloads, update, feedback and share entries. Once the view exists, onViewCreated
 * calls initTitle and then initView; both look up views through mainView, and every clickable row
 * is wired to the single onClickListener, which dispatches on the view id. Each onResume redraws
 * the login header and starts a background fetch of the coin count, so changes made on screens
 * opened from here appear when the user comes back.
 */
package predictor.ui;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Date;
import java.util.concurrent.Executors;

import predictor.R;
import predictor.download.DownloadApkService;
import predictor.money.MoneyServer;
import predictor.ui.share.AcShareDialog;
import predictor.ui.sign.AcSign;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.util.DisplayUtil;
import predictor.util.ImageUtil;
import predictor.util.MyUtil;
import predictor.util.UpdateUtil;
import predictor.utilies.Utilities;

public class SettingFragment extends BaseFragment {
    private View mainView;
    private FrameLayout fl_title;
    private LinearLayout ll_sign;

    private ImageView img;
    private LinearLayout ll_notLogin;
    private LinearLayout ll_hasLogin;
    private ImageView iv_portrait;
    private TextView tv_username;
    private LinearLayout ll_money;
    private TextView tv_money;//铜板数
    private LinearLayout ll_getMoney;//赚铜板
    private LinearLayout ll_pay;//充值
    private LinearLayout ll_goodComment;//好评
    private LinearLayout ll_about;//关于
    private LinearLayout ll_protocol;//用户协议
    private LinearLayout ll_qq;//qq群
    private LinearLayout ll_jili;//吉历
    private LinearLayout ll_name;//起名
    private LinearLayout ll_buddha;//佛曰
    private TextView tv_version;
    private LinearLayout ll_update;//更新
    private LinearLayout ll_money_layout;
    private LinearLayout ll_feedback;
    /**
     * Shared by the login and user-detail launches; the header is redrawn by onResume whenever the
     * fragment comes back to the foreground.
     */
    private static final int userInfoRequestCode = 1;
    private LinearLayout ll_protocol_layout;//用户协议
    private LinearLayout ll_share;//分享给好友

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_main_fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mainView must be assigned before initTitle and initView run, because both find their
        // views through it.
        super.onViewCreated(view, savedInstanceState);
        mainView = view;
        initTitle();
        initView();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 加入沉浸式
     */
    private void initTitle() {
        fl_title = (FrameLayout) mainView.findViewById(R.id.fl_title);
        // In immersive mode the title bar sits under the status bar, so it is grown by the status
        // bar height. For example, with a 72 px status bar a 144 px title becomes 216 px.
        if (BaseActivity.isImmersive) {
            int statusHeight = DisplayUtil.getStatusHeight(mActivity);
            ViewGroup.LayoutParams layoutParams = fl_title.getLayoutParams();
            layoutParams.height += statusHeight;
            fl_title.setLayoutParams(layoutParams);
            // Top padding grows by the same amount as the height, so the title content keeps its
            // original space and is pushed below the status bar.
            fl_title.setPadding(fl_title.getPaddingLeft(), fl_title.getPaddingTop() + statusHeight, fl_title.getPaddingRight(), fl_title.getPaddingBottom());
        }
        ll_sign = (LinearLayout) mainView.findViewById(R.id.ll_sign);
        ll_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AcSign.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Any row added to the layout needs both a setOnClickListener call here and a matching case in
     * onClickListener, since dispatch is by view id.
     */
    private void initView() {
        img = (ImageView) mainView.findViewById(R.id.img);
        ll_notLogin = (LinearLayout) mainView.findViewById(R.id.ll_notLogin);
        ll_hasLogin = (LinearLayout) mainView.findViewById(R.id.ll_hasLogin);
        iv_portrait = (ImageView) mainView.findViewById(R.id.iv_portrait);
        tv_username = (TextView) mainView.findViewById(R.id.tv_username);
        ll_notLogin.setOnClickListener(onClickListener);
        ll_hasLogin.setOnClickListener(onClickListener);

        ll_money = (LinearLayout) mainView.findViewById(R.id.ll_money);
        tv_money = (TextView) mainView.findViewById(R.id.tv_money);
        ll_money.setOnClickListener(onClickListener);

        ll_getMoney = (LinearLayout) mainView.findViewById(R.id.ll_getMoney);
        ll_getMoney.setOnClickListener(onClickListener);

        ll_pay = (LinearLayout) mainView.findViewById(R.id.ll_pay);
        ll_pay.setOnClickListener(onClickListener);

        ll_goodComment = (LinearLayout) mainView.findViewById(R.id.ll_goodComment);
        ll_goodComment.setOnClickListener(onClickListener);

        ll_about = (LinearLayout) mainView.findViewById(R.id.ll_about);
        ll_about.setOnClickListener(onClickListener);

        ll_protocol = (LinearLayout) mainView.findViewById(R.id.ll_protocol);
        ll_protocol.setOnClickListener(onClickListener);

        ll_qq = (LinearLayout) mainView.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(onClickListener);

        ll_jili = (LinearLayout) mainView.findViewById(R.id.ll_jili);
        ll_jili.setOnClickListener(onClickListener);

        ll_name = (LinearLayout) mainView.findViewById(R.id.ll_name);
        ll_name.setOnClickListener(onClickListener);

        ll_buddha = (LinearLayout) mainView.findViewById(R.id.ll_buddha);
        ll_buddha.setOnClickListener(onClickListener);

        tv_version = (TextView) mainView.findViewById(R.id.tv_version);
        tv_version.setText("当前版本" + Utilities.GetVersionName(mActivity));
        ll_update = (LinearLayout) mainView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(onClickListener);

        ll_feedback = (LinearLayout) mainView.findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(onClickListener);

        ll_money_layout = (LinearLayout) mainView.findViewById(R.id.ll_money_layout);
        ll_protocol_layout = (LinearLayout) mainView.findViewById(R.id.ll_protocol_layout);
        // The protocol section is always hidden here, even though its ll_protocol row still gets a
        // listener.
        ll_protocol_layout.setVisibility(View.GONE);
        ll_share = (LinearLayout) mainView.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(onClickListener);

        // The constant is on the left of equals, so a null channel keeps the recommended-apps
        // section visible instead of throwing.
        if ("VIVO".equals(MyUtil.getUmengChannel(getContext()))) {
            //如果是vivo渠道，隐藏推荐应用
            mainView.findViewById(R.id.ll_recommend).setVisibility(View.GONE);
        }
    }


    /**
     * 复制文本
     */
    private void copy(String text, Context context) {
        // Any failure, including a missing clipboard service, is caught and reported in a toast
        // carrying the exception message instead of crashing the screen.
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
            // ClipData only exists from API 11, so older devices fall back to the deprecated
            // setText. The text is also used as the clip label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipData clipData = ClipData.newPlainText(text, text);
                clip.setPrimaryClip(clipData);
            } else {
                clip.setText(text);
            }
            Toast.makeText(mActivity, "复制成功！", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "复制失败！\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles between the logged-out and logged-in header rows. When the user is logged out, the
     * coin text is blanked so a previous account's balance is not left on screen.
     */
    private void refreshUserInfo() {
        boolean isLogin = UserLocal.IsLogin(mActivity);
        ll_notLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        ll_hasLogin.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            UserInfo userInfo = UserLocal.ReadUser(mActivity);
            // A null or empty nickname falls back to the account name, so the header never shows a
            // blank name for a logged-in user.
            if (userInfo.NickName == null || userInfo.NickName.equals("")) {
                tv_username.setText(userInfo.User);
            } else {
                tv_username.setText(userInfo.NickName);
            }
            ImageUtil.loadImageHeadAsync(userInfo.PortraitUrl,iv_portrait);
        } else {
            tv_money.setText("");
        }
    }

    /**
     * Does nothing when the user is logged out. The user record is read on the main thread, while
     * the server call runs in doInBackground and the result is applied in onPostExecute on the
     * main thread.
     */
    private void refreshMoney() {
        if (UserLocal.IsLogin(mActivity)) {
            final UserInfo userInfo = UserLocal.ReadUser(mActivity);
            AsyncTask<UserInfo, Void, Integer> asyncTask = new AsyncTask<UserInfo, Void, Integer>() {
                @Override
                protected Integer doInBackground(UserInfo... params) {
                    // -1 marks failure. It stays -1 if the server call throws, and onPostExecute
                    // then blanks the text. A returned balance of 250 is shown as "250".
                    int result = -1;
                    try {
                        Date time = new Date();
                        // The same Date instance is passed as both time bounds, and only the money
                        // field of the response is used.
                        result = MoneyServer.
                                GetUserHistoryInfo(0, params[0].User, false, 0, -1, time, time, mActivity).money;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer money) {
                    super.onPostExecute(money);
                    if (money == -1) {
                        tv_money.setText("");
                    } else {
                        tv_money.setText(money + "");
                    }
                }
            };
            // From API 11 the task runs on its own executor rather than the default serial one, so
            // it does not wait behind other AsyncTasks; older versions only have execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), userInfo);
            } else {
                asyncTask.execute(userInfo);
            }
        }
    }

    /**
     * Copied to the clipboard when the QQ row is tapped.
     */
    private final String QQ = "123456789";

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Login and user detail are started for a result with userInfoRequestCode; every other
            // row uses plain startActivity or a helper call.
            switch (v.getId()) {
                case R.id.ll_notLogin:
                    startActivityForResult(new Intent(getContext(), AcUserLogin.class), userInfoRequestCode);
                    break;
                case R.id.ll_hasLogin:
                    startActivityForResult(new Intent(getContext(), AcUserDetailNew.class), userInfoRequestCode);
                    break;
                case R.id.ll_money:
                    startActivity(new Intent(getContext(), AcMoneyHistory.class));
                    break;
                case R.id.ll_getMoney:
                    startActivity(new Intent(mActivity, AcEarnList.class));
                    break;
                case R.id.ll_pay:
                    startActivity(new Intent(getContext(), AcRechargeNew.class));
                    break;
                case R.id.ll_goodComment:
                    // If no installed app handles the market scheme, startActivity throws, and the
                    // catch turns that into a toast instead of a crash.
                    try {
                        //打开应用市场评分，没有市场应用时提示
                        Uri marketUri = Uri.parse("market://details?id=" + getContext().getPackageName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        startActivity(marketIntent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "您手机上没有安装市场应用,无法评分", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.ll_about:
                    Intent intent = new Intent(getContext(), AcAbout.class);
                    // A value above KITKAT_WATCH means API 21 or later, where scene transitions
                    // exist. The img view is animated into the about screen under the
                    // shared-element name "transitionImg", which the target screen must also use.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                                mActivity, img, "transitionImg").toBundle());
                    } else {
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_protocol:
                    ProtocolView.openUrl(getContext());
                    break;
                case R.id.ll_qq:
                    copy(QQ, mActivity);
                    break;
                case R.id.ll_jili:
                    // The three download rows call DownloadApkService.run with the same argument
                    // shape. Only the texts, the URL string resource, the numeric string and the
                    // final package name differ.
                    DownloadApkService.run(mActivity, "提示", "是否下载吉历", "正在下载吉历...", "吉历",
                            getResources().getString(R.string.setting_recommend_jili_url), "2131232916", "predictor.calendar");
                    break;
                case R.id.ll_name:
                    DownloadApkService.run(mActivity, "提示", "是否下载起名", "正在下载起名...", "起名",
                            getResources().getString(R.string.setting_recommend_name_url), "2131232935", "predictor.namer");
                    break;
                case R.id.ll_buddha:
                    DownloadApkService.run(mActivity, "提示", "是否下载佛曰", "正在下载佛曰...", "佛曰",
                            getResources().getString(R.string.setting_recommend_buddha_url), "2131232912", "predictor.buddha");
                    break;
                case R.id.ll_update:
                    // The instance is not kept, so whatever the update check does happens during
                    // construction.
                    new UpdateUtil(getContext(), false);
                    break;
                case R.id.ll_feedback:
                    FeedbackAPI.openFeedbackActivity();
                    break;
                case R.id.ll_share:
                    Intent shareIntent = new Intent("action_web");
                    shareIntent.setClass(getContext(), AcShareDialog.class);
                    // The bitmap is handed over through a static field on AcShareDialog rather
                    // than the intent, so it must be set before startActivity.
                    AcShareDialog.srcBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_rectangle);
                    shareIntent.putExtra("intent_url", "http://t.cn/RXPldyF");
                    shareIntent.putExtra("intent_title",
                            MyUtil.TranslateChar("灵占天下", getContext()));
                    shareIntent.putExtra("intent_text", MyUtil
                            .TranslateChar("我使用了灵占天下这个APP来算我的财运和婚恋，全部免费，感觉特别准！推荐大家下载！ http://t.cn/RXPldyF", getContext()));
                    // An extra keyed "intent_text" plus the platform enum name gives that one
                    // platform its own share text; the other targets use the plain "intent_text".
                    shareIntent.putExtra("intent_text" + SHARE_MEDIA.SINA.name(), MyUtil
                            .TranslateChar("我正在使用#灵占天下#这个APP来算命，算婚姻算财运，全免费，感觉超准的！推荐大家下载！@灵占天下 ", getContext()));
                    startActivity(shareIntent);
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key events unconsumed by this fragment.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so returning from login, user detail or recharge
        // shows the current name and balance.
        refreshUserInfo();
        refreshMoney();
    }
}
