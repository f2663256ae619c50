/*
 * Connects a settings screen's layout to its fragment. The constructor looks up each required view
 * in the source hierarchy by id and stores it, with the expected type, in a field of the fragment.
 * It wires sixteen of those views to debouncing listeners that forward every click to the
 * fragment's single onViewClicked handler. The binding keeps its own references to those sixteen
 * views, because unbind nulls the fragment's fields first and still needs the views to detach the
 * listeners. Calls must go constructor first, then unbind exactly once; a second unbind throws.
 */
package predictor.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import predictor.ui.R;

public class MySettingFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, set in the constructor and cleared by unbind, which uses its null value to
   * detect a repeated call.
   */
  private MySettingFragment target;

  /**
   * Each of these View fields holds a clickable view only so unbind can remove its listener; views
   * bound without a click handler, such as the title image and user name, have no field here.
   */
  private View checkUpdView;

  private View enterQqView;

  private View enterProtocolView;

  private View downedJlView;

  private View downedQmView;

  private View downedFyView;

  private View getMoneyView;

  private View getPayView;

  private View getSignView;

  private View feedbackView;

  private View goodTalkView;

  private View aboutView;

  private View shareView;

  private View mySettingIconImgView;

  private View mySettingNoLoginImgView;

  private View userMoneyView;

  /**
   * Binds in a fixed sequence; if an id is missing from source or a view is not of the expected
   * class, the Butterknife lookup throws and the fields of target after that point stay unset.
   */
  public MySettingFragment_ViewBinding(final MySettingFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the view is absent, naming both
    // the field and the handler that need it.
    view = Utils.findRequiredView(source, R.id.check_upd, "field 'checkUpd' and method 'onViewClicked'");
    // Casts the view already found instead of looking it up again, so the fragment field, the
    // stored reference and the listener all refer to the same object.
    target.checkUpd = Utils.castView(view, R.id.check_upd, "field 'checkUpd'", LSettingItem.class);
    checkUpdView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, which keeps
    // a fast double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All sixteen listeners call the same method with the clicked view, so the fragment must
        // tell items apart by the view's id; a new clickable item needs its id handled there too.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_qq, "field 'enterQq' and method 'onViewClicked'");
    target.enterQq = Utils.castView(view, R.id.enter_qq, "field 'enterQq'", LSettingItem.class);
    enterQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_protocol, "field 'enterProtocol' and method 'onViewClicked'");
    target.enterProtocol = Utils.castView(view, R.id.enter_protocol, "field 'enterProtocol'", LSettingItem.class);
    enterProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.downed_jl, "field 'downedJl' and method 'onViewClicked'");
    target.downedJl = Utils.castView(view, R.id.downed_jl, "field 'downedJl'", LSettingItem.class);
    downedJlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.downed_qm, "field 'downedQm' and method 'onViewClicked'");
    target.downedQm = Utils.castView(view, R.id.downed_qm, "field 'downedQm'", LSettingItem.class);
    downedQmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.downed_fy, "field 'downedFy' and method 'onViewClicked'");
    target.downedFy = Utils.castView(view, R.id.downed_fy, "field 'downedFy'", LSettingItem.class);
    downedFyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_money, "field 'getMoney' and method 'onViewClicked'");
    target.getMoney = Utils.castView(view, R.id.get_money, "field 'getMoney'", LSettingItem.class);
    getMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_pay, "field 'getPay' and method 'onViewClicked'");
    target.getPay = Utils.castView(view, R.id.get_pay, "field 'getPay'", LSettingItem.class);
    getPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onViewClicked'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", LSettingItem.class);
    getSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onViewClicked'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", LSettingItem.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_talk, "field 'goodTalk' and method 'onViewClicked'");
    target.goodTalk = Utils.castView(view, R.id.good_talk, "field 'goodTalk'", LSettingItem.class);
    goodTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", LSettingItem.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", LSettingItem.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // A view with no click handler is found and cast in one call and gets no stored View, so
    // unbind only nulls its fragment field.
    target.homeSettingTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_title, "field 'homeSettingTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_setting_icon_img, "field 'mySettingIconImg' and method 'onViewClicked'");
    target.mySettingIconImg = Utils.castView(view, R.id.my_setting_icon_img, "field 'mySettingIconImg'", ImageView.class);
    mySettingIconImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_no_login_img, "field 'mySettingNoLoginImg' and method 'onViewClicked'");
    // Cast to TextView, so the layout element with this id must be a TextView or a subclass, or
    // binding throws.
    target.mySettingNoLoginImg = Utils.castView(view, R.id.my_setting_no_login_img, "field 'mySettingNoLoginImg'", TextView.class);
    mySettingNoLoginImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_money, "field 'userMoney' and method 'onViewClicked'");
    target.userMoney = Utils.castView(view, R.id.user_money, "field 'userMoney'", TextView.class);
    userMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mySettingHasLoginLayout = Utils.findRequiredViewAsType(source, R.id.my_setting_has_login_layout, "field 'mySettingHasLoginLayout'", LinearLayout.class);
    // No type is given for these two, so they are bound as plain View and need no cast.
    target.ll1 = Utils.findRequiredView(source, R.id.ll_1, "field 'll1'");
    target.ll2 = Utils.findRequiredView(source, R.id.ll_2, "field 'll2'");
  }

  /**
   * Releases the fragment and the views, so that after the fragment's view is gone this binding
   * and its listeners keep none of them reachable.
   */
  @Override
  public void unbind() {
    MySettingFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException, so each binding
    // must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding no longer holds the fragment even though the
    // local copy is still used below.
    this.target = null;

    // Nulls all 21 bound fields of the fragment, including the ones without listeners; a field
    // added to the constructor must also be cleared here.
    target.checkUpd = null;
    target.enterQq = null;
    target.enterProtocol = null;
    target.downedJl = null;
    target.downedQm = null;
    target.downedFy = null;
    target.getMoney = null;
    target.getPay = null;
    target.getSign = null;
    target.feedback = null;
    target.goodTalk = null;
    target.about = null;
    target.share = null;
    target.homeSettingTitle = null;
    target.mySettingIconImg = null;
    target.mySettingNoLoginImg = null;
    target.userName = null;
    target.userMoney = null;
    target.mySettingHasLoginLayout = null;
    target.ll1 = null;
    target.ll2 = null;

    // Each listener captures the fragment, so detaching it stops the view from calling
    // onViewClicked or holding the fragment after unbind; the stored View is then dropped.
    checkUpdView.setOnClickListener(null);
    checkUpdView = null;
    enterQqView.setOnClickListener(null);
    enterQqView = null;
    enterProtocolView.setOnClickListener(null);
    enterProtocolView = null;
    downedJlView.setOnClickListener(null);
    downedJlView = null;
    downedQmView.setOnClickListener(null);
    downedQmView = null;
    downedFyView.setOnClickListener(null);
    downedFyView = null;
    getMoneyView.setOnClickListener(null);
    getMoneyView = null;
    getPayView.setOnClickListener(null);
    getPayView = null;
    getSignView.setOnClickListener(null);
    getSignView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    goodTalkView.setOnClickListener(null);
    goodTalkView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    mySettingIconImgView.setOnClickListener(null);
    mySettingIconImgView = null;
    mySettingNoLoginImgView.setOnClickListener(null);
    mySettingNoLoginImgView = null;
    userMoneyView.setOnClickListener(null);
    userMoneyView = null;
  }
}
