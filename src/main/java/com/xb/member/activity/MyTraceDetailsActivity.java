/*
 * Shows one cycling order's details, fetched by the order_id extra, and drives paying for it.
 * onCreate reads the id, then initData fires two independent requests: the order detail, whose
 * success stores order and fills the views through refreshView, and the invite-profit query, which
 * toggles tv_invite. The blue button either returns to MainActivity or calls pay(true); a pay
 * reply whose code is neither 1 nor 2 opens PayTypePop, whose choice stores payType and appId and
 * calls pay(false), which may hand off to Alipay on a worker thread or to WeChat. Each success
 * path (code 1, Alipay result 9000 through mHandler, or a "wxpay:0" event) reruns initData to
 * reload the screen.
 */
package com.xb.member.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CyclingOrder;
import com.xb.member.bean.MessageEvent;
import com.xb.member.bean.WxConfig;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.dialog.PayTypePop;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.pay.PayResult;
import com.xb.member.utils.MathUtils;
import com.xb.member.view.MyToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTraceDetailsActivity extends BaseActivity {


    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_vid)
    TextView tv_vid;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.tv_mileage)
    TextView tv_mileage;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_order_amount)
    TextView tv_order_amount;
    @BindView(R.id.tv_pay_amount)
    TextView tv_pay_amount;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_button_blue)
    TextView tv_button_blue;
    @BindView(R.id.tv_invite)
    TextView tv_invite;
    @BindView(R.id.space)
    View space;
    @BindView(R.id.ll_opinion)
    View ll_opinion;
    @BindView(R.id.rootview)
    View rootview;


    /**
     * Null until the first detail request succeeds, which is why doClick guards on it; every later
     * reload replaces it with a freshly parsed object.
     */
    private CyclingOrder order;
    /**
     * Read once from the launching intent; both the detail request and every pay request send this
     * value, not order.getId().
     */
    private String order_id;
    /**
     * Set only by the PayTypePop listener, so it stays 0 until the user picks a method; pay's
     * callback branches on it, taking the Alipay path for 5 and the WeChat path for 6.
     */
    private int payType;
    /**
     * Sent as the appid parameter on every pay request, including account payments; replaced by
     * the value the popup reports when a method is picked.
     */
    private String appId = "WX_APP_ID_PLACEHOLDER";
    /**
     * Created on first use in showPayPop and reused afterwards, so its listener is attached only
     * once.
     */
    private PayTypePop pop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trace_details);

        order_id = getIntent().getStringExtra("order_id");


        initData();
    }


    /**
     * Called from onCreate and again after each successful payment, so a reload refreshes both the
     * order views and the invite link.
     */
    private void initData() {
        getOrderDetails();
        getInviteProfit();
    }


    /**
     * Shows the loading indicator and hides it in onSucceed; a status other than 0 leaves order
     * untouched and shows the server's msg.
     */
    private void getOrderDetails() {

        showLoading();

        OkGo.<String>get(APIUrl.GET_CYCLING_ORDER)
                .params("id", order_id)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();

                        try {

                            JSONObject jsonObject = new JSONObject(response.body());

                            if (jsonObject.getInt("status") == 0) {


                                Gson gson = new Gson();
                                order = gson.fromJson(jsonObject.optString("data"), CyclingOrder.class);
                                refreshView();
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


    }


    //获取邀请返的钱
    private void getInviteProfit() {

        // Runs without the loading indicator. The blue button is made visible in both success
        // outcomes and when the status is not 0; only the invite link depends on the returned
        // amount.
        OkGo.<String>get(APIUrl.GET_INVITE_PROFIT)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                double p = jsonObject.getDouble("data");

                                // A positive profit, e.g. 2.5, shows the invite link; 0 or a
                                // negative value hides it.
                                if (p > 0) {
                                    tv_invite.setVisibility(View.VISIBLE);
                                    tv_button_blue.setVisibility(View.VISIBLE);
                                } else {
                                    tv_invite.setVisibility(View.GONE);
                                    tv_button_blue.setVisibility(View.VISIBLE);
                                }


                            } else {
                                tv_invite.setVisibility(View.GONE);
                                tv_button_blue.setVisibility(View.VISIBLE);
                                MyToast.show(jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });


    }


    /**
     * Requires order to be non-null, which holds because it is called only right after a
     * successful parse.
     */
    private void refreshView() {

        tv_id.setText(order.getId());
        tv_vid.setText(order.getVid());
        tv_start_time.setText(order.getStart_time());
        tv_end_time.setText(order.getEnd_time());
        tv_duration.setText(order.getTotal_duration() + "分钟");
        tv_mileage.setText(order.getTotal_mileage() + "千米");
        tv_start_address.setText(order.getStart_address());
        tv_end_address.setText(order.getEnd_address());

        tv_order_amount.setText(MathUtils.getDoubleString(order.getOrder_amount()) + "元");
        // Amount due is order amount minus discount minus subtraction, e.g. 10 - 2 - 1.5 = 6.5
        // before MathUtils formatting; the order amount row shows the undiscounted figure.
        double d = order.getOrder_amount() - order.getDiscount_amount() - order.getSubtraction_amount();
        tv_pay_amount.setText(MathUtils.getDoubleString(d) + "元");


        // The opinion entry and its spacer are only ever hidden here, never shown again, once an
        // opinion exists or the order cost nothing.
        if (order.isIs_opinion() || order.getOrder_amount() == 0) {
            ll_opinion.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }


        // Payment status 1 is shown as unpaid in red; the button label chosen here must match the
        // branch doClick takes for the same status and payment type, since the label tells the
        // user what the tap will do.
        if (order.getPayment_status() == 1) {
            tv_status.setText("未支付");
            tv_status.setTextColor(Color.RED);
            if (order.getPayment_type() == 7) {
                tv_button_blue.setText("返回首页");
            } else {
                tv_button_blue.setText("确认支付");
            }
        } else {
            tv_status.setText("已支付");
            tv_status.setTextColor(getResources().getColor(R.color.green));
            tv_button_blue.setText("返回首页");
        }


    }


    /**
     * Every case except tv_invite reads order, so until the detail request has succeeded the other
     * clicks do nothing.
     */
    @OnClick({R.id.ll_cost, R.id.ll_opinion, R.id.ll_malfunction, R.id.ll_trace, R.id.tv_button_blue, R.id.tv_invite})
    public void doClick(View view) {
        Intent intent;
        if (order == null && view.getId() != R.id.tv_invite) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_cost:
                intent = new Intent(this, CyclingOrderCostActivity.class);
                intent.putExtra("id", order.getId());
                startActivitySingleTop(intent);
                break;
            case R.id.ll_opinion:
                intent = new Intent(this, OpinionActivity.class);
                intent.putExtra("id", order.getId());
                startActivitySingleTop(intent);
                break;
            case R.id.ll_malfunction:
                intent = new Intent(this, MalfunctionActivity.class);
                intent.putExtra("vid", order.getVid());
                startActivitySingleTop(intent);
                break;
            case R.id.ll_trace:
                intent = new Intent(this, TraceLineActivity.class);
                intent.putExtra("order", order);
                startActivitySingleTop(intent);
                break;
            // Same decision as refreshView's label: payment type 7 or a paid order returns to
            // MainActivity, any other unpaid order starts an account payment with type 1.
            case R.id.tv_button_blue:
                if (order.getPayment_status() == 1) {
                    if (order.getPayment_type() == 7) {
                        finishOthersWithout(MainActivity.class);
                    } else {
                        pay(true);
                    }
                } else {
                    finishOthersWithout(MainActivity.class);
                }
                break;
            case R.id.tv_invite:
                intent = new Intent(this, InviteActivity.class);
                startActivitySingleTop(intent);
                break;

        }
    }


    /**
     * Opens the payment-method popup anchored on rootview; the listener records the chosen type
     * and app id before calling pay(false), so the retry sends the user's choice.
     */
    private void showPayPop() {
        if (pop == null) {
            pop = new PayTypePop(this);
            pop.setPayListener(new PayTypePop.PayListener() {
                @Override
                public void onPay(int type, String appId) {
                    payType = type;
                    MyTraceDetailsActivity.this.appId = appId;


                    pay(false);
                }
            });
        }
        pop.show(rootview);

    }


    private void showWxScroeDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("提示");
        dialog.setMessage("请确认支付状态，如未支付请到微信App-微信支付/微信支付分进行支付");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        }, "确定");
        dialog.show();
    }


    /**
     * Posts a multipart payment request for order_id. isAccountPay sends type 1, otherwise the
     * popup's payType. Reply data.code 1 means paid and triggers a reload, 2 hands off to a
     * third-party app, and any other code opens the method popup for the user to choose again.
     */
    private void pay(boolean isAccountPay) {
        showLoading();
        OkGo.<String>post(APIUrl.CYCLING_ORDER_PAY)
                .params("id", order_id)
                .params("type", isAccountPay ? 1 : payType)
                .params("appid", appId)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {

                                int code = object.getJSONObject("data").getInt("code");
                                if (code == 1) {
                                    MyToast.show("支付成功", Toast.LENGTH_LONG);
                                    initData();
                                } else if (code == 2) {
                                    // The two handoffs read differently shaped payloads: for 5,
                                    // data.data is a string passed to aliPay; for 6, it is an
                                    // object mapped onto WxConfig. Any other payType with code 2
                                    // does nothing.
                                    if (payType == 5) {
                                        String url = object.getJSONObject("data").getString("data");
                                        aliPay(url);//跳轉支付寶页面
                                    } else if (payType == 6) {//微信支付
                                        JSONObject object1 = object.getJSONObject("data").getJSONObject("data");
                                        Gson gson = new Gson();
                                        WxConfig wxConfig = gson.fromJson(object1.toString(), WxConfig.class);
                                        wxPay(wxConfig);
                                    }
                                } else {
                                    showPayPop();
                                }
                            } else {
                                MyToast.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /***************************************微信支付**********************************/

    private void wxPay(WxConfig data) {

        //实例化微信对象
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        //将应用的appid注册到微信
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // Every request field comes from the server's WxConfig except packageValue, which the
        // WeChat SDK expects as the fixed text "Sign=WXPay". No result is returned here; this
        // screen sees success only through the "wxpay:0" event in onMessageEvent.
        PayReq payReq = new PayReq();
        //调起微信app的appid
        payReq.appId = data.getAppid();
        //微信支付的商户号
        payReq.partnerId = data.getPartnerid();

        //预支付id
        payReq.prepayId = data.getPrepayid();

        payReq.packageValue = "Sign=WXPay";

        payReq.nonceStr = data.getNoncestr();

        payReq.timeStamp = data.getTimestamp();


        payReq.sign = data.getSign();

        msgApi.sendReq(payReq);

    }




    /***************************************支付宝支付**********************************/


    private Handler mHandler = new Handler() {
        private String resultInfo;
        private String resultStatus;

        // Runs on the main thread because the Handler is created there during construction; it
        // receives only what == 0 messages posted by aliPay's worker thread, whose obj is the
        // payV2 result map.
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                PayResult payResult = new PayResult((Map<String, String>) message.obj);
                resultInfo = payResult.getResult();// 同步返回需要验证的信息
                resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyToast.show("支付成功", Toast.LENGTH_LONG);

                    initData();
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    String msg = payResult.getMemo();
                    // A non-empty memo is shown without its last character, e.g. "abc。" becomes
                    // "abc"; a null or empty memo shows the generic "支付失败" (payment failed).
                    msg = TextUtils.isEmpty(msg) ? "支付失败" : msg.substring(0, msg.length() - 1);
                    MyToast.show(msg);
                }
            }



        }
    };

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread and posts the result
     * to mHandler, which touches the views on the main thread.
     */
    private void aliPay(String payInfo) {


        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyTraceDetailsActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);

        String msg = messageEvent.getMessage();


        switch (msg) {

            case "wxpay:0"://微信支付

                MyToast.show("支付成功", Toast.LENGTH_LONG);

                initData();

                break;
        }


    }
}
