/*
 * Fills CommonWebviewActivity's tv_title and webviewParent from the given view tree and clears
 * them on unbind; the super calls run the base binding first when binding and last when unbinding.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class CommonWebviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommonWebviewActivity target;

  public CommonWebviewActivity_ViewBinding(CommonWebviewActivity target) {
    // With no explicit root, the lookups search the activity's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CommonWebviewActivity_ViewBinding(CommonWebviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.webviewParent = Utils.findRequiredViewAsType(source, R.id.webviewParent, "field 'webviewParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommonWebviewActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.webviewParent = null;

    super.unbind();
  }
}
