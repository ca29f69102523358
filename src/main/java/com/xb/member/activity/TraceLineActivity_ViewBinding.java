/*
 * Binds TraceLineActivity's AMap MapView from the given root after the base binding has done its
 * own lookups, and clears it on unbind.
 */
package com.xb.member.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class TraceLineActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TraceLineActivity target;

  public TraceLineActivity_ViewBinding(TraceLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TraceLineActivity_ViewBinding(TraceLineActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the layout has no mapView or if that view is not a MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    TraceLineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail rather than repeat.
    this.target = null;

    target.mapView = null;

    super.unbind();
  }
}
