/*
 * Loads the recharge options for the region and service area stored in SPUtils into a two-column
 * grid, preselects the first option, and lets the user pay for the chosen option. selectConfig is
 * the shared state: it is set by the load and by item clicks, and it is read by showPayPop as a
 * guard and by recharge as config_id. Payment then follows an order POST that hands off to the
 * Alipay SDK on a thread reporting to mHandler, or to the WeChat SDK, which is finished by
 * onMessageEvent on "wxpay:0". tv_recharge is disabled while an order request is pending.
 */
package com.xb.member.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xb.member.R;
import com.xb.member.adapter.RechargeConfigAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.MessageEvent;
import com.xb.member.bean.RechargeConfig;
import com.xb.member.bean.WxConfig;
import com.xb.member.dialog.PayTypePop;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.pay.PayResult;
import com.xb.member.utils.MathUtils;
import com.xb.member.view.MyToast;
import com.xb.member.view.SpaceItemDecoration;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private RechargeConfigAdapter adapter;
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.rootview)
    View rootview;
    private PayTypePop pop;
    private int payType;//5支付宝 6微信
    private String appId;
    /**
     * Null until the config list loads or an item is clicked, and showPayPop refuses to proceed
     * while it is null.
     */
    private RechargeConfig selectConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // initView must run first because both the response handler in getRechargeConfig and
        // initListener use adapter, which initView creates.
        initView();
        getRechargeConfig();
        initListener();
    }

    private void initView() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerview.setLayoutManager(manager);
        // A gap of 16dp is converted to pixels, and the decoration receives the same column count
        // of 2 as the layout manager.
        int space = ConvertUtils.dp2px(16);
        recyclerview.addItemDecoration(new SpaceItemDecoration(2, space));
        adapter = new RechargeConfigAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void initListener() {
        // A click replaces selectConfig and rewrites the button label with that option's amount;
        // marking the selection in the list is left to the adapter.
        adapter.setItemClickListener(new RechargeConfigAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RechargeConfig selectConfig) {
                RechargeActivity.this.selectConfig = selectConfig;
                tv_recharge.setText("（￥"+ MathUtils.getDoubleString(selectConfig.getAmount())+"）确认支付");
            }
        });
    }

    /**
     * The request is sent with the region_id and service_area_id saved in SPUtils. With status 0,
     * data is parsed by fastjson into RechargeConfig items, and a null or empty list leaves both
     * the selection and the label unchanged.
     */
    private void getRechargeConfig() {
        showLoading();
        OkGo.<String>get(APIUrl.CHARGE_CONFIG)
                .params("region_id", SPUtils.getInstance().getString("region_id"))
                .params("service_area_id",SPUtils.getInstance().getString("service_area_id"))
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            if (status==0){
                                String data = jsonObject.optString("data");
                                List<RechargeConfig> rechargeConfigs = com.alibaba.fastjson.JSONObject.parseArray(data,RechargeConfig.class);
                                if (rechargeConfigs!=null&&rechargeConfigs.size()>0){
                                    // The first option becomes the selection and is flagged
                                    // selected before it is handed to the adapter, so the list can
                                    // show it already chosen; after a refresh the selection resets
                                    // to the first item of the new list.
                                    selectConfig = rechargeConfigs.get(0);
                                    rechargeConfigs.get(0).setSelect(true);
                                    tv_recharge.setText("（￥"+ MathUtils.getDoubleString(rechargeConfigs.get(0).getAmount())+"）确认支付");
                                    adapter.add(rechargeConfigs);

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
     * Pull-to-refresh repeats the config request, and its result is passed to adapter.add again.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getRechargeConfig();
    }

    @OnClick(R.id.tv_recharge)
    public void showPayPop() {
        if (selectConfig==null){
            MyToast.show("请选择充值金额");
            return;
        }
        // The picker is built once and reused; its listener reads selectConfig when recharge runs,
        // so a later change of option is still used.
        if (pop==null){
            pop = new PayTypePop(this);
            pop.setPayListener(new PayTypePop.PayListener() {
                @Override
                public void onPay(int select,String appId) {
                    // Disabled while the order request is in flight, and re-enabled as soon as any
                    // response arrives or the request fails.
                    tv_recharge.setEnabled(false);
                    payType = select;
                    RechargeActivity.this.appId = appId;
                    recharge();
                }
            });
        }
        pop.show(rootview);
    }

    public void recharge() {
        showLoading();
        // The order endpoint is built from BASE_URL; config_id, type and appid identify the option
        // and the chosen channel.
        OkGo.<String>post(APIUrl.BASE_URL + "/Member/V1.0/ChargeOrder/Buy")
                .params("config_id",selectConfig.getId())
                .params("type",payType)
                .params("appid",appId)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        // The button is re-enabled before parsing, so a malformed body cannot
                        // leave it disabled.
                        tv_recharge.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            if (status==0){
                                // 5 routes to aliPay with data.data as a string, and 6 routes to
                                // wxPay with data.data mapped onto WxConfig; any other type with
                                // status 0 does nothing further.
                                if (payType == 5){
                                    String data = jsonObject.getJSONObject("data").getString("data");
                                    aliPay(data);
                                }else if (payType == 6) {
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

                    @Override
                    public void onError(Response<String> response) {
                        hideLoading();
                        tv_recharge.setEnabled(true);
                    }
                });
    }

    /**
     * The SDK is registered under Wx_AppId, while the PayReq fields except the fixed packageValue
     * are copied from the server's WxConfig.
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
     * payV2 blocks for the length of the Alipay flow, so it runs off the calling thread and
     * reports back through mHandler with what 0.
     */
    private void aliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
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
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the activity; messages other than 0 are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The returned value is discarded and has no effect on the outcome.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" counts as success, and then every activity except MainActivity
                    // is finished. Any other status shows the memo without its last character, or
                    // 支付失败 when there is no memo.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.show("支付成功",Toast.LENGTH_LONG);
                        finishOthersWithout(MainActivity.class);
                    }else {
                        MyToast.show(TextUtils.isEmpty(payResult.getMemo()) ? "支付失败" : payResult.getMemo().substring(0,payResult.getMemo().length()-1));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the WeChat outcome: "wxpay:0" toasts success and calls
     * finishOthersWithout(MainActivity.class), and any other message does nothing beyond the
     * superclass call.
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
