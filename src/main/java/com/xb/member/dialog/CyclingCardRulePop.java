/*
 * A bottom payment sheet that shows rule text and a price, with a close icon and a pay button. It
 * is neither outside-touchable nor focusable, so taps outside do not close it, and its two buttons
 * are the intended ways out. setRule and setPrice write straight into views found in the
 * constructor, so they work before or after show. show dims the activity window to 0.7 alpha, and
 * the dismiss listener restores it to 1.0.
 */
package com.xb.member.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xb.member.R;

/**
 * 骑行卡支付弹窗
 */
public class CyclingCardRulePop extends PopupWindow implements View.OnClickListener {

    Activity activity;
    View popRootView;
    Window dialogWindow;
    WindowManager.LayoutParams lp;
    TextView tv_rule;
    TextView tv_price;
    PayListener payListener;

    public CyclingCardRulePop(Activity activity) {
        this.activity = activity;
        popRootView = LayoutInflater.from(activity).inflate(R.layout.pop_cycling_card_pay, null);
        setContentView(popRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        // Together with setFocusable(false), outside touches go to the activity underneath instead
        // of closing the sheet.
        setOutsideTouchable(false);
        setFocusable(false);
        setAnimationStyle(R.style.pop_anim_style);
        tv_rule = popRootView.findViewById(R.id.tv_rule);
        tv_price = popRootView.findViewById(R.id.tv_price);
        dialogWindow = activity.getWindow();
        lp = dialogWindow.getAttributes();
        initListener();
    }

    private void initListener() {
        popRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        popRootView.findViewById(R.id.tv_pay).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                dialogWindow.setAttributes(lp);
            }
        });
    }

    public void setRule(String rule) {
        // The views are looked up in the constructor, so this guard only matters if the layout
        // lacks the id.
        if (tv_rule != null) {
            tv_rule.setText(rule);
        }
    }

    public void setPrice(String price) {
        if (tv_price != null) {
            tv_price.setText(price);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_pay:
                // The sheet is dismissed before onPay runs. payListener must be set before the pay
                // button is tapped.
                dismiss();
                payListener.onPay();
                break;
        }
    }


    public void show(View rootview) {
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);
        showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    public interface PayListener {
        void onPay();
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
}
