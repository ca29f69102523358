/*
 * Wires the three views CyclingOrderCostActivity uses into its fields after the base class binds
 * its own, and clears them again on unbind.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class CyclingOrderCostActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CyclingOrderCostActivity target;

  public CyclingOrderCostActivity_ViewBinding(CyclingOrderCostActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CyclingOrderCostActivity_ViewBinding(CyclingOrderCostActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type, so a layout lacking
    // these ids fails at bind time.
    target.ll_cost_details = Utils.findRequiredViewAsType(source, R.id.ll_cost_details, "field 'll_cost_details'", LinearLayout.class);
    target.ll_discount_details = Utils.findRequiredViewAsType(source, R.id.ll_discount_details, "field 'll_discount_details'", LinearLayout.class);
    target.ll_discount = Utils.findRequiredView(source, R.id.ll_discount, "field 'll_discount'");
  }

  @Override
  public void unbind() {
    CyclingOrderCostActivity target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_cost_details = null;
    target.ll_discount_details = null;
    target.ll_discount = null;

    // This class's fields are cleared before the base binding releases its own.
    super.unbind();
  }
}
