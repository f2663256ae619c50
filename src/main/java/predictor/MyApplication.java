/*
 * Sets up the application process and keeps a few app-wide helpers. onCreate does only the setup
 * that runs before any user consent: it stores the singleton, sets a StrictMode VM policy, loads
 * the translation dictionary and pre-initialises UMConfigure. needAgreeInit must be called
 * afterwards to start analytics, feedback, the alarm, sharing, the customer-service chat and the
 * ad SDKs, choosing keys by package name. The class also caches the user name and password from
 * default SharedPreferences. Its static helpers merge a message sender, fetched through
 * LoveMatchServer, into the local lists that LoveMatchLocal stores under the CHAT and NORMAL
 * selectors.
 */
package predictor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.common.QueuedWork;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.love.LoveMatchServer;
import predictor.service.Alarm;
import predictor.ui.R;
import predictor.ui.kefu.KefuUtils;
import predictor.ui.kefu.Preferences;
import predictor.ui.lovematch.LoveUtil;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.user.UserUtils;
import predictor.util.MyUtil;
import predictor.utilies.Translation;

public class MyApplication extends MultiDexApplication
{
    public static final int notifyIDEasemob = 1271;
    /**
     * Key in the default SharedPreferences; setUserName writes it and getUserName reads it.
     */
    public final String PREF_USERNAME = "username";
    public static String currentUserNick = "";
    public static boolean isShowLoginD = true, isShowVIP = false;
    public static final boolean IsAppFree = false;
    public static final String IMNumber = "YOUR_KEFU_IM_NUMBER";

    /**
     * Lazily filled caches of the stored credentials; null means the stored value has not been
     * read yet, or is absent.
     */
    private String userName = null;
    private String password = null;
    private static final String PREF_PWD = "pwd";
    /**
     * Passed to LoveMatchLocal to choose which stored list is read or written; addBlackList and
     * AddSenderToMatchList both write to the NORMAL list.
     */
    private static final int CHAT = 2, NORMAL = 3;//normal是黑名单
    /**
     * Assigned in onCreate, so getInstance returns null if called before the application object is
     * created.
     */
    private static MyApplication instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Runs before consent; initTranslation only prints a failure, so startup continues without
        // the dictionary.
        initTranslation();

