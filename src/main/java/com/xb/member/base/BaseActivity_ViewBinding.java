package com.xb.member.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * Base of every *_ViewBinding, and the binding butterknife falls back to for screens without their
 * own. It binds no view: each screen's own binding does.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
