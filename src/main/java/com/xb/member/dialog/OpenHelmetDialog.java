/*
 * A two-button prompt that outside taps cannot close. Confirm and cancel each run their listener
 * and then dismiss. Click handlers are attached only for listeners already set when the dialog is
 * created, and a button whose listener is null gets no handler, so tapping it does nothing. The
 * cancel label defaults to "自带头盔" and changes only through the text argument of setCancleListener.
 */
package com.xb.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.member.R;

public class OpenHelmetDialog extends Dialog {

    private TextView tv_confirm;
    private TextView tv_cancle;
    private ConfirmListener confirmListener;
    private CancleListener cancleListener;

    /**
     * Written into the cancel view once, in initView. A new value must be set before the dialog is
     * created to appear on screen.
     */
    private String cancleTxt = "自带头盔";

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface CancleListener {
        void onCancle();
    }

    public OpenHelmetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_helmet);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside taps are blocked; the back key can still cancel, because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        if (confirmListener != null) {
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before dismiss, the reverse of CustomDialog's order.
                    confirmListener.onConfirmClick();
                    dismiss();
                }
            });
        }

        if (cancleListener != null) {
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancleListener.onCancle();
                    dismiss();
                }
            });
        }
    }

    private void initView() {
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_cancle.setText(cancleTxt);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The text is applied even if the listener is null. In that case the label changes but the
     * button has no click handler.
     */
    public void setCancleListener(CancleListener cancleListener, String cancleTxt) {
        this.cancleListener = cancleListener;
        this.cancleTxt = cancleTxt;
    }


}
