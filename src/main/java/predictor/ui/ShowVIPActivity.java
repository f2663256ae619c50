/*
 * Base activity that shows a VIP popup in the bottom-right corner on resume, unless the user is
 * already VIP, the global MyApplication.isShowVIP switch is off, or the calling subclass has
 * stored a "don't show" flag. The flags live in one SharedPreferences file keyed by each
 * subclass's simple class name, so every screen has its own flag. The popup is created at most
 * once per activity. Its enter animation is delayed through a shared runnable posted on the
 * content view, and onDestroy cancels that runnable and dismisses the popup.
 */
package predictor.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

import predictor.MyApplication;
import predictor.myview.VipPopupWindow;
import predictor.ui.vip.util.VIPUtils;
import predictor.util.DisplayUtil;

public class ShowVIPActivity extends BaseActivity {
    //存储是否显示VIPDialog
    public static final String ShowVIPData = "ShowVIPData";
    private View view;
    private Runnable runnable;
    public VipPopupWindow vipPopupWindow;//VIP弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = findViewById(android.R.id.content);
        // Created once per activity so removeCallbacks can cancel exactly this pending enter
        // animation. The null check covers a popup already cleared in onDestroy.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (vipPopupWindow != null) vipPopupWindow.startEnterAnimation();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VIP users never see the popup. For others, both the global switch and this screen's
        // stored flag must be true.
        boolean isVip = VIPUtils.getInstance(this).getIfVip();
        if (isVip) return;
        if (MyApplication.isShowVIP && getShowVIPData()) {
            showVIP();
        }
    }

    //存储对象是否需要显示对话框,一般每个子类不同
    public void saveShowVIPData() {
        // The key is the runtime subclass name, so saving from one screen hides the popup only on
        // that screen.
        String key = this.getClass().getSimpleName();
        SharedPreferences.Editor editor = getSharedPreferences(ShowVIPActivity.ShowVIPData, Context.MODE_PRIVATE).edit();
        //当前页面不再显示
        editor.putBoolean(key, false);
        editor.commit();
    }

    public boolean getShowVIPData() {
        String key = this.getClass().getSimpleName();
        SharedPreferences sharedPreferences = getSharedPreferences(ShowVIPActivity.ShowVIPData, Context.MODE_PRIVATE);
        // Defaults to true, so a screen shows the popup until saveShowVIPData has been called for
        // it.
        return sharedPreferences.getBoolean(key, true);
    }

    private void showVIP() {
        // Prevents a second popup from being created on later resumes.
        if (vipPopupWindow != null) return;
        // Posting defers showAtLocation until the content view is attached and has a window token,
        // which a popup needs.
        view.post(new Runnable() {
            @Override
            public void run() {
                //添加VIP弹窗
                vipPopupWindow = new VipPopupWindow(ShowVIPActivity.this);
                // The y offset lifts the popup above the navigation bar. At density 3, 128 dp is
                // 384 px; with a 126 px navigation bar the popup sits 510 px from the bottom.
                vipPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0
                        , DisplayUtil.dip2px(ShowVIPActivity.this, 128) + getBottomStatusHeight(ShowVIPActivity.this));
            }
        });
    }

    public void startExitAnimation() {
        if (vipPopupWindow != null) {
            // Cancels any pending delayed enter, so a quick exit is not followed by a late enter.
            view.removeCallbacks(runnable);
            vipPopupWindow.startExitAnimation();
        }
    }

    public void startEnterAnimation() {
        if (vipPopupWindow != null) {
            view.removeCallbacks(runnable);
            // Removing before posting restarts the one-second wait when calls repeat, leaving only
            // one pending enter.
            view.postDelayed(runnable, 1000);
        }
    }


    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getRealHeight(context);

        int contentHeight = getScreenHeight(context);

        // Real height minus usable height gives the navigation bar height. For example, 2340 −
        // 2214 = 126 px.
        return totalHeight - contentHeight;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    //包含虚拟键的真实高度,单位像素
    public static int getRealHeight(Context context) {

        // getRealMetrics is called through reflection; if the lookup or the call fails, 0 is
        // returned.
        int realHeight = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        @SuppressWarnings("rawtypes")

        Class c;

        try {

            c = Class.forName("android.view.Display");

            @SuppressWarnings("unchecked")

            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);

            method.invoke(display, displayMetrics);

            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {

            e.printStackTrace();

        }

        return realHeight;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vipPopupWindow != null) {
            // The pending runnable is removed before the popup is dismissed and cleared, so no
            // delayed animation runs after the activity is destroyed.
            view.removeCallbacks(runnable);
            vipPopupWindow.dismiss();
            vipPopupWindow = null;
        }
    }
}
