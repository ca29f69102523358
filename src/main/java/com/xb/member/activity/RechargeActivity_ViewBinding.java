/*
 * Binds RechargeActivity's RecyclerView, button and root view from a source view and routes taps
 * on tv_recharge to showPayPop() through a DebouncingOnClickListener. unbind clears the three
 * fields and the listener, and it may be called only once.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class RechargeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RechargeActivity target;

  private View tvRechargeView;

  /**
   * The decor view of the activity window is the source, so the ids are searched across the whole
   * window.
   */
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    // One lookup serves both the tv_recharge field and the click binding; the description names
    // both for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'showPayPop'");
    target.tv_recharge = Utils.castView(view, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    // Retained only so that unbind can remove the listener from this view.
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPayPop();
      }
    });
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // Calling unbind again throws, because the first call nulls target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tv_recharge = null;
    target.rootview = null;

    // Removing the listener drops the anonymous listener's reference to the activity before the
    // superclass unbinds its own views.
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;

    super.unbind();
  }
}
