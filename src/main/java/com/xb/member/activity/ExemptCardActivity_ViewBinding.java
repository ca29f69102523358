/*
 * Wires ExemptCardActivity's view fields by looking up each id in a source view, casting to
 * TextView or RecyclerView where the field needs it. Clicks on five views are routed to
 * target.doClick through DebouncingOnClickListener. unbind reverses all of this: it nulls the
 * fields, detaches the listeners and throws if called twice. The one-argument constructor uses the
 * activity window's decor view as the source.
 */
package com.xb.member.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xb.member.R;
import com.xb.member.base.BaseActivity_ViewBinding;

public class ExemptCardActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held so that unbind can null the activity's fields. Setting it to null marks the bindings as
     * cleared.
     */
    private ExemptCardActivity target;

    /**
     * These five views carry click listeners. They are kept so unbind can detach those listeners,
     * including for tv_pay and tv_wx_score, which have no activity field.
     */
    private View view7f080264;
    private View view7f080181;
    private View view7f080183;
    private View view7f080262;
    private View view7f080283;

    public ExemptCardActivity_ViewBinding(ExemptCardActivity target) {
        // The lookup goes through the decor view, so the layout must already be set or the
        // required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ExemptCardActivity_ViewBinding(final ExemptCardActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a wrong view type makes this throw. The quoted description names the
        // field in the error message.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.rl_pay = Utils.findRequiredView(source, R.id.rl_pay, "field 'rl_pay'");
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.ll_deposit = Utils.findRequiredView(source, R.id.ll_deposit, "field 'll_deposit'");
        target.ll_wx_score = Utils.findRequiredView(source, R.id.ll_wx_score, "field 'll_wx_score'");
        target.ll_exempt = Utils.findRequiredView(source, R.id.ll_exempt, "field 'll_exempt'");
        target.text_1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text_1'", TextView.class);
        target.text_2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text_2'", TextView.class);
        // One view serves as both a field and a click source. It is found once, then cast to
        // TextView for the field.
        view7f080264 = Utils.findRequiredView(source, R.id.tv_pay_deposit, "field 'tv_pay_deposit' and method 'doClick'");
        target.tv_pay_deposit = Utils.castView(view7f080264, R.id.tv_pay_deposit, "field 'tv_pay_deposit'", TextView.class);
        // The debouncing listener drops rapid repeat clicks before they reach the activity's
        // doClick.
        view7f080264.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view7f080181 = Utils.findRequiredView(source, R.id.rl_deposit_order, "field 'rl_deposit_order' and method 'doClick'");
        target.rl_deposit_order = view7f080181;
        view7f080181.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        target.rl_deposit = Utils.findRequiredView(source, R.id.rl_deposit, "field 'rl_deposit'");
        target.text_wx_score = Utils.findRequiredViewAsType(source, R.id.text_wx_score, "field 'text_wx_score'", TextView.class);
        target.rl_wx_score = Utils.findRequiredView(source, R.id.rl_wx_score, "field 'rl_wx_score'");
        target.text_rule_title = Utils.findRequiredViewAsType(source, R.id.text_rule_title, "field 'text_rule_title'", TextView.class);
        target.text_rule_content = Utils.findRequiredViewAsType(source, R.id.text_rule_content, "field 'text_rule_content'", TextView.class);
        view7f080183 = Utils.findRequiredView(source, R.id.rl_exempt_card, "field 'rl_exempt_card' and method 'doClick'");
        target.rl_exempt_card = view7f080183;
        view7f080183.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
        // tv_pay is bound only for clicks, so no activity field refers to it.
        view7f080262 = Utils.findRequiredView(source, R.id.tv_pay, "method 'doClick'");
        view7f080262.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view7f080283 = Utils.findRequiredView(source, R.id.tv_wx_score, "method 'doClick'");
        view7f080283.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ExemptCardActivity target = this.target;
        // A second unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the activity from referring to views that are no longer bound.
        target.recyclerview = null;
        target.rl_pay = null;
        target.tv_price = null;
        target.ll_deposit = null;
        target.ll_wx_score = null;
        target.ll_exempt = null;
        target.text_1 = null;
        target.text_2 = null;
        target.tv_pay_deposit = null;
        target.rl_deposit_order = null;
        target.rl_deposit = null;
        target.text_wx_score = null;
        target.rl_wx_score = null;
        target.text_rule_title = null;
        target.text_rule_content = null;
        target.rl_exempt_card = null;
        target.rootview = null;

        // Removing each listener drops the views' references to the anonymous listeners, which
        // hold the activity.
        view7f080264.setOnClickListener(null);
        view7f080264 = null;
        view7f080181.setOnClickListener(null);
        view7f080181 = null;
        view7f080183.setOnClickListener(null);
        view7f080183 = null;
        view7f080262.setOnClickListener(null);
        view7f080262 = null;
        view7f080283.setOnClickListener(null);
        view7f080283 = null;

        // The superclass bindings are released last, after this class's own fields and listeners.
        super.unbind();
    }
}
