/*
 * Binds UnlockAnimActivity's two animation images and its vehicle-number label through
 * Butterknife, with no click handlers. unbind clears those three fields and throws if it has
 * already been called.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class UnlockAnimActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UnlockAnimActivity target;

  public UnlockAnimActivity_ViewBinding(UnlockAnimActivity target) {
    // Uses the window's decor view, so the activity's content view must be set first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public UnlockAnimActivity_ViewBinding(UnlockAnimActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv_anim_1 = Utils.findRequiredViewAsType(source, R.id.iv_anim_1, "field 'iv_anim_1'", ImageView.class);
    target.iv_anim_2 = Utils.findRequiredViewAsType(source, R.id.iv_anim_2, "field 'iv_anim_2'", ImageView.class);
    target.tv_vid = Utils.findRequiredViewAsType(source, R.id.tv_vid, "field 'tv_vid'", TextView.class);
  }

  @Override
  public void unbind() {
    UnlockAnimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_anim_1 = null;
    target.iv_anim_2 = null;
    target.tv_vid = null;

    super.unbind();
  }
}
