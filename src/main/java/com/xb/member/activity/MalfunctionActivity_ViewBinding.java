/*
 * Connects MalfunctionActivity to its layout. The constructor finds each required view, assigns
 * the five bound fields and attaches debouncing click listeners that forward to doClick or
 * selectPart. Each clickable view is also kept in a field of this class, so unbind can detach its
 * listener and clear every reference.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class MalfunctionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MalfunctionActivity target;

  private View ivTakePicView;

  private View tvLeft1View;

  private View tvLeft2View;

  private View tvLeft3View;

  private View tvRight1View;

  private View tvRight2View;

  private View tvRight3View;

  private View llScanView;

  private View tvSubmitView;

  public MalfunctionActivity_ViewBinding(MalfunctionActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MalfunctionActivity_ViewBinding(final MalfunctionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the message names the field or
    // method that needed it.
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.ll_take_pic = Utils.findRequiredViewAsType(source, R.id.ll_take_pic, "field 'll_take_pic'", LinearLayout.class);
    // iv_take_pic is both a bound field and a click target, so it is looked up once, cast for the
    // field and kept as ivTakePicView.
    view = Utils.findRequiredView(source, R.id.iv_take_pic, "field 'iv_take_pic' and method 'doClick'");
    target.iv_take_pic = Utils.castView(view, R.id.iv_take_pic, "field 'iv_take_pic'", ImageView.class);
    ivTakePicView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.et_qr_code = Utils.findRequiredViewAsType(source, R.id.et_qr_code, "field 'et_qr_code'", EditText.class);
    target.et_description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'et_description'", EditText.class);
    // The six part labels have no fields in the activity; they are looked up only to attach the
    // selectPart listener and keep a reference for unbind.
    view = Utils.findRequiredView(source, R.id.tv_left_1, "method 'selectPart'");
    tvLeft1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_2, "method 'selectPart'");
    tvLeft2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_3, "method 'selectPart'");
    tvLeft3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_1, "method 'selectPart'");
    tvRight1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_2, "method 'selectPart'");
    tvRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_3, "method 'selectPart'");
    tvRight3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart(p0);
      }
    });
    // The scan row and the submit button share doClick with the photo button, and doClick tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_scan, "method 'doClick'");
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'doClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MalfunctionActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootview = null;
    target.ll_take_pic = null;
    target.iv_take_pic = null;
    target.et_qr_code = null;
    target.et_description = null;

    // Listeners are removed before the references are dropped, so later clicks cannot reach an
    // unbound activity.
    ivTakePicView.setOnClickListener(null);
    ivTakePicView = null;
    tvLeft1View.setOnClickListener(null);
    tvLeft1View = null;
    tvLeft2View.setOnClickListener(null);
    tvLeft2View = null;
    tvLeft3View.setOnClickListener(null);
    tvLeft3View = null;
    tvRight1View.setOnClickListener(null);
    tvRight1View = null;
    tvRight2View.setOnClickListener(null);
    tvRight2View = null;
    tvRight3View.setOnClickListener(null);
    tvRight3View = null;
    llScanView.setOnClickListener(null);
    llScanView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    // The parent's bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