        // Only pre-initialises UMConfigure, with no key or channel; the full UMConfigure.init
        // waits for initAnalytics inside needAgreeInit.
        UMConfigure.preInit(this, null,null);
    }


    /**
     * Second stage of startup, to be called once the user has agreed. feedback and the alarm are
     * each wrapped in their own try, so an exception there still lets sharing, chat and ad setup
     * run.
     */
    public void needAgreeInit() {
        // The grant result is submitted before initAnalytics calls UMConfigure.init, which is the
        // order this method keeps.
        UMConfigure.submitPolicyGrantResult(this, true);
        initAnalytics();

        try
        {
            feedback();
        }catch (Exception e){

        }

        try
        {
            Alarm.startAlarm(this);//开始定时闹铃
        }catch (Exception e){

        }

        initSocialize(this);
        kefu();
        String pkg = getPackageName();
        // Only the three listed packages get an id; for any other package sdkid stays null and is
        // passed to GDTAdSdk.init as is.
        String sdkid = null;
        if(pkg.equals("predictor.ui")) {
            sdkid = "YOUR_GDT_APP_ID_1";
        }else if(pkg.equals("predictor.tw.ui")){
            sdkid = "YOUR_GDT_APP_ID_2";
        }else if(pkg.equals("predictor.xcomplexfate")){
            sdkid = "YOUR_GDT_APP_ID_3";
        }

        GDTAdSdk.init(this, sdkid);
        GlobalSetting.setChannel(1);
        GlobalSetting.setEnableMediationTool(true);

        // TTAdSdk is initialised before GMAdManagerHolder.init, and both run last, after every
        // other SDK.
        initTTAdSdk();
        GMAdManagerHolder.init(this);
    }
    /**
     * Picks the first id only for package "predictor.ui"; every other package, "predictor.tw.ui"
     * included, gets the second. Init is asynchronous and both callbacks are empty, so a failed
     * init leaves no trace here.
     */
    private void initTTAdSdk() {
        //穿山甲适配
        String id = getPackageName().equals("predictor.ui") ? "YOUR_TT_APP_ID_1" : "YOUR_TT_APP_ID_2";
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(id)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("灵占星座")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(false)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .asyncInit(true)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
    }
    /**
     * Starts the customer-service chat SDK and registers a listener that turns each incoming batch
     * into a status-bar notification.
     */
    private void kefu() {
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 否则会出现Notification被启用2次的现象
        if (!MyUtil.isMyProcess(this)) {
            return;
        }
        ChatClient.Options options = new ChatClient.Options();
        //初始化
        options.setAppkey("YOUR_KEFU_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");
        // When init reports failure the method returns before UIProvider, Preferences and the
        // message listener are set up, so no chat notifications appear.
        boolean success = ChatClient.getInstance().init(this, options);
        //判断是否初始化成功
        if (!success) {
            return;
        }
        //初始化，必须调用
        UIProvider.getInstance().init(this);
        ChatClient.getInstance().setDebugMode(false);
        //初始化
        Preferences.init(this);
        final UIProvider ui = UIProvider.getInstance();
        ui.init(this);

        //设置Notification状态栏颜色
        final Notifier notifier = ui.getNotifier();
        // Sets the notification colour that the notifier uses for chat notifications.
        notifier.setNotificationColor(getResources().getColor(R.color.colorPrimary));

        //消息监听，监听在线消息、 透传消息和会话消息已读回执。
        ChatClient.getInstance().chatManager().addMessageListener(new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> list) {
                // Only the first message of the batch shapes the notification; the rest of the
                // list is ignored.
                Message msg = list.get(0);
                String cont = "";
                // Non-text types take a label from notifier.msgs at a fixed index; a type not
                // listed leaves cont empty, and the notification is still shown.
                switch (msg.getType()) {
                    //设置消息内容
                    case TXT:
                        // Uses the body's string form without its first four characters, so that
                        // string must be at least four characters long.
                        cont = cont + msg.body().toString().substring(4);
                        break;
                    case IMAGE:
                        cont = cont + notifier.msgs[1];
                        break;
                    case VOICE:
                        cont = cont + notifier.msgs[2];
                        break;
                    case LOCATION:
                        cont = cont + notifier.msgs[3];
                        break;
                    case VIDEO:
                        cont = cont + notifier.msgs[4];
                        break;
                    case FILE:
                        cont = cont + notifier.msgs[5];
                        break;
                }
                KefuUtils.showNotification(MyApplication.this, cont);
                // When the sender's user name is not exactly 32 characters long, every EMClient
                // conversation is marked read.
                if (list.get(0).getUserName().length() != 32) {
                    EMClient.getInstance().chatManager().markAllConversationsAsRead();
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }

            @Override
            public void onCmdMessage(List<Message> list) {

            }

            @Override
            public void onMessageSent() {

            }

            @Override
            public void onMessageStatusUpdate() {

            }
        });
    }

    /**
     * Full analytics start, run only from needAgreeInit after the policy grant; pages are then
     * collected in LEGACY_MANUAL mode.
     */
    private void initAnalytics()
    {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setLogEnabled(false);
    }

    /**
     * Picks sharing credentials with the same three-package switch as the ad ids; the first two
     * packages share the same Sina credentials.
     */
    private void initSocialize(MyApplication appContext)
    {
        //微信 appid appsecret
        String pkg = getPackageName();
        // File provider authority built from the package, e.g. "predictor.ui" gives
        // "predictor.ui.fileprovider"; it is applied to all three platforms even when no package
        // branch matched.
        String prod = pkg + ".fileprovider";
        if(pkg.equals("predictor.ui")) {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID_1", "YOUR_WEIXIN_APP_SECRET_1");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID_1", "YOUR_QQ_APP_KEY_1");
            PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY_1", "YOUR_SINA_APP_SECRET_1", "https://api.weibo.com/oauth2/default.html");
        }else if(pkg.equals("predictor.tw.ui")){
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID_2", "YOUR_WEIXIN_APP_SECRET_2");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID_2", "YOUR_QQ_APP_KEY_2");
            PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY_1", "YOUR_SINA_APP_SECRET_1", "https://api.weibo.com/oauth2/default.html");
        }else if(pkg.equals("predictor.xcomplexfate")){
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID_3", "YOUR_WEIXIN_APP_SECRET_3");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID_3", "YOUR_QQ_APP_KEY_3");
            PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY_2", "YOUR_SINA_APP_SECRET_2", "https://api.weibo.com/oauth2/default.html");
        }

        PlatformConfig.setWXFileProvider(prod);
        PlatformConfig.setQQFileProvider(prod);
        PlatformConfig.setSinaFileProvider(prod);

        QueuedWork.isUseThreadPool=false;
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * Uses contains rather than equals, so the first matching branch wins: a package such as
     * "predictor.ui.beta" takes the first branch. A package matching none of the branches gets no
     * FeedbackAPI init.
     */
    private void feedback()
    {
        if(getPackageName().contains("predictor.ui")) {
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_1", "YOUR_FEEDBACK_APP_SECRET_1");
        }
        else if(getPackageName().contains("predictor.tw.ui")){
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_2", "YOUR_FEEDBACK_APP_SECRET_2");
        }
        else if(getPackageName().contains("predictor.good.eight")){
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_1", "YOUR_FEEDBACK_APP_SECRET_1");
        }
        else if(getPackageName().contains("predictor.good.fate")){
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_1", "YOUR_FEEDBACK_APP_SECRET_1");
        }
        else if(getPackageName().contains("predictor.good.dream")){
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_1", "YOUR_FEEDBACK_APP_SECRET_1");
        }else if(getPackageName().contains("predictor.xcomplexfate")) {
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_3", "YOUR_FEEDBACK_APP_SECRET_3");
        }
    }

    /**
     * A null name is ignored. The cache is updated only when commit() reports the write succeeded,
     * so the cached value never gets ahead of what is stored.
     */
    public void setUserName(String username){
        if(username != null)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            if(preferences.edit().putString(PREF_USERNAME, username).commit())
            {
                this.userName = username;
            }
        }
    }

    /**
     * Reads preferences only while the cache is null; if nothing is stored it returns null and
     * reads again on the next call.
     */
    public String getUserName(){
        if(userName == null){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            userName = preferences.getString(PREF_USERNAME, null);
        }
        return userName;
    }

    public String getPassword(){
        if(password == null){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            password = preferences.getString(PREF_PWD, null);
        }
        return password;
    }

    public void logout(){
        EMClient.getInstance().logout(false);
    }

    /**
     * Returns null when nobody is logged in, and also on any exception, which includes an empty
     * sender list because get(0) then throws.
     */
    public static UserInfo getSenderUserInfo(Context context, String sender)
    {
        try
        {
            if(!UserLocal.IsLogin(context))
                return null;

            UserInfo user = UserLocal.ReadUser(context);

            List<LoveMatchInfo> list = LoveMatchServer.getSender(user.User, sender, context);

            return list.get(0).userInfo;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Reads the NORMAL list, appends every record the server returns for the sender, and rewrites
     * the whole list with MODE_PRIVATE, so the file holds exactly the merged list.
     */
    public static void addBlackList(Context context, String sender)
    {
        UserInfo user = UserLocal.ReadUser(context);

        List<LoveMatchInfo> blackList = LoveMatchLocal.ReadList(context, true, NORMAL);
        List<LoveMatchInfo> list = LoveMatchServer.getSender(user.User, sender, context);

        blackList.addAll(list);

        LoveMatchLocal.WriteList(blackList, context, Context.MODE_PRIVATE, true, NORMAL);
    }

    /**
     * Adds the sender to the CHAT list and to the NORMAL list, each only when its User is not
     * already present there. CHAT entries are appended with MODE_APPEND after
     * LoveUtil.saveMachUser records the pair with "0".
     */
    public static void AddSenderToMatchList(String sender, Context context)
    {
        UserInfo user = UserLocal.ReadUser(context);
        List<LoveMatchInfo> senderList = LoveMatchServer.getSender(user.User, sender, context);
        List<LoveMatchInfo> myList = LoveMatchLocal.ReadList(context, false, CHAT);

        boolean isExsit = false;
        // With an empty sender list the CHAT step is skipped; the NORMAL step then reaches
        // senderList.get(0), which throws into the catch below, so nothing is written.
        if(senderList.size() != 0)
            {
                for (int i = 0; i < myList.size(); i++)
                    if(senderList.get(0).userInfo.User.equals(myList.get(i).userInfo.User))
                    {
                        isExsit = true;
                        break;
                    }

                if(!isExsit)
                {
                    LoveUtil.saveMachUser(user.User, senderList.get(0).userInfo.User, "0", context);
                    LoveMatchLocal.WriteList(senderList, context, Context.MODE_APPEND, false, CHAT);
                }
            }

        try
        {
            List<LoveMatchInfo> blackList = LoveMatchLocal.ReadList(context, false, NORMAL);
            boolean isExsit_ = false;
            for(int i = 0; i < blackList.size(); ++i){
                if(blackList.get(i).userInfo.User.equals(senderList.get(0).userInfo.User)){
                    isExsit_ = true;
                }
            }

            if(!isExsit_){
                // A new NORMAL entry is stamped with the current time before it is appended.
                senderList.get(0).addTime = new Date();
                LoveMatchLocal.WriteList(senderList, context, Context.MODE_APPEND, false, NORMAL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Links the sender to the current user and makes sure the sender is in the CHAT list, which is
     * then rewritten in full with MODE_PRIVATE.
     */
    public void AddSenderToChat(String sender, Context context)
    {
        UserInfo user = UserLocal.ReadUser(context);
        List<LoveMatchInfo> list = LoveMatchServer.getSender(user.User, sender, context);
        // 没有查到发送者
        if (list.size() == 0)
            return;
        List<LoveMatchInfo> myList = LoveMatchLocal.ReadList(context, false, CHAT);
        // Duplicates are checked against this collect list before saveMachUser, and separately
        // against myList before the sender is added to CHAT.
        List<LoveMatchInfo> matchList = LoveUtil.getCollectList(user.User, context);

        boolean isExist = false;

        if (list.size() != 0)
        {
            for (LoveMatchInfo info : matchList)
            {
                if (list.get(0).userInfo.User.equals(info.userInfo.User))
                {
                    isExist = true;
                }
            }
        }
        if (!isExist)
        {
            LoveUtil.saveMachUser(user.User, list.get(0).userInfo.User, "0", context);
        }


        // Fetches the sender's portrait before the CHAT list is written.
        UserUtils.GetUserPortrait(list.get(0).userInfo, context);

        if (myList != null)
        {
            boolean exist = false;
            for (LoveMatchInfo info : myList)
            {
                if (list.get(0).userInfo.User.equals(info.userInfo.User))
                {
                    exist = true;
                }
            }
            if (!exist)
            {
                myList.add(list.get(0));
            }
        }
        LoveMatchLocal.WriteList(myList, context, Context.MODE_PRIVATE, false, CHAT);
    }

    /**
     * 按进程 ID 获取进程名
     */
    private String getAppName(int pID) {
        // Walks the running processes and returns the name of the one whose pid matches, or null
        // when none does.
        String processName = null;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    // The label is discarded; getApplicationInfo throws for a process name that is
                    // not an installed package name, and the caught exception makes the loop move
                    // on without returning that name.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Unlike setUserName there is no null check; putString with null removes the key, and the
     * cache is then null, so getPassword reads preferences again.
     */
    public void setPassword(String password) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (pref.edit().putString(PREF_PWD, password).commit()) {
            this.password = password;
        }
    }

    /**
     * Returns true unless the app's package is in the foreground. On API 21 and later, a process
     * with IMPORTANCE_FOREGROUND whose pkgList contains this package gives false; with no such
     * process the result stays true.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = false;
        if (Build.VERSION.SDK_INT > 20) {
            isInBackground = true;
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }else {
            // On older versions only the top activity of the most recent task is compared with
            // this package.
            String pkg = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (pkg.equals(context.getPackageName())) {
                isInBackground = false;
            } else {
                isInBackground = true;
            }
        }
        return isInBackground;
    }

    private void initTranslation() {
        try
        {
            // Dictionary built from the raw resources fan and jian; any exception is printed and
            // startup goes on.
            Translation.InitDictionary(R.raw.fan, R.raw.jian, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the instance stored in onCreate, or null before onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    private void initImageLoader(Context context) {
    }

    private void pushRegister(Context context){
    }
}
