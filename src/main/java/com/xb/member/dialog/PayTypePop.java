/*
 * Shows a bottom-anchored payment picker with two payment rows and reports the user's choice
 * through PayListener. show dims the host activity window by lowering its alpha, and the dismiss
 * listener restores it; both work on the same LayoutParams object lp, taken from the activity
 * window. Clicking a row sets payType and appId together and swaps the check images. The pay
 * button hands the current pair to the listener and then closes the popup.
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

import com.xb.member.R;

public class PayTypePop extends PopupWindow implements View.OnClickListener {
    Activity context;
    WindowManager.LayoutParams lp;
    View popRootView;
    private View iv_wx, iv_alipay;
    /**
     * These defaults match the rl_wx row, so a pay click made before any row is tapped reports
     * that row's pair.
     */
    int payType = 6;//微信
    String appId = "YOUR_WECHAT_APP_ID";
    Window dialogWindow;
    PayListener payListener;


    public PayTypePop(Activity context) {
        this.context = context;
        popRootView = LayoutInflater.from(context).inflate(R.layout.pop_pay_type, null);
        setContentView(popRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim_style);
        //获取窗体
        dialogWindow = context.getWindow();
        // lp is the activity window's own attributes object: show and onDismiss change its alpha
        // and write it back with setAttributes.
        lp = dialogWindow.getAttributes();
        initView();
        initListener();
    }

    private void initView() {
        iv_wx = popRootView.findViewById(R.id.iv_wx);
        iv_alipay = popRootView.findViewById(R.id.iv_alipay);
    }

    private void initListener() {
        popRootView.findViewById(R.id.rl_wx).setOnClickListener(this);
        popRootView.findViewById(R.id.rl_alipay).setOnClickListener(this);
        popRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        popRootView.findViewById(R.id.tv_pay).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the popup closes, whether through the close
                // button, the pay button or an outside touch.
                lp.alpha = 1f;
                dialogWindow.setAttributes(lp);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx:
                payType = 6;
                appId = "YOUR_WECHAT_APP_ID";
                iv_wx.setBackgroundResource(R.mipmap.checked_blue);
                iv_alipay.setBackgroundResource(R.mipmap.check_null);
                break;
            case R.id.rl_alipay:
                payType = 5;
                appId = "YOUR_ALIPAY_APP_ID";
                iv_alipay.setBackgroundResource(R.mipmap.checked_blue);
                iv_wx.setBackgroundResource(R.mipmap.check_null);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_pay:
                // The listener is notified before dismiss, so it runs while the host window is
                // still dimmed.
                payListener.onPay(payType, appId);
                dismiss();
                break;

        }
    }

    public void show(View rootview) {
        //设置窗体的透明度
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);
        showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public interface PayListener {
        void onPay(int payType, String appId);
    }


}
