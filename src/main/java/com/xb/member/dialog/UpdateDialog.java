/*
 * Dialog built from an UpdateBean that shows the version and notes and offers two buttons. The
 * bean is read only in onCreate and in the update click, so it must be set before the dialog is
 * shown.
 */
package com.xb.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.member.R;
import com.xb.member.bean.UpdateBean;

/**
 * Update offer: shows the new version and its notes; update opens the download link in the
 * browser, close dismisses the dialog.
 */
public class UpdateDialog extends Dialog {
    private Context context;
    private UpdateBean updateBean;

    public UpdateDialog(@NonNull Context context, UpdateBean updateBean) {
        super(context);
        this.context = context;
        this.updateBean = updateBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not dismiss the dialog; the back key still does, because cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        TextView tv_version = findViewById(R.id.tv_version);
        TextView tv_content = findViewById(R.id.tv_content);
        // A null version shows only the prefix, "发现新版本 ", instead of the word null.
        tv_version.setText("发现新版本 " + (updateBean.getVersion() == null ? "" : updateBean.getVersion()));
        tv_content.setText(updateBean.getContent());
        findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.parse throws on a null url, so the bean must carry a download link. The
                // browser is started through the context given to the constructor.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.getUrl())));
                dismiss();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
