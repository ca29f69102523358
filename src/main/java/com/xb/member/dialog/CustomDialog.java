/*
 * A configurable message dialog with optional confirm and cancel buttons. Callers set title,
 * message, message colour, an optional gif resource and listeners through the setters, and
 * onCreate then copies those fields into the views once. Setters called after the dialog has been
 * created do not update what is on screen. An empty title or message hides its text view. A
 * confirm listener shows the confirm button, and without one the confirm area and its divider are
 * hidden. The cancel button appears only when cancel text is non-empty.
 */
package com.xb.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.member.R;

import pl.droidsonroids.gif.GifImageView;

public class CustomDialog extends Dialog {

    private Context context;
    private String title = "";
    private CharSequence message = "";
    private String cancleText = "";
    /**
     * Label used when setConfirmListener is called without its text argument.
     */
    private String confirmText = "确认";
    /**
     * Passed to Color.parseColor, so it must be a colour string that method accepts, such as
     * "#545454". Any other value throws IllegalArgumentException while the dialog is being
     * created.
     */
    private String msgColor = "#545454";
    /**
     * -1 means no gif. Any other value is used as a drawable resource id.
     */
    private int gifId = -1;
    private TextView tv_titel;
    private TextView tv_message;
    private TextView tv_cancle;
    private TextView tv_confirm;
    private View line;
    private View line0;
    private View ll_confirm;
    private GifImageView gifview;
    /**
     * Only decides whether outside taps close the dialog. It is not passed to setCancelable.
     */
    private boolean cancleable;
    private CancleListener cancleListener;
    private ConfirmListener confirmListener;


    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface CancleListener {
        void onCancleClick();
    }

    public CustomDialog(@NonNull Context context, boolean cancleable) {
        super(context);
        this.context = context;
        this.cancleable = cancleable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(cancleable);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The confirm side depends on the listener, not the text, so the one-argument
        // setConfirmListener still shows a button labelled with the default text.
        if (confirmListener != null) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(confirmText);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then calls back, so the dialog is already closing when the
                    // listener runs.
                    dismiss();
                    confirmListener.onConfirmClick();
                }
            });
        } else {
            ll_confirm.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);
        }
        // The cancel side depends on the text, not the listener. setCancleListener(listener)
        // without text leaves cancleText as "", so the cancel button and its divider stay hidden.
        if (!TextUtils.isEmpty(cancleText)) {
            tv_cancle.setVisibility(View.VISIBLE);
            tv_cancle.setText(cancleText);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    cancleListener.onCancleClick();
                }
            });
        } else {
            tv_cancle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    private void initView() {
        tv_titel = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_confirm = findViewById(R.id.tv_confirm);
        line = findViewById(R.id.line);
        line0 = findViewById(R.id.line0);
        ll_confirm = findViewById(R.id.ll_confirm);
        gifview = findViewById(R.id.gifview);

        // TextUtils.isEmpty treats null and "" alike, so setTitle(null) hides the title just as an
        // empty string does.
        if (TextUtils.isEmpty(title)) {
            tv_titel.setVisibility(View.GONE);
        } else {
            tv_titel.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setText(message);
            tv_message.setTextColor(Color.parseColor(msgColor));
        }

        // The gif view is made visible only here, and otherwise keeps whatever visibility the
        // layout gives it.
        if (gifId != -1) {
            gifview.setBackgroundResource(gifId);
            gifview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Overloads, rather than overrides, Dialog.setTitle(CharSequence). It only stores the value
     * for initView.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }

    public void setGif(int gifId) {
        this.gifId = gifId;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener, String confirmText) {
        this.confirmListener = confirmListener;
        this.confirmText = confirmText;
    }

    public void setCancleListener(CancleListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    /**
     * Supplying non-empty text here is what makes the cancel button appear.
     */
    public void setCancleListener(CancleListener cancleListener, String cancleText) {
        this.cancleListener = cancleListener;
        this.cancleText = cancleText;
    }
}
