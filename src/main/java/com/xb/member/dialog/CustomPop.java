/*
 * A bottom sheet offering two caller-labelled choices and a cancel row. show dims the host
 * activity by setting its window alpha to 0.7 and anchors the popup at the bottom edge. The
 * dismiss listener puts the alpha back to 1.0, so every way of closing the sheet undims the
 * activity: an item tap, cancel, or an outside touch. onClick calls the item listeners directly,
 * so each listener must be set before its row is tapped.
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
 * 自定义选择器
 */
public class CustomPop extends PopupWindow implements View.OnClickListener {

    Activity activity;
    View popRootView;
    Window dialogWindow;
    /**
     * The activity window's attributes, shared by show and the dismiss listener. Each of them
     * changes alpha and then writes the object back with setAttributes.
     */
    WindowManager.LayoutParams lp;

    Item1ClickListener item1ClickListener;
    Item2ClickListener item2ClickListener;

    public CustomPop(Activity activity, String item1, String item2) {
        this.activity = activity;
        popRootView = LayoutInflater.from(activity).inflate(R.layout.pop_custom, null);
        setContentView(popRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim_style);

        TextView tv_1 = popRootView.findViewById(R.id.tv_1);
        TextView tv_2 = popRootView.findViewById(R.id.tv_2);
        tv_1.setText(item1);
        tv_2.setText(item2);

        dialogWindow = activity.getWindow();
        // Only fetched here. The alpha changes take effect when show and the dismiss listener pass
        // this object back to setAttributes.
        lp = dialogWindow.getAttributes();
        initListener();
    }

    private void initListener() {
        popRootView.findViewById(R.id.tv_1).setOnClickListener(this);
        popRootView.findViewById(R.id.tv_2).setOnClickListener(this);
        popRootView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                dialogWindow.setAttributes(lp);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                // The item callback runs before dismiss, so the sheet is still showing while the
                // listener executes.
                item1ClickListener.onItem1Click();
                dismiss();
                break;
            case R.id.tv_2:
                item2ClickListener.onItem2Click();
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    public interface Item1ClickListener {
        void onItem1Click();
    }

    public interface Item2ClickListener {
        void onItem2Click();
    }

    public void show(View rootview) {
        // 0.7 is applied to the whole activity window rather than to a separate scrim view.
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);
        showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    public void setItem1ClickListener(Item1ClickListener item1ClickListener) {
        this.item1ClickListener = item1ClickListener;
    }

    public void setItem2ClickListener(Item2ClickListener item2ClickListener) {
        this.item2ClickListener = item2ClickListener;
    }
}
