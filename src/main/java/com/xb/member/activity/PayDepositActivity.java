/*
 * Shows the deposit amount passed in the launching Intent and, depending on the isPayDeposit
 * extra, either asks the server to refund the deposit or lets the user pick a payment channel and
 * buy a deposit order. The confirm button drives both paths: the refund is a single GET whose
 * status 0 closes the screen, while payment opens PayTypePop, whose callback stores payType and
 * appId in fields that payDeposit then sends to the server. The order response is routed by
 * payType either to the Alipay SDK on a background thread, whose result comes back to mHandler, or
 * to the WeChat SDK. The WeChat path is completed only when onMessageEvent receives "wxpay:0".
 */
package com.xb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.MessageEvent;
import com.xb.member.bean.WxConfig;
import com.xb.member.dialog.PayTypePop;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.pay.PayResult;
import com.xb.member.utils.MathUtils;
import com.xb.member.view.MyToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDepositActivity extends BaseActivity {
    @BindView(R.id.tv_deposit)
    TextView tv_deposit;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.rootview)
    View rootview;

    /**
     * Created lazily on the first payment attempt and then reused, so the pay listener is attached
     * only once.
     */
    private PayTypePop pop;
    /**
     * Set from the PayTypePop selection; payDeposit sends it as the "type" parameter and uses it
     * to choose an SDK, so with status 0 only 5 (aliPay) and 6 (wxPay) start a payment and any
     * other value does nothing.
     */
    private int payType;//5支付宝 6微信
    /**
     * Comes from the same PayTypePop callback and is forwarded unchanged as the "appid" request
     * parameter.
     */
    private String appId;
    private double deposit_amount;
    private boolean isPayDeposit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);

        Intent intent = getIntent();
        // Falls back to 99 when the extra is absent; the amount is only displayed and is never
        // sent in the refund or the buy request.
        deposit_amount = intent.getDoubleExtra("deposit_amount",99);
        // When true, the screen works in refund mode and the button text and the confirm branch
        // both switch to the refund request.
        isPayDeposit = intent.getBooleanExtra("isPayDeposit", false);
        tv_deposit.setText("借车保证金："+ MathUtils.getDoubleString(deposit_amount)+"元");
        if (isPayDeposit){
            tv_confirm.setText("确认退款");
        }else {
            tv_confirm.setText("确认支付");
        }
    }

    /**
     * Shows the channel picker anchored on rootview; choosing a channel starts payDeposit at once
     * with the chosen type and app id.
     */
    private void showPayPop() {
        if (pop==null){
            pop = new PayTypePop(this);
            pop.setPayListener(new PayTypePop.PayListener() {
                @Override
                public void onPay(int select, String appId) {
                    payType = select;
                    PayDepositActivity.this.appId = appId;
                    payDeposit();
                }
            });
        }
        pop.show(rootview);
    }

    @OnClick(R.id.tv_confirm)
    public void confirm(){
        if (isPayDeposit){

            showLoading();
            // The refund GET carries no parameters. hideLoading runs before parsing, so the loader
            // is hidden even when the body is not valid JSON; a parse failure is only printed and
            // the screen stays open.
            OkGo.<String>get(APIUrl.DEPOSIT_ORDER_REFUND)
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSucceed(Response<String> response) {
                            hideLoading();
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int status = jsonObject.getInt("status");
                                // Only status 0 finishes the screen; any other status shows the
                                // server's "msg" text.
                                if (status==0){
                                    finish();
                                }else {
                                    MyToast.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }else {
            showPayPop();
        }
    }

    /**
     * Posts the buy request as multipart with the service_area_id saved in SPUtils plus the type
     * and appid fields set by the PayTypePop callback.
     */
    private void payDeposit() {
        showLoading();
        OkGo.<String>post(APIUrl.DEPOSIT_ORDER_BUY)
                .params("service_area_id",SPUtils.getInstance().getString("service_area_id"))
                .params("type",payType)
                .params("appid",appId)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            if (status==0){
                                if (payType == 5){
                                    // For Alipay, data.data is read as a string and passed
                                    // unchanged as the order info to PayTask.payV2.
                                    String data = jsonObject.getJSONObject("data").getString("data");
                                    aliPay(data);
                                }else if (payType == 6) {
                                    // For WeChat, data.data is an object that is serialised back
                                    // to text and mapped by Gson onto WxConfig, whose getters fill
                                    // the PayReq.
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("data");
                                    Gson gson = new Gson();
                                    WxConfig wxConfig = gson.fromJson(jsonObject1.toString(),WxConfig.class);
                                    wxPay(wxConfig);
                                }

                            }else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * registerApp uses the id held in Wx_AppId, while request.appId is taken from the server
     * response; packageValue is the fixed "Sign=WXPay" and every other field is copied from
     * wxConfig before sendReq hands the request to the WeChat app.
     */
    private void wxPay(WxConfig wxConfig) {

        String Wx_AppId = "YOUR_WX_APP_ID";
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Wx_AppId);
        PayReq request = new PayReq();
        request.appId = wxConfig.getAppid();
        request.partnerId = wxConfig.getPartnerid();
        request.prepayId= wxConfig.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wxConfig.getNoncestr();
        request.timeStamp= wxConfig.getTimestamp();
        request.sign= wxConfig.getSign();
        msgApi.sendReq(request);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map is
     * posted to mHandler with what 0 so that the toast and finishing happen on the handler's
     * thread.
     */
    private void aliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDepositActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the
     * thread constructing the activity; only what 0 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The return value is discarded; only the result status and the memo are used
                    // below.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status "9000" is treated as success; it toasts and calls
                    // finishOthersWithout(MainActivity.class).
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.show("支付成功",Toast.LENGTH_LONG);
                        finishOthersWithout(MainActivity.class);
                    }else {
                        // Shows the memo with its last character removed, or 支付失败 when there is
                        // no memo.
                        MyToast.show(TextUtils.isEmpty(payResult.getMemo()) ? "支付失败" : payResult.getMemo().substring(0,payResult.getMemo().length()-1));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Completes the WeChat path: only the message "wxpay:0" toasts success and calls
     * finishOthersWithout(MainActivity.class), and every other message is left to the superclass.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String msgInEvent = event.getMessage();
        switch (msgInEvent) {
            case "wxpay:0":
                    MyToast.show("支付成功",Toast.LENGTH_LONG);
                    finishOthersWithout(MainActivity.class);
                break;
            default:
                break;
        }
    }
}
