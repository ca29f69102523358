/*
 * Shows a consent dialog whose text has two tappable ranges that open the user agreement and the
 * privacy policy in the web view activity. The caller must call setConfirmListener before the
 * dialog is first shown: onCreate runs initView, which restyles the layout's text, then initEvent,
 * which attaches the confirm handler only if a listener is already set. Confirming runs the
 * listener and closes the dialog; cancelling closes it and ends the process.
 */
package com.xb.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.member.R;
import com.xb.member.activity.CommonWebviewActivity;
import com.xb.member.net.APIUrl;
import com.xb.member.view.NoUnderlineSpan;

public class AgreeDialog extends Dialog {
    private  Context context;

    private ConfirmListener confirmListener;

    public void setConfirmListener (ConfirmListener confirmListener){
        this.confirmListener=confirmListener;
    }

    private TextView text_content;
    private TextView tv_confirm,tv_cancle;

    public AgreeDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not close it, so the user has to pick one of the two buttons;
        // setCancelable is left at its default here.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The null check happens once, during onCreate; a listener set after that is never
        // attached to tv_confirm.
        if(confirmListener!=null){
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmListener.onConfirmClick();
                    dismiss();
                }
            });
        }

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // System.exit(0) ends the whole process right after the dismiss, so declining the
                // agreement closes the app.
                System.exit(0);
            }
        });
    }

    private void initView() {
        text_content=findViewById(R.id.text_content);
        tv_confirm=findViewById(R.id.tv_confirm);
        tv_cancle=findViewById(R.id.tv_cancle);
        String text= text_content.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Offsets 27 to 33 and 34 to 40 (end exclusive, six characters each) index into the
        // layout's text; they line up only while that string is unchanged, and a text shorter than
        // 40 characters makes setSpan throw IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, CommonWebviewActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url",APIUrl.USER_PROTOCOL);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        },27,33,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, CommonWebviewActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url",APIUrl.SECRET_PROTOCOL);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        },34,40,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去除链接下划线
        spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //改变颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1397F5"));
        spannableStringBuilder.setSpan(foregroundColorSpan,27,33,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#1397F5"));
        spannableStringBuilder.setSpan(foregroundColorSpan2,34,40,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the ranges would not
        // respond.
        text_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight hides the background flash on a tapped range.
        text_content.setHighlightColor(Color.parseColor("#00ffffff"));
        text_content.setText(spannableStringBuilder);
    }

   public  interface  ConfirmListener{
        void onConfirmClick();
    }
}
