/*
 * Drives a phone-number login by SMS code: the user enters a number, requests a code, ticks the
 * agreement box and submits. ButterKnife injects the views and routes every click through doClick,
 * which dispatches to getCode, login, the agreement toggle or the agreement screen. getCode starts
 * a shared 60-second countdown that locks the resend button. login posts the number, code and
 * stored invite id. On success it saves the returned token, clears the invite id, posts a refresh
 * event and closes the screen. onDestroy cancels the countdown.
 */
package com.xb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.MessageEvent;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.tv_get_sms_code)
    TextView tv_get_sms_code;
    @BindView(R.id.iv_agree)
    ImageView iv_agree;
    @BindView(R.id.tv_login)
    TextView tv_login;


    /**
     * Only the iv_agree click changes this flag. login refuses to continue while it is false, so
     * the flag and the checkbox icon must always be flipped together.
     */
    private boolean isAgree=false;
    /**
     * One instance serves every code request. onTick shows whole seconds by integer division, so
     * 45300 ms remaining displays 45S. The button stays disabled until onFinish re-enables it,
     * which prevents a second request during the 60 s.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) { //这里60000毫秒，相当于总的时间，1000代表每隔多久会回调一次这个方法
        @Override
        public void onTick(long millisUntilFinished) {  //millisUntilFinished 这个参数是指剩余的时间
            tv_get_sms_code.setText("重新获取（"+millisUntilFinished/1000+"S）");
            tv_get_sms_code.setEnabled(false);
        }

        @Override
        public void onFinish() { //倒计时完毕时被调用
            tv_get_sms_code.setText("重新获取");
            tv_get_sms_code.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initListener();
    }

    private void initListener() {
        // One watcher shared by both fields recolours the login button: blue only when both phone
        // and code are non-empty, gray otherwise. Only the background changes, not the enabled
        // state, so login still checks each field itself.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!TextUtils.isEmpty(et_phone.getText().toString())&&!TextUtils.isEmpty(et_sms_code.getText().toString())){
                    tv_login.setBackgroundResource(R.drawable.blue_r5);
                }else{
                    tv_login.setBackgroundResource(R.drawable.gray_r5);
                }
            }
        };
        et_phone.addTextChangedListener(textWatcher);
        et_sms_code.addTextChangedListener(textWatcher);
    }

    /**
     * The single click entry point for five views, wired up by the binding class. The two
     * agreement links share one branch.
     */
    @OnClick({R.id.iv_agree, R.id.tv_login, R.id.tv_agreement1, R.id.tv_agreement2,R.id.tv_get_sms_code})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_sms_code:
                getCode();
                break;
            case R.id.iv_agree:
                if(isAgree){
                    isAgree=false;
                    iv_agree.setImageResource(R.mipmap.check_null);
                }else{
                    isAgree=true;
                    iv_agree.setImageResource(R.mipmap.checked_blue);
                }
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_agreement1:
            case R.id.tv_agreement2:
                //用户协议
                startActivitySingleTop(new Intent(LoginActivity.this, AgreementActivity.class));
                break;
            default:
                break;
        }
    }


    /** 获取验证码 **/
    private void getCode() {
        // Only emptiness is checked here; the number's format is left to the server.
        if(TextUtils.isEmpty(et_phone.getText().toString())){
            MyToast.show("请输入手机号");
            return;
        }
        // The countdown starts as soon as the number is non-empty, before the server answers. The
        // button therefore stays locked for 60 s even if sending fails.
        timer.start();
        OkGo.<String>post(APIUrl.GET_SMS_CODE).params("mobile",et_phone.getText().toString()).isMultipart(true).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    // The reply is JSON whose status is 0 on success; otherwise the server's msg
                    // is shown. A body that is not JSON or lacks these keys is only printed as a
                    // stack trace, with no toast for the user.
                    JSONObject jObject=new JSONObject(response.body());
                    if(jObject.getInt("status")==0){
                        MyToast.show("发送成功");
                    }else{
                        MyToast.show(jObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 登录 **/
    private void login() {
        if(TextUtils.isEmpty(et_phone.getText().toString())){
            MyToast.show("请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(et_sms_code.getText().toString())){
            MyToast.show("请输入验证码");
            return;
        }
        // Checks run in the order phone, code, agreement, so only the first missing item is
        // reported.
        if(!isAgree){
            MyToast.show("请勾选同意《用户协议》");
            return;
        }

        showLoading("登录中...");
        // login_client is always sent as 2. invite_id is read from the default preferences and
        // emptied after a successful login, so it is not sent again.
        OkGo.<String>post(APIUrl.SMS_CODE_LOGIN)
                .params("mobile", et_phone.getText().toString())
                .params("code", et_sms_code.getText().toString())
                .params("login_client", 2)
                .params("invite_id", SPUtils.getInstance().getString("invite_id"))
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            // Loading is hidden before parsing, so a malformed body does not leave
                            // the dialog showing.
                            hideLoading();
                            JSONObject jObject = new JSONObject(response.body());
                            if (jObject.getInt("status") == 0) {
                                // 保存token
                                SPUtils.getInstance("user").put("token", jObject.getJSONObject("data").getString("token")); // 保存token
                                SPUtils.getInstance().put("invite_id","");// 清空邀请id
                                // Subscribers receive "onRefresh" after the new token has been
                                // stored, so they can reload with it.
                                EventBus.getDefault().post(new MessageEvent("onRefresh"));
                                finish();
                            } else {
                                MyToast.show(jObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks that would otherwise keep updating tv_get_sms_code after
        // the screen is destroyed.
        if(timer!=null){
            timer.cancel();
        }
        timer=null;
    }
}
