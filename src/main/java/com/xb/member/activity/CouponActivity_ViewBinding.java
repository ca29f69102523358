/*
 * Connects CouponActivity to its layout. The constructor finds the list, the empty view, the
 * refresh layout, the end marker and both tab views, failing if any is missing. It routes
 * debounced clicks on both tabs to the activity's doClick, passing the clicked view so the
 * activity can switch on its id. unbind clears every bound field and both listeners, and it throws
 * if the bindings were already cleared.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class CouponActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CouponActivity target;

  /**
   * Kept so that unbind can remove this view's click listener; viewTvUseless serves the same
   * purpose for the other tab.
   */
  private View viewTvUnuse;

  private View viewTvUseless;

  public CouponActivity_ViewBinding(CouponActivity target) {
    // Searches for views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ExpandableListView.class);
    target.rl_empty = Utils.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_lastview = Utils.findRequiredViewAsType(source, R.id.tv_lastview, "field 'tv_lastview'", TextView.class);
    View view;
    // Each tab view is both a field and a click source, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_unuse, "field 'tv_unuse' and method 'doClick'");
    target.tv_unuse = Utils.castView(view, R.id.tv_unuse, "field 'tv_unuse'", TextView.class);
    viewTvUnuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, whose id doClick uses to pick the tab.
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_useless, "field 'tv_useless' and method 'doClick'");
    target.tv_useless = Utils.castView(view, R.id.tv_useless, "field 'tv_useless'", TextView.class);
    viewTvUseless = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // A null target means unbind already ran, and clearing it next makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.rl_empty = null;
    target.smartRefreshLayout = null;
    target.tv_lastview = null;
    target.tv_unuse = null;
    target.tv_useless = null;

    viewTvUnuse.setOnClickListener(null);
    viewTvUnuse = null;
    viewTvUseless.setOnClickListener(null);
    viewTvUseless = null;

    // The base binding's own unbind runs last, after this class has cleared its fields and
    // listeners.
    super.unbind();
  }
}
