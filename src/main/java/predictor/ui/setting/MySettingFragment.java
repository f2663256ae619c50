/*
 * Runs the "my settings" tab: a header showing login state, name, avatar and coin balance, above a
 * list of LSettingItem rows that each open a feature. onCreateView inflates the layout and binds
 * the fields; onViewCreated then calls init(), which fills the rows from resources and online
 * parameters and adjusts the title for immersive mode. onResume re-reads the login state and
 * fetches the balance on a background task, so the header updates after returning from other
 * screens. Every bound click goes to onViewClicked, which picks an action by view id; the qq field
 * written in init() is the value copied when that row is tapped.
 */
package predictor.ui.setting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Date;
import java.util.concurrent.Executors;

import predictor.download.DownloadApkService;
import predictor.money.MoneyServer;
import predictor.ui.AcAbout;
import predictor.ui.AcEarnList;
import predictor.ui.AcMoneyHistory;
import predictor.ui.AcRechargeNew;
import predictor.ui.AcUserDetailNew;
import predictor.ui.AcUserLogin;
import predictor.ui.BaseActivity;
import predictor.ui.BaseFragment;
import predictor.ui.ProtocolView;
import predictor.ui.R;
import predictor.ui.online.OnLineUtils;
import predictor.ui.share.AcShareDialog;
import predictor.ui.sign.AcSign;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.util.DisplayUtil;
import predictor.util.ImageUtil;
import predictor.util.MyUtil;
import predictor.util.UpdateUtil;
import predictor.utilies.Utilities;

public class MySettingFragment extends BaseFragment {

    @BindView(R.id.home_setting_title)
    ImageView homeSettingTitle;
    @BindView(R.id.check_upd)
    LSettingItem checkUpd;
    @BindView(R.id.enter_qq)
    LSettingItem enterQq;
    @BindView(R.id.enter_protocol)
    LSettingItem enterProtocol;
    @BindView(R.id.downed_jl)
    LSettingItem downedJl;
    @BindView(R.id.downed_qm)
    LSettingItem downedQm;
    @BindView(R.id.downed_fy)
    LSettingItem downedFy;
    /**
     * get_money, get_pay and get_sign are the three coin-related rows; each opens its own
     * activity.
     */
    @BindView(R.id.get_money)
    LSettingItem getMoney;
    @BindView(R.id.get_pay)
    LSettingItem getPay;
    @BindView(R.id.get_sign)
    LSettingItem getSign;
    @BindView(R.id.feedback)
    LSettingItem feedback;
    @BindView(R.id.good_talk)
    LSettingItem goodTalk;
    @BindView(R.id.about)
    LSettingItem about;

    @BindView(R.id.share)
    LSettingItem share;

    @BindView(R.id.ll_1)
    View ll1;
    @BindView(R.id.ll_2)
    View ll2;

