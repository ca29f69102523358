/*
 * Shows a dialog with a title, a body text and a confirm button that closes it. The views are
 * looked up only in onCreate, which runs when the dialog is first shown. setRull and setTitle
 * therefore work only after that point; before it, the text view fields are still null.
 */
package com.xb.member.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.xb.member.R;

public class RullDialog extends Dialog {

    private TextView tv_confirm;
    private Activity context;
    private TextView tv_rull;
    private TextView tv_title;

    public RullDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rull);
        // 背景变透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
        initEvent();
        // Reads the window attributes and writes them back unchanged, so no layout parameter is
        // altered here.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_rull = findViewById(R.id.tv_rull);
        tv_title = findViewById(R.id.tv_title);
    }

    private void initEvent() {
        tv_confirm.setOnClickListener((e) -> {
            dismiss();
        });
    }

    public void setRull(String rull) {
        tv_rull.setText(rull);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

}
