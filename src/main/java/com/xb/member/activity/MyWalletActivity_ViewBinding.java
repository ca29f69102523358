/*
 * Wires MyWalletActivity's eight display fields, seven TextViews and one ImageView, and routes
 * taps on the recharge button, the coupon row and the credit-type row to one shared doClick,
 * passing the tapped view. The three clickable views are kept in binding fields only so that
 * unbind can detach their listeners, while the display fields are nulled on the activity itself.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

/**
 * Binds MyWalletActivity's view fields and sends clicks from three views to its doClick.
 */
public class MyWalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyWalletActivity target;

  /**
   * This field is kept so unbind can remove the listener set on this view; the binding does not
   * assign it to the activity.
   */
  private View viewTvRecharge;

  private View viewRlCoupon;

  private View viewRlCreditType;

  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call its doClick.
   */
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    super(target, source);

    this.target = target;

    // view is reused for each clickable lookup, and each value is copied to its own field before
    // the listener is attached.
    View view;
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_gift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tv_gift'", TextView.class);
    target.tv_credit_score = Utils.findRequiredViewAsType(source, R.id.tv_credit_score, "field 'tv_credit_score'", TextView.class);
    target.tv_integral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tv_integral'", TextView.class);
    target.tv_coupon_num = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tv_coupon_num'", TextView.class);
    target.tv_credit_type = Utils.findRequiredViewAsType(source, R.id.tv_credit_type, "field 'tv_credit_type'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'doClick'");
    viewTvRecharge = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its reset, so a
    // rapid double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'doClick'");
    viewRlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_credit_type, "method 'doClick'");
    viewRlCreditType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_total = null;
    target.tv_amount = null;
    target.tv_gift = null;
    target.tv_credit_score = null;
    target.tv_integral = null;
    target.tv_coupon_num = null;
    target.tv_credit_type = null;
    target.iv_right = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewRlCoupon.setOnClickListener(null);
    viewRlCoupon = null;
    viewRlCreditType.setOnClickListener(null);
    viewRlCreditType = null;

    super.unbind();
  }
}
