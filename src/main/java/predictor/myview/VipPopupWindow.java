/*
 * Shows a floating VIP badge in a transparent, non-focusable popup that can slide most of the way
 * off to the right and back. Tapping the badge opens AcVIPCenterActivity; tapping the close icon
 * calls saveShowVIPData when the host is a ShowVIPActivity, then dismisses. startExitAnimation and
 * startEnterAnimation share isExit and the needExit/needEnter flags. A request that arrives while
 * the opposite slide is running is queued and replayed from that slide's onAnimationEnd, so only
 * one slide runs at a time.
 */
package predictor.myview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import predictor.ui.R;
import predictor.ui.ShowVIPActivity;
import predictor.ui.vip.AcVIPCenterActivity;
import predictor.util.DisplayUtil;

public class VipPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * True from the moment an exit starts until an enter starts. Each method runs only from the
     * opposite state, so repeated calls are ignored, and they drop a queued opposite request.
     */
    private boolean isExit = false;

    private ImageView img_vip_float;
    private ImageView img_vip_close;

    private View contentView;
    private Context context;

    private ObjectAnimator slideOutAnim;
    private ObjectAnimator slideInAnim;

    /**
     * Set when a request arrives during the opposite slide; cleared by that slide's end listener
     * or by a later opposite request.
     */
    private boolean needExit;
    private boolean needEnter;

    public VipPopupWindow(Context context) {
        super(context);
        // Kept for starting activities, the dp conversion and the host-type check in onClick.
        this.context=context;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Not focusable, so the host window keeps focus and key input while the badge is shown.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated without a parent, so the layout root's size attributes are ignored and the
        // popup's WRAP_CONTENT sizing applies.
        contentView = LayoutInflater.from(context).inflate(R.layout.show_vip_popup, null, false);
        img_vip_float= (ImageView) contentView.findViewById(R.id.img_vip_float);
        img_vip_float.setOnClickListener(this);
        img_vip_close= (ImageView) contentView.findViewById(R.id.img_vip_close);
        img_vip_close.setOnClickListener(this);

        this.setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_vip_float:
                context.startActivity(new Intent(context, AcVIPCenterActivity.class));
                break;
            case R.id.img_vip_close:
                // Other host contexts only dismiss, with nothing saved.
                if(context instanceof ShowVIPActivity)
                {
                    ((ShowVIPActivity)context).saveShowVIPData();
                }
                this.dismiss();
                break;
        }
    }

    public void startExitAnimation() {
        if(isExit)
        {
            needEnter = false;
            return;
        }
        // defer the exit until the running enter animation has finished
        if(slideInAnim!=null&&slideInAnim.isRunning())
        {
            needExit = true;
            return;
        }
        isExit = true;
        // Moves right by the content width minus 20dp, leaving a strip visible. For example, if
        // dip2px returns 40px and the view is 200px wide, it moves 160px. The width is read at
        // call time, so it is 0 before layout.
        slideOutAnim = ObjectAnimator.ofFloat(contentView, "translationX", 0,contentView.getWidth()-DisplayUtil.dip2px(context,20));
        slideOutAnim.setDuration(600);
        slideOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An enter requested during this slide is replayed now. isExit is already true, so
                // the replay passes the first check.
                if (needEnter) {
                    needEnter = false;
                    startEnterAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideOutAnim.start();
    }

    public void startEnterAnimation() {
        if(!isExit)
        {
            needExit = false;
            return;
        }
        // defer the enter until the running exit animation has finished
        if(slideOutAnim!=null&&slideOutAnim.isRunning())
        {
            needEnter = true;
            return;
        }
        // Cleared before the slide starts, so an exit requested during it is queued rather than
        // ignored.
        isExit = false;

        // Starts from the same offset the exit used, computed again from the current width.
        slideInAnim = ObjectAnimator.ofFloat(contentView, "translationX", contentView.getWidth()-DisplayUtil.dip2px(context,20), 0);
        slideInAnim.setDuration(600);
        slideInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (needExit) {
                    needExit = false;
                    startExitAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideInAnim.start();
    }
}
