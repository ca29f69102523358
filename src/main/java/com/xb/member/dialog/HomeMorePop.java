/*
 * A small, fixed-size menu of three entries shown near the bottom-right of the host activity. The
 * service entry hands off to the caller's CallPhoneListener. The report and help entries start
 * their activities with FLAG_ACTIVITY_SINGLE_TOP. Every entry dismisses the menu first, and
 * dismissing restores the window alpha that show lowered to 0.7. callPhoneListener must be set
 * before the service entry is tapped.
 */
package com.xb.member.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.xb.member.R;
import com.xb.member.activity.HelpActivity;
import com.xb.member.activity.MalfunctionActivity;
import com.xb.member.utils.DpUtils;

public class HomeMorePop extends PopupWindow implements View.OnClickListener {

    Activity activity;
    View popRootView;
    Window dialogWindow;
    WindowManager.LayoutParams lp;
    CallPhoneListener callPhoneListener;

    public HomeMorePop(Activity activity) {
        this.activity = activity;
        popRootView = LayoutInflater.from(activity).inflate(R.layout.pop_home_more, null);
        setContentView(popRootView);
        // Sizes are given in dp and converted to pixels, so the menu is 141×168 dp on every screen
        // density.
        setWidth(DpUtils.dip2px(activity, 141f));
        setHeight(DpUtils.dip2px(activity, 168f));
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_alpha_anim_style);
        dialogWindow = activity.getWindow();
        lp = dialogWindow.getAttributes();
        initListener();
    }


    private void initListener() {
        popRootView.findViewById(R.id.ll_service).setOnClickListener(this);
        popRootView.findViewById(R.id.ll_report).setOnClickListener(this);
        popRootView.findViewById(R.id.ll_help).setOnClickListener(this);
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
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_service:
                dismiss();
                callPhoneListener.onCall();
                break;
            case R.id.ll_report:
                dismiss();
                intent = new Intent(activity, MalfunctionActivity.class);
                // setFlags replaces the whole flag set. SINGLE_TOP means that if the target
                // activity is already on top of the stack, no second instance is launched.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                break;
            case R.id.ll_help:
                dismiss();
                intent = new Intent(activity, HelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                break;
        }
    }

    public void show(View view) {
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);
        // With BOTTOM|RIGHT gravity, the 18 dp and 70 dp offsets are measured inward from the
        // right and bottom edges of the window.
        showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT,DpUtils.dip2px(activity, 18f), DpUtils.dip2px(activity, 70f));
    }

    public interface CallPhoneListener {
        void onCall();
    }

    public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }
}
