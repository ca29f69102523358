/*
 * Wires MineActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view in the source view and assigns six fields. It also
 * attaches a debouncing listener to eleven views that forwards every click to target.doClick.
 * Those clickable views are kept in private fields so unbind can detach their listeners and clear
 * every reference. After unbind the binding cannot be reused. The one-argument constructor uses
 * the activity window's decor view as the source.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class MineActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MineActivity target;

  /**
   * Each view-holding field is assigned right after its view is looked up in the constructor. They
   * are kept only so unbind can remove the click listeners.
   */
  private View view7f0800f8;

  private View view7f080185;

  private View view7f080108;

  private View view7f08010b;

  private View view7f08010a;

  private View view7f08011a;

  private View view7f080126;

  private View view7f080112;

  private View view7f080117;

  private View view7f08024d;

  private View view7f08011d;

  public MineActivity_ViewBinding(MineActivity target) {
    // Binds against the whole window, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    // The parent binding handles BaseActivity's own views before this class binds MineActivity's.
    super(target, source);

    this.target = target;

    View view;
    // The description strings name the field or method in the error raised when a required view is
    // missing or has the wrong type.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.iv_certificated = Utils.findRequiredViewAsType(source, R.id.iv_certificated, "field 'iv_certificated'", ImageView.class);
    // This view is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.iv_un_certificated, "field 'iv_un_certificated' and method 'doClick'");
    target.iv_un_certificated = Utils.castView(view, R.id.iv_un_certificated, "field 'iv_un_certificated'", ImageView.class);
    view7f0800f8 = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a fast double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Bound as a plain View with no listener.
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'doClick'");
    view7f080126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'doClick'");
    view7f08024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agreement, "method 'doClick'");
    view7f08010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'doClick'");
    view7f080108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_advise, "method 'doClick'");
    view7f08010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge_record, "method 'doClick'");
    view7f08011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_trace, "method 'doClick'");
    view7f08011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cycling_card, "method 'doClick'");
    view7f080112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exempt, "method 'doClick'");
    view7f080117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_phone, "method 'doClick'");
    view7f080185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after unbind.
    target.iv_header = null;
    target.tv_phone = null;
    target.tv_total_amount = null;
    target.iv_certificated = null;
    target.iv_un_certificated = null;
    target.rootview = null;

    // Listeners are detached so the views no longer reference the activity through their click
    // callbacks.
    view7f0800f8.setOnClickListener(null);
    view7f0800f8 = null;
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
    view7f08024d.setOnClickListener(null);
    view7f08024d = null;
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f08011d.setOnClickListener(null);
    view7f08011d = null;
    view7f08011a.setOnClickListener(null);
    view7f08011a = null;
    view7f080112.setOnClickListener(null);
    view7f080112 = null;
    view7f080117.setOnClickListener(null);
    view7f080117 = null;
    view7f080185.setOnClickListener(null);
    view7f080185 = null;

    // The parent's bindings are released last, mirroring the constructor, which bound them first.
    super.unbind();
  }
}
