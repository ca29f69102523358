/*
 * Binds VidUnlockActivity's et_vid field through Butterknife and routes debounced clicks on
 * tv_unlock to the activity's unLock method. unbind clears the field and the listener and refuses
 * a second call.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class VidUnlockActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VidUnlockActivity target;

  private View view2131231359;

  public VidUnlockActivity_ViewBinding(VidUnlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VidUnlockActivity_ViewBinding(final VidUnlockActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_vid = Utils.findRequiredViewAsType(source, R.id.et_vid, "field 'et_vid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_unlock, "method 'unLock'");
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // unLock takes no argument, so the clicked view is not passed on; the other bindings
        // forward it to doClick.
        target.unLock();
      }
    });
  }

  @Override
  public void unbind() {
    VidUnlockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_vid = null;

    view2131231359.setOnClickListener(null);
    view2131231359 = null;

    super.unbind();
  }
}
