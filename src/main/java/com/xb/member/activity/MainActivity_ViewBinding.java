/*
 * Binds MainActivity to its layout with ButterKnife. The constructor finds views by id under the
 * root, stores five of them in the activity's fields, and attaches debounced click listeners to
 * eight views, all forwarding to MainActivity.doClick. Each clickable view is kept in a field here
 * so unbind can remove its listener. unbind clears the activity's fields and listeners, then
 * defers to the base binding; a second call throws.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; finding it null there means the bindings were already released.
   */
  private MainActivity target;

  /**
   * Only tv_more is both a field in the activity and a click target; the other seven are reached
   * only through these references.
   */
  private View tvMoreView;
  private View rlWalletView;
  private View rlLocateReturnView;
  private View llActiveCenterView;
  private View tvMineView;
  private View tvFindBikeView;
  private View ivScanView;
  private View tvStationView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole window
   * content.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // recyclerview and tv_yue are checked against their widget classes, while rootview and
    // rl_empty are bound as plain View with no cast. Any missing id throws at bind time with the
    // quoted description.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_yue = Utils.findRequiredViewAsType(source, R.id.tv_yue, "field 'tv_yue'", TextView.class);
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.rl_empty = Utils.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    // tv_more is looked up once and serves as both field and click source, so doClick receives the
    // same instance the activity holds.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'doClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    tvMoreView = view;
    // All eight listeners pass the clicked view on unchanged, so MainActivity.doClick has to tell
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wallet, "method 'doClick'");
    rlWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_locate_return, "method 'doClick'");
    rlLocateReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_active_center, "method 'doClick'");
    llActiveCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "method 'doClick'");
    tvMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_bike, "method 'doClick'");
    tvFindBikeView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_station, "method 'doClick'");
    tvStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed; after this the activity must not use these
    // views.
    target.recyclerview = null;
    target.tv_yue = null;
    target.rootview = null;
    target.rl_empty = null;
    target.tv_more = null;

    // Detaching each listener drops the view's hold on the activity captured in the anonymous
    // class.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    rlWalletView.setOnClickListener(null);
    rlWalletView = null;
    rlLocateReturnView.setOnClickListener(null);
    rlLocateReturnView = null;
    llActiveCenterView.setOnClickListener(null);
    llActiveCenterView = null;
    tvMineView.setOnClickListener(null);
    tvMineView = null;
    tvFindBikeView.setOnClickListener(null);
    tvFindBikeView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvStationView.setOnClickListener(null);
    tvStationView = null;

    // Base bindings are released last, the reverse of the constructor, where they were bound
    // first.
    super.unbind();
  }
}
