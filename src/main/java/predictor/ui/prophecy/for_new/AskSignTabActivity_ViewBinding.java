/*
 * Binds AskSignTabActivity's views for ButterKnife: the constructor finds each required view under
 * a root view, stores it in the activity's field, and gives seven of them a debouncing click
 * listener. Every listener forwards the clicked view to target.onViewClicked, which tells them
 * apart by id. The listened-to views are also kept in private fields so that unbind() can detach
 * their listeners. unbind() clears the activity's fields and those listeners, and may run only
 * once per binding.
 */
package predictor.ui.prophecy.for_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blog.www.guideview.CoverView;

import predictor.ui.R;

public class AskSignTabActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() sets it to null and uses that to detect a second call.
     */
    private AskSignTabActivity target;

    /**
     * These seven fields hold every view that got a click listener, so unbind() can remove it;
     * three of them (history, back and img_qiuqian) have no field on the activity and are
     * reachable only here.
     */
    private View view7f0900af;
    private View view7f0900b0;
    private View view7f090d9e;
    private View view7f090ceb;
    private View view7f0900b1;
    private View view7f090555;
    private View view7f090641;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or the required lookups fail.
     */
    public AskSignTabActivity_ViewBinding(AskSignTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws when the id is missing under source; the quoted description is
     * used only to build that error message.
     */
    public AskSignTabActivity_ViewBinding(final AskSignTabActivity target, View source) {
        this.target = target;

        View view;
        target.askSignVp = Utils.findRequiredViewAsType(source, R.id.ask_sign_vp, "field 'askSignVp'", ViewPager.class);
        // The view is looked up once and used twice: cast to ImageView for the field, then given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.ask_sign_god_left, "field 'askSignGodLeft' and method 'onViewClicked'");
        target.askSignGodLeft = Utils.castView(view, R.id.ask_sign_god_left, "field 'askSignGodLeft'", ImageView.class);
        view7f0900af = view;
        // The debouncing listener drops repeated clicks that arrive before the main thread has
        // handled the first one, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ask_sign_god_right, "field 'askSignGodRight' and method 'onViewClicked'");
        target.askSignGodRight = Utils.castView(view, R.id.ask_sign_god_right, "field 'askSignGodRight'", ImageView.class);
        view7f0900b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The three cover views and signCoverBeijiao are only assigned to fields and get no click
        // handling.
        target.askSignCoverView = Utils.findRequiredViewAsType(source, R.id.ask_sign_cover_view, "field 'askSignCoverView'", CoverView.class);
        target.askSignCoverView2 = Utils.findRequiredViewAsType(source, R.id.ask_sign_cover_view2, "field 'askSignCoverView2'", CoverView.class);
        target.askSignCoverView3 = Utils.findRequiredViewAsType(source, R.id.ask_sign_cover_view3, "field 'askSignCoverView3'", CoverView.class);
        target.signCoverBeijiao = Utils.findRequiredViewAsType(source, R.id.sign_cover_beijiao, "field 'signCoverBeijiao'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.sign_cover_pray, "field 'signCoverPray' and method 'onViewClicked'");
        target.signCoverPray = Utils.castView(view, R.id.sign_cover_pray, "field 'signCoverPray'", ImageView.class);
        view7f090d9e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // rl_lucky_guide is bound as a RelativeLayout, so the layout must declare that id with
        // that type or castView throws.
        view = Utils.findRequiredView(source, R.id.rl_lucky_guide, "field 'rl_lucky_guide' and method 'onViewClicked'");
        target.rl_lucky_guide = Utils.castView(view, R.id.rl_lucky_guide, "field 'rl_lucky_guide'", RelativeLayout.class);
        view7f090ceb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.tv_god_name = Utils.findRequiredViewAsType(source, R.id.tv_god_name, "field 'tv_god_name'", TextView.class);
        // History, back and img_qiuqian are bound only for clicks, so the activity has no field
        // for them.
        view = Utils.findRequiredView(source, R.id.ask_sign_history, "method 'onViewClicked'");
        view7f0900b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view7f090555 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_qiuqian, "method 'onViewClicked'");
        view7f090641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears everything the constructor set, so the activity no longer holds views after they are
     * destroyed.
     */
    @Override
    public void unbind() {
        AskSignTabActivity target = this.target;
        // A second unbind() reaches this point with target already null and fails instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The local copy keeps the activity usable for clearing its fields below after the
        // binding's own reference is dropped.
        this.target = null;

        target.askSignVp = null;
        target.askSignGodLeft = null;
        target.askSignGodRight = null;
        target.askSignCoverView = null;
        target.askSignCoverView2 = null;
        target.askSignCoverView3 = null;
        target.signCoverBeijiao = null;
        target.signCoverPray = null;
        target.rl_lucky_guide = null;
        target.rl_title = null;
        target.tv_god_name = null;

        // Removing each listener matters because every anonymous listener holds a reference to the
        // activity.
        view7f0900af.setOnClickListener(null);
        view7f0900af = null;
        view7f0900b0.setOnClickListener(null);
        view7f0900b0 = null;
        view7f090d9e.setOnClickListener(null);
        view7f090d9e = null;
        view7f090ceb.setOnClickListener(null);
        view7f090ceb = null;
        view7f0900b1.setOnClickListener(null);
        view7f0900b1 = null;
        view7f090555.setOnClickListener(null);
        view7f090555 = null;
        view7f090641.setOnClickListener(null);
        view7f090641 = null;
    }
}
