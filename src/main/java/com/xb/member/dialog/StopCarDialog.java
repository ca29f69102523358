/*
 * Shows a warning dialog whose message, set with setWarningMsg, appears as its title text. The
 * message is kept in a field and copied into tv_title only in initView during onCreate. It must
 * therefore be set before the dialog is first shown, and later calls do not change the visible
 * text.
 */
package com.xb.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xb.member.R;

public class StopCarDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_confirm;
    private String msg;

    public StopCarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stop_car);
        // 背景变透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside the dialog closes it, in addition to the confirm button.
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initEvent() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(msg);
        tv_confirm = findViewById(R.id.tv_confirm);

    }

    public void setWarningMsg(String msg) {
        this.msg=msg;
    }

}
