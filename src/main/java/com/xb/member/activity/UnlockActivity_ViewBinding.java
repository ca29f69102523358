/*
 * Binds UnlockActivity's views through Butterknife. The constructor looks up six required views
 * into the activity's fields and puts a debounced click listener on three more views, each passing
 * the clicked view to target.doClick. unbind reverses this by clearing the fields and detaching
 * the listeners, and it works once per binding. A missing id makes the lookup throw, so the layout
 * must hold every view before binding.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class UnlockActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value here is what marks the binding as already undone.
   */
  private UnlockActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners later.
   */
  private View view2131231272;

  private View view2131231359;

  private View view2131231007;

  public UnlockActivity_ViewBinding(UnlockActivity target) {
    // Binds against the window's decor view, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public UnlockActivity_ViewBinding(final UnlockActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_cost_rule = Utils.findRequiredViewAsType(source, R.id.tv_cost_rule, "field 'tv_cost_rule'", TextView.class);
    target.tv_vid = Utils.findRequiredViewAsType(source, R.id.tv_vid, "field 'tv_vid'", TextView.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.tv_mileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tv_mileage'", TextView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'doClick'");
    view2131231272 = view;
    // All three listeners call the same doClick, which has to tell the views apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unlock, "method 'doClick'");
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rule, "method 'doClick'");
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UnlockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cost_rule = null;
    target.tv_vid = null;
    target.tv_battery = null;
    target.tv_mileage = null;
    target.iv_battery = null;
    target.mapView = null;

    // Each listener is detached before its reference is dropped, since nulling the field first
    // would lose the handle needed to detach it.
    view2131231272.setOnClickListener(null);
    view2131231272 = null;
    view2131231359.setOnClickListener(null);
    view2131231359 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;

    super.unbind();
  }
}
