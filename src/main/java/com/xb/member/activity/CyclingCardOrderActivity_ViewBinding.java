/*
 * Binds CyclingCardOrderActivity's list, empty-state view, refresh layout and last-item label from
 * the given root, and unbind nulls the same four fields so the activity keeps no views after it.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class CyclingCardOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CyclingCardOrderActivity target;

  public CyclingCardOrderActivity_ViewBinding(CyclingCardOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CyclingCardOrderActivity_ViewBinding(CyclingCardOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // rl_empty is bound as a plain View, so any view type with that id fits; the other three are
    // cast to their declared types, and a lookup throws if the id is missing or, for those three,
    // the type does not match.
    target.rl_empty = Utils.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_lastview = Utils.findRequiredViewAsType(source, R.id.tv_lastview, "field 'tv_lastview'", TextView.class);
  }

  @Override
  public void unbind() {
    CyclingCardOrderActivity target = this.target;
    // unbind may run once, because the target field also marks whether unbinding has already
    // happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rl_empty = null;
    target.smartRefreshLayout = null;
    target.tv_lastview = null;

    super.unbind();
  }
}
