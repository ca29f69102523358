/*
 * Binds UsingCarActivity's views through Butterknife. The map, five text views and a root view are
 * looked up into the activity's fields. Five views get debounced click listeners that all pass the
 * clicked view to target.doClick, and tv_temp_close and tv_open_helmet are both stored in fields
 * and clickable. unbind clears every field, detaches the five listeners and then undoes the base
 * binding; a second call throws.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class UsingCarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UsingCarActivity target;

  /**
   * The clickable views are held only so unbind can detach their listeners.
   */
  private View view2131231354;

  private View view2131231290;

  private View view2131231318;

  private View view2131230960;

  private View view2131230965;

  public UsingCarActivity_ViewBinding(UsingCarActivity target) {
    // The one-argument form binds against the decor view, which contains the layout's views only
    // after the activity's content is set.
    this(target, target.getWindow().getDecorView());
  }

  public UsingCarActivity_ViewBinding(final UsingCarActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_vid = Utils.findRequiredViewAsType(source, R.id.tv_vid, "field 'tv_vid'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // One lookup serves both uses: castView checks the view against TextView for the field, and
    // the same view object receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_temp_close, "field 'tv_temp_close' and method 'doClick'");
    target.tv_temp_close = Utils.castView(view, R.id.tv_temp_close, "field 'tv_temp_close'", TextView.class);
    view2131231354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_helmet, "field 'tv_open_helmet' and method 'doClick'");
    target.tv_open_helmet = Utils.castView(view, R.id.tv_open_helmet, "field 'tv_open_helmet'", TextView.class);
    view2131231318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // rootview stays a plain View, so no type check is applied to it.
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    view = Utils.findRequiredView(source, R.id.tv_end, "method 'doClick'");
    view2131231290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_site, "method 'doClick'");
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'doClick'");
    view2131230965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UsingCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.tv_vid = null;
    target.tv_amount = null;
    target.tv_time = null;
    target.tv_temp_close = null;
    target.tv_open_helmet = null;
    target.rootview = null;

    // Each listener is detached before its reference is dropped, since nulling the field first
    // would lose the handle needed to detach it.
    view2131231354.setOnClickListener(null);
    view2131231354 = null;
    view2131231318.setOnClickListener(null);
    view2131231318 = null;
    view2131231290.setOnClickListener(null);
    view2131231290 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230965.setOnClickListener(null);
    view2131230965 = null;

    super.unbind();
  }
}
