/*
 * Binds PayDepositActivity's three view fields from a source view and routes taps on tv_confirm to
 * confirm() through a DebouncingOnClickListener. unbind clears those fields and the listener, and
 * it may run only once per binding.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class PayDepositActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayDepositActivity target;

  private View tvConfirmView;

  /**
   * Uses the activity window's decor view as the source, so every id is looked up in the whole
   * window.
   */
  public PayDepositActivity_ViewBinding(PayDepositActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayDepositActivity_ViewBinding(final PayDepositActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_deposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tv_deposit'", TextView.class);
    View view;
    // The description string is used in the error raised when the view is missing, and one lookup
    // serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'confirm'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    // Kept so that unbind can detach the click listener later.
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
  }

  @Override
  public void unbind() {
    PayDepositActivity target = this.target;
    // A second unbind fails here because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_deposit = null;
    target.tv_confirm = null;
    target.rootview = null;

    // Detaching the listener releases the anonymous listener that holds the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    super.unbind();
  }
}
