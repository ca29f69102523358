/*
 * A dismiss-only notice dialog: onCreate inflates its layout over a transparent window background,
 * lets outside taps cancel it, and wires its single confirm text so tapping it closes the dialog.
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

public class CloseHelmetDialog extends Dialog {

    private TextView tv_confirm;

    public CloseHelmetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_helmet);
        // Clearing the window background lets only the layout's own drawing show, without the
        // default dialog frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        // initView must run before initEvent, because initEvent dereferences tv_confirm, which
        // stays null until findViewById assigns it.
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
        tv_confirm = findViewById(R.id.tv_confirm);
    }
}
