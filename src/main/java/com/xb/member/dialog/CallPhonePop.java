/*
 * Shows a bottom sheet with a phone entry and a cancel button, dimming the host activity while it
 * is open. The constructor inflates the layout and captures the activity window and its layout
 * params. show lowers that window's alpha and displays the popup at the bottom, and the dismiss
 * listener restores alpha to 1.0, so every way of closing the popup undims the activity.
 */
package com.xb.member.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.xb.member.R;

public class CallPhonePop extends PopupWindow implements View.OnClickListener {
    Activity activity;
    View popRootView;
    WindowManager.LayoutParams lp;
    Window dialogWindow;

    public CallPhonePop(Activity activity){
        this.activity=activity;
        popRootView = LayoutInflater.from(activity).inflate(R.layout.pop_call_phone, null);
        setContentView(popRootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体外部可点击关闭
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        // Being focusable lets the popup take touches and the back key, so back closes it and
        // fires the dismiss listener.
        this.setFocusable(true);
        //添加弹出窗体动画效果
        this.setAnimationStyle(R.style.pop_anim_style);

        dialogWindow = activity.getWindow();
        lp = dialogWindow.getAttributes();

        initListener();
    }

    private void initListener() {
        popRootView.findViewById(R.id.rl_phone).setOnClickListener(this);
        popRootView.findViewById(R.id.tv_cancle).setOnClickListener(this);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                dialogWindow.setAttributes(lp);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.rl_phone:
                dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                activity.startActivity(intent);
                break;
        }
    }
    public void show(View rootview){
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);
        showAtLocation(rootview, Gravity.BOTTOM,0,0);
    }
}
