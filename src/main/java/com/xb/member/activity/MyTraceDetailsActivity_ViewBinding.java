/*
 * Binds MyTraceDetailsActivity's views and click handler, the wiring its @BindView and @OnClick
 * annotations describe. The constructor looks up each required view in source, assigns the
 * activity's typed fields, and routes six clickable views through DebouncingOnClickListener into
 * target.doClick; unbind reverses this by nulling the fields and detaching the listeners. The
 * one-argument constructor binds against the window's decor view, so it must run after
 * setContentView has inflated the layout.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class MyTraceDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private MyTraceDetailsActivity target;

  /**
   * The six listener views are kept only so unbind can detach their listeners; ll_cost,
   * ll_malfunction and ll_trace have no field on the activity, so these references are the only
   * handle to them.
   */
  private View tvButtonBlueView;

  private View tvInviteView;

  private View llOpinionView;

  private View llCostView;

  private View llMalfunctionView;

  private View llTraceView;

  public MyTraceDetailsActivity_ViewBinding(MyTraceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyTraceDetailsActivity_ViewBinding(final MyTraceDetailsActivity target, View source) {
    // The superclass binds its own views first, so the base activity's fields are set before this
    // class's.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // TextView; the quoted description names the field in that error.
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_vid = Utils.findRequiredViewAsType(source, R.id.tv_vid, "field 'tv_vid'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.tv_mileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tv_mileage'", TextView.class);
    target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
    target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
    target.tv_order_amount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tv_order_amount'", TextView.class);
    target.tv_pay_amount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tv_pay_amount'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // Views that are both fields and click targets are found once, cast for the field, and then
    // given a listener on the same instance.
    View view = Utils.findRequiredView(source, R.id.tv_button_blue, "field 'tv_button_blue' and method 'doClick'");
    target.tv_button_blue = Utils.castView(view, R.id.tv_button_blue, "field 'tv_button_blue'", TextView.class);
    tvButtonBlueView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable posted to the main
    // thread has run, so a quick double tap on the pay button reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tv_invite' and method 'doClick'");
    target.tv_invite = Utils.castView(view, R.id.tv_invite, "field 'tv_invite'", TextView.class);
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // space and rootview are bound for visibility and popup anchoring only, with no listener.
    target.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
    view = Utils.findRequiredView(source, R.id.ll_opinion, "field 'll_opinion' and method 'doClick'");
    target.ll_opinion = view;
    llOpinionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    // ll_cost is bound for its click alone, so the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.ll_cost, "method 'doClick'");
    llCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_malfunction, "method 'doClick'");
    llMalfunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trace, "method 'doClick'");
    llTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyTraceDetailsActivity target = this.target;
    // The local copy is nulled-checked first so a repeated unbind fails loudly instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_id = null;
    target.tv_vid = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_duration = null;
    target.tv_mileage = null;
    target.tv_start_address = null;
    target.tv_end_address = null;
    target.tv_order_amount = null;
    target.tv_pay_amount = null;
    target.tv_status = null;
    target.tv_button_blue = null;
    target.tv_invite = null;
    target.space = null;
    target.ll_opinion = null;
    target.rootview = null;

    // Listeners are detached before the references are dropped so the views no longer point back
    // at the activity.
    tvButtonBlueView.setOnClickListener(null);
    tvButtonBlueView = null;
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    llOpinionView.setOnClickListener(null);
    llOpinionView = null;
    llCostView.setOnClickListener(null);
    llCostView = null;
    llMalfunctionView.setOnClickListener(null);
    llMalfunctionView = null;
    llTraceView.setOnClickListener(null);
    llTraceView = null;

    // The superclass clears its own bindings last, mirroring the constructor's order in reverse.
    super.unbind();
  }
}
