/*
 * Connects LoginActivity to its layout through ButterKnife. The constructor looks up views by id
 * under the given root, writes five view fields into the activity, and attaches click listeners
 * that all forward to LoginActivity.doClick. The clickable views are also kept here so unbind can
 * detach them. unbind works once: it clears the activity's fields and listeners, then hands over
 * to the base binding.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Becomes null after unbind; the check there turns a second unbind into an
   * IllegalStateException.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listeners. The two agreement views have no field in the
   * activity, so these are their only references here.
   */
  private View tvGetSmsCodeView;
  private View ivAgreeView;
  private View tvLoginView;
  private View tvAgreement1View;
  private View tvAgreement2View;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window content.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding runs first and binds whatever BaseActivity declares.
    super(target, source);

    this.target = target;

    View view;
    // A missing id throws an exception whose message names the quoted field or method. The typed
    // lookups also fail on a wrong widget class, so layout mismatches show up at bind time.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tv_get_sms_code' and method 'doClick'");
    target.tv_get_sms_code = Utils.castView(view, R.id.tv_get_sms_code, "field 'tv_get_sms_code'", TextView.class);
    tvGetSmsCodeView = view;
    // The debouncing wrapper ignores further clicks until the main thread has processed this one,
    // so a quick double tap on send or login reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'iv_agree' and method 'doClick'");
    target.iv_agree = Utils.castView(view, R.id.iv_agree, "field 'iv_agree'", ImageView.class);
    ivAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'doClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement1, "method 'doClick'");
    tvAgreement1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement2, "method 'doClick'");
    tvAgreement2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_sms_code = null;
    target.tv_get_sms_code = null;
    target.iv_agree = null;
    target.tv_login = null;

    // Removing each listener releases the anonymous class that captured the activity.
    tvGetSmsCodeView.setOnClickListener(null);
    tvGetSmsCodeView = null;
    ivAgreeView.setOnClickListener(null);
    ivAgreeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvAgreement1View.setOnClickListener(null);
    tvAgreement1View = null;
    tvAgreement2View.setOnClickListener(null);
    tvAgreement2View = null;

    super.unbind();
  }
}
