/*
 * A dialog for entering a new phone number and an SMS code. When the dialog is created, it reads
 * the stored account JSON from the "user" SharedPreferences file through SPUtils and parses it
 * with Gson. The get-code button checks that the number is non-empty and differs from the stored
 * mobile, then delegates sending to SendMsgCodeListener along with the button and the phone field.
 * The modify button checks that both fields are non-empty, dismisses the dialog, and hands the
 * number and code to ModifyListener. Both listeners must be set before their buttons are tapped.
 */
package com.xb.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.xb.member.R;
import com.xb.member.bean.AccountInfo;
import com.xb.member.view.MyToast;

public class ModifyPhoneDialog extends Dialog {

    private TextView tv_cancle;
    private TextView tv_modify;
    private EditText et_phone;
    private EditText et_sms_code;
    private TextView tv_get_sms_code;
    private ModifyListener modifyListener;
    private SendMsgCodeListener sendMsgCodeListener;


    public interface ModifyListener {
        void onModify(String phone, String smsCode);
    }

    public interface SendMsgCodeListener {
        /**
         * Receives the get-code view and the phone field along with the number, so the listener
         * can act on those widgets directly.
         */
        void onSend(String phone, TextView getSmsCodeView, EditText phoneEdit);
    }

    public ModifyPhoneDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_phone);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The account is read once, when the dialog is created, so the duplicate check uses the
        // mobile stored at that moment.
        String strAccountInfo = SPUtils.getInstance("user").getString("accountInfo");
        AccountInfo accountInfo = new Gson().fromJson(strAccountInfo, AccountInfo.class);
        tv_get_sms_code.setOnClickListener((View v) -> {
            String phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                MyToast.show("请输入手机号");
                return;
            }
            // An exact string comparison with no trimming, so "13800000000 " with a trailing space
            // counts as different from "13800000000".
            if (phone.equals(accountInfo.getMobile())) {
                MyToast.show("新号码不能与当前手机号相同");
                return;
            }
            // Sending is left entirely to the listener; the dialog itself starts no request and no
            // countdown.
            sendMsgCodeListener.onSend(phone, tv_get_sms_code, et_phone);
        });
        tv_modify.setOnClickListener((View v) -> {
            String phone = et_phone.getText().toString();
            String smsCode = et_sms_code.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                MyToast.show("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                MyToast.show("请输入验证码");
                return;
            }
            // Dismisses before calling back, so the listener runs after the dialog has started
            // closing.
            dismiss();
            modifyListener.onModify(phone, smsCode);
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView() {
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_modify = findViewById(R.id.tv_modify);
        et_phone = findViewById(R.id.et_phone);
        et_sms_code = findViewById(R.id.et_sms_code);
        tv_get_sms_code = findViewById(R.id.tv_get_sms_code);
    }

    public void setModifyListener(ModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    public void setSendMsgCodeListener(SendMsgCodeListener sendMsgCodeListener) {
        this.sendMsgCodeListener = sendMsgCodeListener;
    }


}
