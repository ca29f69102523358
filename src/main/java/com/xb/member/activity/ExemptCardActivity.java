/*
 * Shows the user's deposit and exempt-card status for the current service area and lets them buy
 * an exempt card. Each resume or refresh requests wallet info and service-area info at the same
 * time. initView waits until both fields are set, then picks panels from the wallet's credit type
 * and the area's deposit settings, and in the general case loads the card list. Tapping a card
 * reveals the pay bar, and the pay-type popup stores the chosen type and app id before pay() asks
 * the server for an order. The order response goes either to the Alipay SDK on a worker thread,
 * with the result coming back through mHandler, or to the WeChat SDK, with success arriving as a
 * "wxpay:0" message event.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.xb.member.adapter.ExemptCardAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.ExemptCard;
import com.xb.member.bean.MessageEvent;
import com.xb.member.bean.ServiceAreaInfo;
import com.xb.member.bean.WalletInfo;
import com.xb.member.bean.WxConfig;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.dialog.PayTypePop;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.pay.PayResult;
import com.xb.member.utils.MathUtils;
import com.xb.member.view.MyToast;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExemptCardActivity extends BaseActivity {

    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    @BindView(R.id.rl_pay) View rl_pay;
    @BindView(R.id.tv_price) TextView tv_price;
    @BindView(R.id.ll_deposit) View ll_deposit;
    @BindView(R.id.ll_wx_score) View ll_wx_score;
    @BindView(R.id.ll_exempt) View ll_exempt;
    @BindView(R.id.text_1) TextView text_1;
    @BindView(R.id.text_2) TextView text_2;
    @BindView(R.id.tv_pay_deposit) TextView tv_pay_deposit;
    @BindView(R.id.rl_deposit_order) View rl_deposit_order;
    @BindView(R.id.rl_deposit) View rl_deposit;
    @BindView(R.id.text_wx_score) TextView text_wx_score;
    @BindView(R.id.rl_wx_score) View rl_wx_score;
    @BindView(R.id.text_rule_title) TextView text_rule_title;
    @BindView(R.id.text_rule_content) TextView text_rule_content;
    @BindView(R.id.rl_exempt_card) View rl_exempt_card;
    @BindView(R.id.rootview) View rootview;

    private ExemptCardAdapter adapter;
    /**
     * Set by the adapter's item click and read by pay() for the order request, so it is null until
     * a card has been tapped.
     */
    private ExemptCard selectExemptCard;
    private PayTypePop pop; //支付方式popwindow
    /**
     * Written together with appId by the pay-type popup listener just before pay() runs. pay()
     * sends both values, and its callback handles only type 5 (Alipay) and type 6 (WeChat).
     */
    private int payType;
    private String appId;
    private WalletInfo walletInfo; //钱包信息
    private ServiceAreaInfo serviceAreaInfo; //服务区信息
    /**
     * Set in initView and forwarded to PayDepositActivity. It becomes true only when the area
     * charges a deposit, the credit type is not 1000 and the wallet reports a positive deposit
     * amount.
     */
    private boolean isPayDeposit = false;//是否缴纳押金

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exempt_card);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView(){
        // Wallet and area info arrive in two independent callbacks, and each one calls initView.
        // The first to finish returns here, and the second one renders.
        if(walletInfo==null||serviceAreaInfo==null){
            return;
        }
        // Credit types 2, 3, 6 and 7 show the deposit panel as exempted, with no pay button and no
        // card list. Type 4 shows only the WeChat-score panel. Every other type falls through to
        // the deposit-amount logic below.
        int type = walletInfo.getCredit_type();
        if(type == 2||type==3||type == 6||type == 7){ //不需要押金
            hideLoading();
            ll_deposit.setVisibility(View.VISIBLE);
            ll_wx_score.setVisibility(View.GONE);
            ll_exempt.setVisibility(View.GONE);
            text_1.setText("已免押");
            text_2.setText("如需了解可拨打客服热线");
            tv_pay_deposit.setVisibility(View.GONE);
        }else {
            if(type == 4){ //微信免押
                hideLoading();
                ll_deposit.setVisibility(View.GONE);
                ll_wx_score.setVisibility(View.VISIBLE);
                ll_exempt.setVisibility(View.GONE);
            }else {
                // A zero deposit amount with is_deposit true shows the "area not open or not
                // located" text and hides the pay-deposit button.
                if(serviceAreaInfo.getDeposit_amount() == 0 && serviceAreaInfo.isIs_deposit()){
                    text_1.setText("区域暂未开通或未定位");
                    text_2.setText("如需了解可拨打客服热线");
                    tv_pay_deposit.setVisibility(View.GONE);
                }else if(serviceAreaInfo.getDeposit_amount() == 0 && !serviceAreaInfo.isIs_deposit()){
                    ll_deposit.setVisibility(View.GONE);
                }else {
                    // A non-zero amount is shown with its price. The button then reads refunding
                    // and is disabled for type 1000, paid when the wallet holds a deposit, and
                    // unpaid otherwise.
                    text_1.setText("借车保证金："+MathUtils.getDoubleString(serviceAreaInfo.getDeposit_amount())+"元");
                    text_2.setText("随时可退|急速到账|原路返回");
                    if(type==1000){
                        tv_pay_deposit.setText("退款中");
                        tv_pay_deposit.setEnabled(false);
                    }else if(walletInfo.getDeposit_amount()>0){
                        tv_pay_deposit.setText("已缴纳");
                        ll_wx_score.setVisibility(View.GONE);
                        ll_exempt.setVisibility(View.GONE);
                        isPayDeposit = true;
                    }else {
                       tv_pay_deposit.setText("未缴纳");
                        isPayDeposit = false;
                    }
                }
                // The WeChat-score label and row are removed only when the area reports no WeChat
                // score support.
                if(!serviceAreaInfo.isIs_wx_score()){
                    text_wx_score.setVisibility(View.GONE);
                    rl_wx_score.setVisibility(View.GONE);
                }
                // The adapter is rebuilt each time this branch runs, so the list starts empty
                // before getExemptCard adds the fetched cards.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerview.setLayoutManager(layoutManager);
                adapter = new ExemptCardAdapter();
                recyclerview.setAdapter(adapter);
                // The item click stores the card, shows its current price and makes the pay bar
                // visible. The pay button inside that bar therefore acts on this stored card.
                adapter.setItemClickListener(new ExemptCardAdapter.ItemClicklistener() {
                    @Override
                    public void onItemClick(ExemptCard exemptCard) {
                        selectExemptCard = exemptCard;
                        tv_price.setText(exemptCard.getCurrent_price());
                        rl_pay.setVisibility(View.VISIBLE);
                    }
                });
                // This request is the last step of the load in this branch. Its callback hides the
                // loading indicator that initData showed.
                getExemptCard();
            }
        }

    }

    private void initData() {
        // Both requests start right away without waiting for each other. initView is what joins
        // their results.
        showLoading();
        getWalletInfo();
        getServiceAreaInfo();
    }

    /**
     * @describe 获取服务区信息
     */
    private void getServiceAreaInfo(){
        SPUtils spUtils = SPUtils.getInstance();
        // The area id is read from shared preferences under "service_area_id" and sent as the id
        // query parameter.
        String serviceId = spUtils.getString("service_area_id");
        OkGo.<String>get(APIUrl.SERVICE_AREA_INFO)
                .params("id",serviceId)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Status 0 means success. Any other status hides the loading
                            // indicator, shows the server message and leaves serviceAreaInfo
                            // unchanged.
                            if (jsonObject.getInt("status") == 0) {
                                serviceAreaInfo = new Gson().fromJson(jsonObject.optString("data"),ServiceAreaInfo.class);
                                initView();
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @describe 用户钱包信息
     */
    private void getWalletInfo(){
        OkGo.<String>get(APIUrl.MEMBER_WALLE_GET)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                // As with the area callback, a status of 0 stores the parsed
                                // wallet and then attempts a render. Any other status shows the
                                // message and keeps the previous wallet.
                                walletInfo = new Gson().fromJson(jsonObject.optString("data"),WalletInfo.class);
                                initView();
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getExemptCard() {
        OkGo.<String>get(APIUrl.EXEMPT_CARD_LIST)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            // The loading indicator is hidden before parsing, so a JSON error or a
                            // non-zero status still clears it.
                            hideLoading();
                            JSONObject jsonObject = new JSONObject(response.body());
                            if(jsonObject.getInt("status") == 0){
                                // The list is parsed with fastjson rather than Gson. A null or
                                // empty result hides the card-order entry and the rules text
                                // instead of showing an empty list.
                                List<ExemptCard> exemptCardList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), ExemptCard.class);
                                if(exemptCardList!=null&&exemptCardList.size()>0){
                                    adapter.add(exemptCardList);
                                }else {
                                    rl_exempt_card.setVisibility(View.GONE);
                                    text_rule_title.setVisibility(View.GONE);
                                    text_rule_content.setVisibility(View.GONE);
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

    @Override
    public void onRefresh() {
        super.onRefresh();
        initData();
    }

    @OnClick({R.id.tv_pay,R.id.tv_wx_score,R.id.rl_deposit_order,R.id.tv_pay_deposit,R.id.rl_exempt_card})
    public void doClick(View v){
        // Each case is wired by ExemptCardActivity_ViewBinding, which sends clicks from these five
        // views to this method.
        switch (v.getId()){
            case R.id.tv_pay: //支付
                showPayPop();
                break;
            case R.id.tv_wx_score://关闭微信分
                closeWxScore();
                break;
            case R.id.rl_deposit_order://押金记录
                startActivitySingleTop(new Intent(ExemptCardActivity.this,DepositOrderActivity.class));
                break;
            case R.id.tv_pay_deposit: //缴纳押金
                // The deposit screen needs the area's amount. Without area info the user only gets
                // a toast.
                if(serviceAreaInfo!=null){
                    Intent intent = new Intent(ExemptCardActivity.this,PayDepositActivity.class);
                    intent.putExtra("deposit_amount",serviceAreaInfo.getDeposit_amount());
                    intent.putExtra("isPayDeposit",isPayDeposit);
                    // Request code 0 is what onActivityResult checks to reload after a successful
                    // deposit payment.
                    startActivityForResult(intent,0);
                }else {
                    MyToast.show("未获取到服务区信息");
                }
                break;
            case R.id.rl_exempt_card: //月卡订单
                startActivitySingleTop(new Intent(ExemptCardActivity.this, ExemptCardOrderActivity.class));
                break;
        }
    }

    /**
     * @describe 关闭微信支付分
     */
    private void closeWxScore() {
        showLoading();
        OkGo.<String>post(APIUrl.CLOSE_WX_SCORE)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if(jsonObject.getInt("status") == 0){
                                // Success needs both status 0 and a true data flag. A false flag
                                // shows the server message, just like a non-zero status.
                                boolean data = jsonObject.getBoolean("data");
                                if(data){
                                    showCloseWxScoreDialog();
                                }else {
                                    MyToast.show(jsonObject.getString("msg"));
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

    private void showCloseWxScoreDialog(){
        // Confirming the dialog finishes this activity, because the WeChat-score state it showed
        // is no longer valid.
        CustomDialog dialog = new CustomDialog(ExemptCardActivity.this,false);
        dialog.setTitle("提示");
        dialog.setMessage("微信支付分已关闭");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }
        },"确定");
        dialog.show();
    }

    /**
     * @describe 显示支付方式popwindow
     */
    private void showPayPop(){
        // The popup is created once and reused. Its listener writes payType and appId and then
        // calls pay(), so those fields always reflect the most recent choice.
        if(pop == null){
            pop = new PayTypePop(ExemptCardActivity.this);
            pop.setPayListener(new PayTypePop.PayListener() {
                @Override
                public void onPay(int type,String id) {
                    payType = type;
                    appId = id;
                    pay();
                }
            });
        }
        pop.show(rootview);
    }

    /**
     * @describe 支付
     */
    private void pay() {
        showLoading();
        // The card id, pay type and app id are sent as a multipart form.
        OkGo.<String>post(APIUrl.EXEMPT_CARD_ORDER_BUY)
                .params("exempt_card_id",selectExemptCard.getId())
                .params("type",payType)
                .params("appid",appId)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if(jsonObject.getInt("status")==0){
                                if(payType == 5){
                                    //支付宝
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    // For Alipay, the response's data object holds the order
                                    // string in its own data field, and that string is passed to
                                    // the SDK unchanged.
                                    String data = jsonObject1.getString("data"); //支付宝签名字符串
                                    aliPay(data);
                                }else if(payType == 6){
                                    //微信
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    // For WeChat, the parameters sit one level deeper, in
                                    // data.data, and are mapped onto WxConfig.
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                    WxConfig wxConfig = new Gson().fromJson(jsonObject2.toString(),WxConfig.class);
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
     * @describe 微信支付
     * @param wxConfig 微信config
     */
    private void wxPay(WxConfig wxConfig){
        // The request fields come from the server-built WxConfig. Only the registered app id and
        // the package value are fixed here.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this,null); //初始化微信api
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER"); //注册appid
        PayReq payReq = new PayReq();
        payReq.appId = wxConfig.getAppid();//微信开放平台审核通过的应用APPID
        payReq.partnerId = wxConfig.getPartnerid();//微信支付分配的商户号
        payReq.prepayId = wxConfig.getPrepayid();//预支付订单号
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wxConfig.getNoncestr();//随机字符串
        payReq.timeStamp = wxConfig.getTimestamp();//时间戳
        payReq.sign = wxConfig.getSign();//签名
        iwxapi.sendReq(payReq);
    }

    /**
     * @describe 支付宝支付
     * @param orderInfo 参数字符串
     */
    private void aliPay(final String orderInfo){
        // payV2 runs on a new thread, off the main thread. Its result map is handed back through
        // mHandler, whose handleMessage is the only place the UI is touched.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(ExemptCardActivity.this);
                Map<String,String> map = payTask.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = map;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付
     */
    private Handler mHandler = new Handler() {
        // The handler is built when the activity is constructed, which ties it to that thread's
        // looper, so result handling runs there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // On a status other than 9000, the memo is shown without its last character.
                    // For example, a five-character memo shows its first four, and an empty memo
                    // shows a generic failure text.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 同步返回需要验证的信息
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        MyToast.show("支付成功",Toast.LENGTH_LONG);
                        finishOthersWithout(MainActivity.class);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        MyToast.show(TextUtils.isEmpty(payResult.getMemo()) ? "支付失败" : payResult.getMemo().substring(0,payResult.getMemo().length()-1));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This only reacts to the deposit screen started with code 0 and finishing with RESULT_OK.
        if(requestCode==0&&resultCode==RESULT_OK){
            initData();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only the "wxpay:0" message counts as a successful WeChat payment. Other messages are
        // left to the superclass.
        switch (event.getMessage()) {
            case "wxpay:0":
                MyToast.show("支付成功",Toast.LENGTH_LONG);
                finishOthersWithout(MainActivity.class);
                break;
        }
    }
}
