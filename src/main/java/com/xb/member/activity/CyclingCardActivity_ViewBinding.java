/*
 * Connects CyclingCardActivity's recycler view, root view and record-row click to the layout, and
 * detaches them again in unbind.
 */
package com.xb.member.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class CyclingCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CyclingCardActivity target;

  private View view7f080189;

  public CyclingCardActivity_ViewBinding(CyclingCardActivity target) {
    // When no source view is given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CyclingCardActivity_ViewBinding(final CyclingCardActivity target, View source) {
    super(target, source);

    this.target = target;

    // The findRequired helpers throw if the id is missing, naming the quoted field or method in
    // the message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    View view;
    view = Utils.findRequiredView(source, R.id.rl_record, "method 'doClick'");
    view7f080189 = view;
    // The debounced listener forwards the click to the activity's doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CyclingCardActivity target = this.target;
    // unbind works only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rootview = null;

    // The listener is removed so the record view stops holding a reference to the activity.
    view7f080189.setOnClickListener(null);
    view7f080189 = null;

    super.unbind();
  }
}
