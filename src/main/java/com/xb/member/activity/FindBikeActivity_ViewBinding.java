/*
 * Connects FindBikeActivity's layout to its fields and click handler. The constructor looks up
 * each required view in the source view, stores tv_bike, tv_station and mapView on the target, and
 * sends clicks from six views to target.doClick through debouncing listeners. The View fields keep
 * the clicked views so unbind can detach their listeners and drop every reference. unbind works
 * once; a second call throws.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class FindBikeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FindBikeActivity target;

  private View tvBikeView;

  private View tvStationView;

  private View tvVidView;

  private View ivScanView;

  private View ivMySiteView;

  private View ivInviteView;

  public FindBikeActivity_ViewBinding(FindBikeActivity target) {
    // Using the decor view as the source lets the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public FindBikeActivity_ViewBinding(final FindBikeActivity target, View source) {
    // The base binding attaches its own fields before this class binds the subclass's views.
    super(target, source);

    this.target = target;

    View view;
    // Throws if tv_bike is absent from the layout, with this description naming the field and
    // method in the message.
    view = Utils.findRequiredView(source, R.id.tv_bike, "field 'tv_bike' and method 'doClick'");
    target.tv_bike = Utils.castView(view, R.id.tv_bike, "field 'tv_bike'", TextView.class);
    tvBikeView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, then forwards to the activity's single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_station, "field 'tv_station' and method 'doClick'");
    target.tv_station = Utils.castView(view, R.id.tv_station, "field 'tv_station'", TextView.class);
    tvStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // mapView is bound as a field only and gets no click listener.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // tv_vid, iv_scan, iv_my_site and iv_invite are bound for clicks only and are not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.tv_vid, "method 'doClick'");
    tvVidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'doClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_site, "method 'doClick'");
    ivMySiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite, "method 'doClick'");
    ivInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindBikeActivity target = this.target;
    // Clearing target here marks the binding as used, so any later unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bike = null;
    target.tv_station = null;
    target.mapView = null;

    // Each listener holds the activity, so detaching it stops the views from keeping the activity
    // reachable.
    tvBikeView.setOnClickListener(null);
    tvBikeView = null;
    tvStationView.setOnClickListener(null);
    tvStationView = null;
    tvVidView.setOnClickListener(null);
    tvVidView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    ivMySiteView.setOnClickListener(null);
    ivMySiteView = null;
    ivInviteView.setOnClickListener(null);
    ivInviteView = null;

    // The base bindings are cleared last, after this class has released its own.
    super.unbind();
  }
}
