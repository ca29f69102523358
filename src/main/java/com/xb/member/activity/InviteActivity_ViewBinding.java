/*
 * Connects InviteActivity's layout to it: the constructor stores tv_count and tv_amount on the
 * activity and sends clicks from tv_invite and tv_rull to doClick through debouncing listeners.
 * The two View fields keep those views so unbind can detach their listeners. unbind clears
 * everything once and throws if called again.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class InviteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InviteActivity target;

  private View tvInviteView;

  private View tvRullView;

  public InviteActivity_ViewBinding(InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, naming the field in the message, if the id is missing from the layout.
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'doClick'");
    tvInviteView = view;
    // The debounced listener forwards to the activity's doClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rull, "method 'doClick'");
    tvRullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count = null;
    target.tv_amount = null;

    // Detaching the listeners removes the views' references to the activity before the base class
    // is unbound.
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    tvRullView.setOnClickListener(null);
    tvRullView = null;

    super.unbind();
  }
}