    @BindView(R.id.my_setting_icon_img)
    ImageView mySettingIconImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_money)
    TextView userMoney;
    /**
     * Shown only when logged out, and tapping it always opens the login screen.
     */
    @BindView(R.id.my_setting_no_login_img)
    TextView mySettingNoLoginImg;//未登录
    @BindView(R.id.my_setting_has_login_layout)
    LinearLayout mySettingHasLoginLayout;//已登录

    /**
     * Filled with the balance by refreshMoney; a balance of 120 shows as "易币：120".
     */
    private String moneyFormat = "易币：%d";

    /**
     * Set once in init() from the online parameter, then used for the QQ row title and by the copy
     * action.
     */
    private String qq;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.my_setting_frg_view, container, false);
        // Binding has to happen here, before onViewCreated, because init() dereferences the bound
        // fields.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so the header reflects logins, profile edits or recharges done
        // in other activities.
        refreshUserInfo();
        refreshMoney();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Grows the title image by the status bar height and moves its content down by the same
     * amount; with a 48px title and a 24px status bar it becomes 72px tall with 24px more top
     * padding. It adds to the current values, so it must run only once per view, as init() does.
     */
    private void setImmerse() {
        if (BaseActivity.isImmersive) {
            //获取状态栏高度
            int statusHeight = DisplayUtil.getStatusHeight(mActivity);
            //设置标题布局的高度
            ViewGroup.LayoutParams para = homeSettingTitle.getLayoutParams();
            para.height = para.height + statusHeight;
            homeSettingTitle.setLayoutParams(para);
            //将标题布局的内容向下移动一个状态栏的高度，避免和状态栏重叠
            homeSettingTitle.setPadding(
                    homeSettingTitle.getPaddingLeft(),
                    homeSettingTitle.getPaddingTop() + statusHeight,
                    homeSettingTitle.getPaddingRight(), homeSettingTitle.getPaddingBottom());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed, so the host handles it.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Exactly one of the two header variants is visible, chosen by the stored login flag.
        boolean isLogin = UserLocal.IsLogin(mActivity);
        mySettingNoLoginImg.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mySettingHasLoginLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            UserInfo userInfo = UserLocal.ReadUser(mActivity);
            // Falls back to the account name when the nickname is null or empty.
            if (userInfo.NickName == null || userInfo.NickName.equals("")) {
                userName.setText(userInfo.User);
            } else {
                userName.setText(userInfo.NickName);
            }
            //设置用户头像
            ImageUtil.loadImageHeadAsync(userInfo.PortraitUrl, mySettingIconImg);

        } else {
            // Clears the balance so a previously logged-in user's amount is not left on screen.
            userMoney.setText("");
            Glide.with(mActivity).load(R.drawable.my_setting_user).into(mySettingIconImg);
        }

    }

    /**
     * 刷新用户易币
     */
    private void refreshMoney() {
        if (UserLocal.IsLogin(mActivity)) {
            UserInfo userInfo = UserLocal.ReadUser(mActivity);
            // The balance comes from a server call, so it runs on a background executor, and the
            // result is applied to the view in onPostExecute on the main thread.
            new AsyncTask<UserInfo, Void, Integer>() {
                @Override
                protected Integer doInBackground(UserInfo... users) {
                    // -1 marks failure; it is returned when the call throws.
                    int money = -1;
                    try {
                        Date now = new Date();
                        // Passes the same instant as both time arguments and reads only the money
                        // field of the result.
                        money = MoneyServer.GetUserHistoryInfo(
                                0, users[0].User, false, 0, -1, now, now, mActivity).money;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return money;
                }

                @Override
                protected void onPostExecute(Integer money) {
                    super.onPostExecute(money);
                    try {
                        // On failure the old text stays as it is instead of showing -1.
                        if (money != -1) {
                            userMoney.setText(String.format(moneyFormat, money));
                        }
                    } catch (Exception e) {
                    }

                }
            }.executeOnExecutor(Executors.newCachedThreadPool(), userInfo);
        }
    }


    /**
     * 初始化控件、数据
     */
    private void init() {
        // A blank online value is replaced by a fixed default number, so the QQ row always has
        // something to show and copy.
        qq = OnLineUtils.getInstance(mActivity).getValueByKey("QQGroupNumber");
        if (qq.equalsIgnoreCase("")) {
            qq = "123456789";
        }
        String version = "当前版本" + Utilities.GetVersionName(mActivity);
        // The update row shows the installed version name as its right-hand text, e.g. "当前版本"
        // followed by the version name.
        checkUpd.setResData(mActivity, 2, getResources().getColor(R.color.colorPrimary), R.drawable.my_setting_check_upd, "检查更新", version);
        // The row title is the my_setting_qq string with the group number inserted through
        // String.format.
        enterQq.setResData(mActivity, 2, 0, R.drawable.my_setting_enterq, String.format(getResources().getString(R.string.my_setting_qq), qq), getResources().getString(R.string.my_setting_qq_copy));
        enterProtocol.setResData(mActivity, 2, 0, R.drawable.my_setting_enter_protocol, getResources().getString(R.string.setting_protocol), null);
        downedJl.setResData(mActivity, 2, 0, R.drawable.my_setting_view_jl, getResources().getString(R.string.my_setting_downed_jl), getResources().getString(R.string.my_setting_downed_jl_more));
        downedQm.setResData(mActivity, 2, 0, R.drawable.my_setting_view_qm, getResources().getString(R.string.my_setting_downed_qm), getResources().getString(R.string.my_setting_downed_qm_more));
        downedFy.setResData(mActivity, 2, 0, R.drawable.my_setting_view_fy, getResources().getString(R.string.my_setting_downed_fy), getResources().getString(R.string.my_setting_downed_fy_more));

        getMoney.setResData(mActivity, 0, 0, R.drawable.my_setting_get, getResources().getString(R.string.my_setting_money_get), null);
        getPay.setResData(mActivity, 0, 0, R.drawable.my_setting_pay, getResources().getString(R.string.my_setting_money_pay), null);
        getSign.setResData(mActivity, 0, 0, R.drawable.my_setting_sign, getResources().getString(R.string.my_setting_money_sign), null);
        feedback.setResData(mActivity, 1, 0, R.drawable.my_setting_feed, getResources().getString(R.string.my_setting_money_feedback), null);
        goodTalk.setResData(mActivity, 1, 0, R.drawable.my_setting_talk, getResources().getString(R.string.my_setting_money_talk), null);
        about.setResData(mActivity, 1, 0, R.drawable.my_setting_about, getResources().getString(R.string.my_setting_money_about), null);

        // Hides the share row unless the online parameter "OpenShare" equals "true", ignoring
        // case; the row is still filled in below.
        if (!OnLineUtils.getInstance(mActivity).getValueByKey("OpenShare").equalsIgnoreCase("true")) {
            //在线参数控制的分享开关
            share.setVisibility(View.GONE);
        }
        share.setResData(mActivity, 1, 0, R.drawable.my_setting_share, getResources().getString(R.string.my_setting_money_share), null);

        setImmerse();

        /*
        * 小米渠道隐藏推荐应用
        * */
        if (MyUtil.getUmengChannel(getContext()).equalsIgnoreCase("Xiaomi")) {
            downedJl.setVisibility(View.GONE);
            downedQm.setVisibility(View.GONE);
            downedFy.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
        }
    }

    /**
     * Only the ids listed here reach this method, so a case whose id is not in the list would
     * never run.
     */
    @OnClick({R.id.check_upd, R.id.downed_jl, R.id.downed_qm, R.id.downed_fy, R.id.enter_protocol,
            R.id.get_money, R.id.get_pay, R.id.get_sign, R.id.feedback, R.id.enter_qq, R.id.good_talk,
            R.id.my_setting_icon_img, R.id.about, R.id.share, R.id.user_money, R.id.my_setting_no_login_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /*检测更新*/
            case R.id.check_upd:
                // The update check is started just by creating UpdateUtil; the instance is not
                // kept.
                new UpdateUtil(getContext(), false);
                break;
            case R.id.downed_jl:
                // Each download row passes its dialog title, prompt, progress text, app name, a
                // download URL from resources, a numeric string and the target package name.
                DownloadApkService.run(mActivity, "提示", "是否下载吉历", "正在下载吉历...", "吉历",
                        getResources().getString(R.string.setting_recommend_jili_url), "2131232916", "predictor.calendar");
                break;
            case R.id.downed_qm:
                DownloadApkService.run(mActivity, "提示", "是否下载起名", "正在下载起名...", "起名",
                        getResources().getString(R.string.setting_recommend_name_url), "2131232935", "predictor.namer");
                break;
            case R.id.downed_fy:
                DownloadApkService.run(mActivity, "提示", "是否下载佛曰", "正在下载佛曰...", "佛曰",
                        getResources().getString(R.string.setting_recommend_buddha_url), "2131232912", "predictor.buddha");
                break;
            case R.id.enter_protocol:
                ProtocolView.openUrl(getContext());
                break;
            case R.id.feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.enter_qq://copy
                // Copies the same qq value that init() put into the row title.
                Util.copy(qq, mActivity);
                break;
            case R.id.get_money:
                startActivity(new Intent(mActivity, AcEarnList.class));
                break;
            case R.id.get_sign:
                Intent it = new Intent(mActivity, AcSign.class);
                startActivity(it);
                break;
            case R.id.get_pay:
                startActivity(new Intent(getContext(), AcRechargeNew.class));
                break;
            case R.id.good_talk:
                // Asks the app market to show this package; if no app can handle the market URI,
                // startActivity throws and a toast is shown instead.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "您手机上没有安装市场应用,无法评分", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.about:
                startActivity(new Intent(mActivity, AcAbout.class));
                break;
            case R.id.share:
                // The share dialog takes its image from the static srcBitmap field, so that field
                // must be set before startActivity; the text, title and link travel as extras.
                Intent intent = new Intent("action_web");
                intent.setClass(getContext(), AcShareDialog.class);
                AcShareDialog.srcBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_rectangle);
                intent.putExtra("intent_url", "http://t.cn/RXPldyF");
                intent.putExtra("intent_title", MyUtil.TranslateChar("灵占天下", getContext()));
                intent.putExtra("intent_text", MyUtil.TranslateChar("我使用了灵占天下这个APP来算我的财运和婚恋，全部免费，感觉特别准！推荐大家下载！ http://t.cn/RXPldyF", getContext()));
                // A separate text for Sina is stored under "intent_text" with the SINA name
                // appended.
                intent.putExtra("intent_text" + SHARE_MEDIA.SINA.name(), MyUtil.TranslateChar("我正在使用#灵占天下#这个APP来算命，算婚姻算财运，全免费，感觉超准的！推荐大家下载！@灵占天下 ", getContext()));
                startActivity(intent);
                break;
            case R.id.user_money:
                startActivity(new Intent(getContext(), AcMoneyHistory.class));
                break;
            case R.id.my_setting_icon_img://头像图标
                //俩种情况，已登录与未登录
                //已登录->进入个人信息页
                //未登录->进入登陆页面
                if (UserLocal.IsLogin(mActivity)) {
                    startActivity(new Intent(getContext(), AcUserDetailNew.class));
                } else {
                    startActivity(new Intent(getContext(), AcUserLogin.class));
                }
                break;
            case R.id.my_setting_no_login_img://未登录
                startActivity(new Intent(getContext(), AcUserLogin.class));
                break;
            default:
                break;
        }

    }

}
