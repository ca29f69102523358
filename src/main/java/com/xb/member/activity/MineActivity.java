/*
 * Shows the member's profile screen. On every resume or pull-to-refresh it fetches account and
 * wallet data from the server and fills in the phone, balance and certification views. Taps on the
 * menu rows lead to other screens or dialogs. Account data is kept in accountInfo and also saved
 * as JSON in the "user" preferences. The certification tap reads that field. Changing the phone
 * number goes from a dialog through getCode, which starts a shared 60-second countdown on the
 * dialog's views held in tempTv and tempEt, and then to modifyPhone. Logout asks for confirmation,
 * clears stored user data, posts a "logout" event and closes the screen.
 */
package com.xb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.AccountInfo;
import com.xb.member.bean.MessageEvent;
import com.xb.member.bean.WalletInfo;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.dialog.ModifyPhoneDialog;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MineActivity extends BaseActivity {

    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_total_amount)
    TextView tv_total_amount;
    @BindView(R.id.iv_certificated)
    ImageView iv_certificated;
    @BindView(R.id.iv_un_certificated)
    ImageView iv_un_certificated;
    @BindView(R.id.rootview)
    View rootview;

    /**
     * Last account parsed by getAccountInfo. It stays null until the first successful response,
     * and doClick treats null like an account whose certification is already submitted.
     */
    private AccountInfo accountInfo;
    /**
     * Code button and phone field of the most recently opened phone-change dialog, captured in the
     * send-code listener so the shared timer can update them. Both are null until a code is first
     * requested, and every tick and finish dereferences them.
     */
    private TextView tempTv;
    private EditText tempEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        // Draws the default header image cropped to a circle. No user avatar is loaded anywhere on
        // this screen.
        Glide.with(this).load(getResources().getDrawable(R.mipmap.default_header))
                .circleCrop()
                .into(iv_header);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from the wallet or certification screens
        // shows a fresh balance and status. They run independently, and each callback touches only
        // its own views.
        getAccountInfo();
        getWalletInfo();
    }

    private void getWalletInfo() {
        OkGo.<String>get(APIUrl.MEMBER_WALLE_GET)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                WalletInfo info = new Gson().fromJson(jsonObject.optString("data"), WalletInfo.class);

                                // The shown balance is amount plus gift_amount, formatted to two
                                // decimals. For example, 12.5 and 3 display as 15.50 followed by
                                // the yuan sign.
                                tv_total_amount.setText(String.format("%.2f", info.getAmount()+info.getGift_amount()) + "元");

                            } else {
                                // Any non-zero status leaves the old balance text in place and
                                // toasts the server's msg.
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, so the view keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh hook from BaseActivity. It reloads the same two requests as onResume.
        super.onRefresh();
        getAccountInfo();
        getWalletInfo();
    }

    private void getAccountInfo() {
        OkGo.<String>get(APIUrl.GET_ACCOUNT_INFO)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                // Replaced on each successful reply. doClick reads this to decide
                                // what the certification icon does.
                                accountInfo = new Gson().fromJson(jsonObject.optString("data"), AccountInfo.class);

                                // Saves the account as JSON under key accountInfo in the "user"
                                // preferences file. logout clears that whole file.
                                SPUtils.getInstance("user").put("accountInfo", new Gson().toJson(accountInfo));

                                String mobile = accountInfo.getMobile();
                                // Keeps the first three and last four characters, so 13812345678
                                // shows as 138****5678. This relies on mobile being non-null and
                                // at least four characters long.
                                tv_phone.setText(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));

                                // Only cert_status 2 shows the certified icon. Every other value
                                // shows the uncertified icon, which is the one wired to a click.
                                if (accountInfo.getCert_status() == 2) {
                                    iv_certificated.setVisibility(View.VISIBLE);
                                    iv_un_certificated.setVisibility(View.GONE);
                                } else {
                                    iv_certificated.setVisibility(View.GONE);
                                    iv_un_certificated.setVisibility(View.VISIBLE);
                                }

                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Eleven views share this handler, and the switch routes on the clicked view's id.
     */
    @OnClick(value = {R.id.iv_un_certificated, R.id.ll_wallet, R.id.ll_exempt, R.id.ll_cycling_card,
            R.id.ll_my_trace, R.id.ll_recharge_record, R.id.ll_advise, R.id.ll_about_us, R.id.ll_agreement,
            R.id.rl_modify_phone,R.id.tv_logout})
    public void doClick(View v) {

        switch (v.getId()) {

            case R.id.iv_un_certificated:
                //未提交认证时进入认证页面，否则弹出认证提示框
                if (accountInfo == null || accountInfo.getCert_status() != 0) {
                    showCertDialog();
                    return;
                }

                startActivitySingleTop(new Intent(MineActivity.this, CertificationActivity.class));
                break;

            case R.id.ll_wallet:
                startActivitySingleTop(new Intent(MineActivity.this, MyWalletActivity.class));
                break;

            case R.id.ll_exempt:
                startActivitySingleTop(new Intent(MineActivity.this, ExemptCardActivity.class));
                break;

            case R.id.ll_cycling_card:
                startActivitySingleTop(new Intent(MineActivity.this, CyclingCardActivity.class));
                break;

            case R.id.ll_my_trace:
                startActivitySingleTop(new Intent(MineActivity.this, MyTraceActivity.class));
                break;

            case R.id.ll_recharge_record:
                startActivitySingleTop(new Intent(MineActivity.this,RechargeRecordActivity.class));
                break;

            case R.id.ll_advise:
                //意见反馈
                startActivitySingleTop(new Intent(MineActivity.this,AdviseActivity.class));
                break;

            case R.id.ll_about_us:
                //关于我们
                startActivitySingleTop(new Intent(MineActivity.this, AboutUsActivity.class));
                break;

            case R.id.ll_agreement:
                startActivitySingleTop(new Intent(MineActivity.this, AgreementActivity.class));
                break;

            case R.id.rl_modify_phone:
                // The dialog only collects input. Sending the code and submitting the change
                // happen here through its two listeners.
                showModifyDialog();
                break;

            case R.id.tv_logout:
                //弹出提示框，询问是否退出登录
                showLogoutDialog();
                break;
        }
    }

    private void showModifyDialog() {
        ModifyPhoneDialog dialog = new ModifyPhoneDialog(this);
        dialog.setModifyListener(new ModifyPhoneDialog.ModifyListener() {
            @Override
            public void onModify(String phone, String code) {
                // Runs when the user submits the dialog with a phone number and code.
                modifyPhone(phone, code);
            }
        });
        dialog.setSendMsgCodeListener(new ModifyPhoneDialog.SendMsgCodeListener() {
            @Override
            public void onSend(String phone, TextView tv_get_sms_code, EditText et_phone) {

                // Stores the dialog's views so the shared timer can drive them. Opening another
                // dialog replaces these references, so the countdown then drives the newer
                // dialog's views.
                tempTv = tv_get_sms_code;
                tempEt = et_phone;
                // Each send request starts the countdown and posts the phone number; see getCode.
                getCode(phone);
            }
        });
        dialog.show();
    }

    private void modifyPhone(String phone, String code) {
        // Sends the new number and SMS code as a multipart POST.
        OkGo.<String>post(APIUrl.MODIFY_PHONE)
                .params("mobile", phone)
                .params("code", code)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                // A change counts as done only when status is 0 and data is true.
                                // Either failure toasts the server's msg instead.
                                if (jsonObject.optBoolean("data")) {
                                    showModifySuccessDialog();
                                } else {
                                    MyToast.show(jsonObject.getString("msg"));
                                }
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void showModifySuccessDialog() {
        // Shown after a successful change. Its confirm listener does nothing, so the screen keeps
        // showing the old number until the next account refresh.
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("提示");
        dialog.setMessage("手机号已修改成功，下次登录请使用新手机号登录。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        });
        dialog.show();
    }

    /**
     * One 60-second countdown with 1-second ticks, shared by every code request. Each tick shows
     * the whole seconds left (45000 ms left shows 45) and keeps both views disabled. Finish
     * restores the button text and enables both views.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            tempTv.setText("重新获取（" + millisUntilFinished / 1000L + "S）");
            tempTv.setEnabled(false);
            tempEt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tempTv.setText("重新获取");
            tempTv.setEnabled(true);
            tempEt.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No tick or finish reaches the dialog's views after the screen is gone.
        timer.cancel();
    }

    private void getCode(String mobile) {
        // The countdown starts before the request goes out and nothing stops it on failure, so the
        // button stays disabled for the full minute whether or not the SMS is sent.
        timer.start();
        // Posts the mobile number as a multipart form. Only the toast reflects the outcome.
        OkGo.<String>post(APIUrl.GET_SMS_CODE)
                .params("mobile", mobile)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                MyToast.show("发送成功");
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showLogoutDialog() {
        // Confirm runs logout. Cancel has an empty listener and only supplies the button label.
        CustomDialog dialog = new CustomDialog(this,true);
        dialog.setTitle("提示");
        dialog.setMessage("确定要退出登录吗？");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                logout();
            }
        });
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
            }
        },"取消");
        dialog.show();
    }

    private void showCertDialog() {
        // Shown whenever certification is not in state 0. The confirm button does nothing, while
        // the second (cancel-slot) button opens the certification screen.
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("实名认证");
        dialog.setMessage("认证审核中，请稍后重试。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        }, "确定");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
                startActivitySingleTop(new Intent(MineActivity.this, CertificationActivity.class));
            }
        }, "重新认证");
        dialog.show();
    }

    private void logout() {
        // Ends the session on the server before anything is cleared locally.
        OkGo.<String>get(APIUrl.ACCOUNT_LOGOUT)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if(jsonObject.getInt("status")==0){
                                // Runs only for status 0. It wipes the "user" preferences,
                                // including the saved account, and announces logout on the default
                                // EventBus for any subscribers. Any other status keeps the user
                                // logged in and toasts msg.
                                SPUtils.getInstance("user").clear();
                                EventBus.getDefault().post(new MessageEvent("logout"));

                                // Closing the screen only after the broadcast lets subscribers
                                // react while this screen is still finishing.
                                finish();
                            }else{
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
