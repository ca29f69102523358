package com.xb.member.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.xb.member.R;

/**
 * Base of every *_ViewBinding, and the binding butterknife falls back to for screens without their
 * own. The back view tv_return is optional: where a layout has one, it calls goBack().
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View viewTvReturn;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view = source.findViewById(R.id.tv_return);
    if (view != null) {
      viewTvReturn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (viewTvReturn != null) {
      viewTvReturn.setOnClickListener(null);
      viewTvReturn = null;
    }
  }
}
