/*
 * Binds CertificationActivity's views to its fields and routes clicks on the ID type, sex,
 * birthday, take-picture and submit views to the activity's doClick. The one-argument constructor
 * binds against the window's decor view, and unbind undoes the bindings in reverse. Views with
 * click handlers are also kept in this class so unbind can detach their listeners.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class CertificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private CertificationActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener.
   */
  private View tvIdcardTypeView;

  private View tvSexView;

  private View tvBirthdayView;

  private View ivTakePicView;

  private View tvSubmitView;

  /**
   * Uses the whole window as the search root, so the activity's content view must already be set.
   */
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base class binds its own views first. Utils.findRequiredView fails with the given
   * description when an id is missing from source.
   */
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_idcard_type, "field 'tv_idcard_type' and method 'doClick'");
    target.tv_idcard_type = Utils.castView(view, R.id.tv_idcard_type, "field 'tv_idcard_type'", TextView.class);
    tvIdcardTypeView = view;
    // DebouncingOnClickListener passes only one click through within its debounce window, so a
    // fast double tap does not open a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'doClick'");
    target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'doClick'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.et_idcard_no = Utils.findRequiredViewAsType(source, R.id.et_idcard_no, "field 'et_idcard_no'", EditText.class);
    target.rl_sex = Utils.findRequiredView(source, R.id.rl_sex, "field 'rl_sex'");
    target.rl_birthday = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday'");
    target.ll_photo = Utils.findRequiredView(source, R.id.ll_photo, "field 'll_photo'");
    target.ll_take_pic = Utils.findRequiredViewAsType(source, R.id.ll_take_pic, "field 'll_take_pic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_take_pic, "field 'iv_take_pic' and method 'doClick'");
    target.iv_take_pic = Utils.castView(view, R.id.iv_take_pic, "field 'iv_take_pic'", ImageView.class);
    ivTakePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    // The submit view has no field in the activity; it is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'doClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is cleared at the start. Fields are nulled, listeners
   * detached, and the base bindings released last.
   */
  @Override
  public void unbind() {
    CertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.tv_idcard_type = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.et_idcard_no = null;
    target.rl_sex = null;
    target.rl_birthday = null;
    target.ll_photo = null;
    target.ll_take_pic = null;
    target.iv_take_pic = null;
    target.rootview = null;

    tvIdcardTypeView.setOnClickListener(null);
    tvIdcardTypeView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    ivTakePicView.setOnClickListener(null);
    ivTakePicView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    super.unbind();
  }
}
