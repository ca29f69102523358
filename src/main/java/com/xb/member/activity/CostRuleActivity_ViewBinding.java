/*
 * Connects CostRuleActivity to its layout. The constructor looks up the two text views and the
 * return view, failing if any is missing, and hooks a debounced click on the return view to
 * goBack. unbind clears the fields and the listener, and a second call throws.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class CostRuleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CostRuleActivity target;

  private View viewTvReturn;

  public CostRuleActivity_ViewBinding(CostRuleActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CostRuleActivity_ViewBinding(final CostRuleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_biaozhun = Utils.findRequiredViewAsType(source, R.id.tv_biaozhun, "field 'tv_biaozhun'", TextView.class);
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_return, "method 'goBack'");
    viewTvReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    CostRuleActivity target = this.target;
    // A null target shows that unbind already ran, so target doubles as the bound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_biaozhun = null;
    target.tv_rule = null;

    viewTvReturn.setOnClickListener(null);
    viewTvReturn = null;

    super.unbind();
  }
}
