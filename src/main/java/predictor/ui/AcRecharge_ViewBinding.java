/*
 * Looks up AcRecharge's views under a root view, stores them in its fields, and routes clicks on
 * five of them to target.onViewClicked. The constructor must run after the content is set, because
 * a required id missing from the source tree throws. Each clickable view is also kept in a private
 * field, so unbind can detach its listener and null the target's fields.
 */
package predictor.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import predictor.ui.R;

public class AcRecharge_ViewBinding implements Unbinder {
  private AcRecharge target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View llVipView;
  private View vipPayWeixinView;
  private View vipPayZhifubaoView;
  private View vipPayView;
  private View tvCopyView;

  public AcRecharge_ViewBinding(AcRecharge target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AcRecharge_ViewBinding(final AcRecharge target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the handler and is used in the error thrown when
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'll_vip' and method 'onViewClicked'");
    target.ll_vip = Utils.castView(view, R.id.ll_vip, "field 'll_vip'", LinearLayout.class);
    llVipView = view;
    // Debouncing drops rapid repeat clicks, so a quick double tap does not call onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, since only the field is needed.
    target.vipCheckedWx = Utils.findRequiredViewAsType(source, R.id.vip_checked_wx, "field 'vipCheckedWx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vip_pay_weixin, "field 'vipPayWeixin' and method 'onViewClicked'");
    target.vipPayWeixin = Utils.castView(view, R.id.vip_pay_weixin, "field 'vipPayWeixin'", FrameLayout.class);
    vipPayWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipCheckedZfb = Utils.findRequiredViewAsType(source, R.id.vip_checked_zfb, "field 'vipCheckedZfb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vip_pay_zhifubao, "field 'vipPayZhifubao' and method 'onViewClicked'");
    target.vipPayZhifubao = Utils.castView(view, R.id.vip_pay_zhifubao, "field 'vipPayZhifubao'", FrameLayout.class);
    vipPayZhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_pay, "field 'vipPay' and method 'onViewClicked'");
    target.vipPay = Utils.castView(view, R.id.vip_pay, "field 'vipPay'", TextView.class);
    vipPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'onViewClicked'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AcRecharge target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_vip = null;
    target.vipCheckedWx = null;
    target.vipPayWeixin = null;
    target.vipCheckedZfb = null;
    target.vipPayZhifubao = null;
    target.vipPay = null;
    target.tv_phone = null;
    target.tv_copy = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    llVipView.setOnClickListener(null);
    llVipView = null;
    vipPayWeixinView.setOnClickListener(null);
    vipPayWeixinView = null;
    vipPayZhifubaoView.setOnClickListener(null);
    vipPayZhifubaoView = null;
    vipPayView.setOnClickListener(null);
    vipPayView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
  }
}
