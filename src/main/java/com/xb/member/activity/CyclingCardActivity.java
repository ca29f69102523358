/*
 * Shows the list of cycling cards, explains the chosen card's terms and sells it through Alipay or
 * WeChat Pay. The card list is fetched on create and on refresh, and the first card is
 * preselected. Tapping a card stores it in selectCard and opens a rule popup built from the card's
 * fields. The rule popup's pay action opens a pay-type popup, whose choice fills payType and appId
 * before pay() posts the order. The server's reply is routed to aliPay or wxPay by payType, and
 * success arrives either through mHandler or as a "wxpay:0" message event.
 */
package com.xb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.xb.member.adapter.CyclingCardAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CyclingCard;
import com.xb.member.bean.MessageEvent;
import com.xb.member.bean.WxConfig;
import com.xb.member.dialog.CyclingCardRulePop;
import com.xb.member.dialog.PayTypePop;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.pay.PayResult;
import com.xb.member.view.MyToast;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CyclingCardActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rootview)
    View rootview;

    private CyclingCardAdapter adapter;
    private CyclingCardRulePop rulePop;
    /**
     * Card that the rule popup price and the order both use. It is set to the first card after
     * loading and replaced on each item tap. showRulePop and pay() read it without a null check,
     * so they need a card to have been set first.
     */
    private CyclingCard selectCard;
    private PayTypePop payTypePop;
    /**
     * Pay method returned by the pay-type popup. pay() compares it with 5 (Alipay path) and 6
     * (WeChat path), and any other value gets no client-side payment step.
     */
    private int payType;
    /**
     * App id returned by the pay-type popup together with the type, and sent as the appid order
     * parameter.
     */
    private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_card);
        // initView must run first, because it creates the adapter that both the loading callback
        // and initListener use.
        initView();
        getCyclingCard();
        initListener();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        adapter = new CyclingCardAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void getCyclingCard() {
        showLoading();
        OkGo.<String>get(APIUrl.CYCLING_CARD_LIST)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            // Loading is hidden before parsing, so a malformed body still clears
                            // it. JSON errors are only printed, and the list stays as it was.
                            hideLoading();
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {
                                String data = object.optString("data");
                                List<CyclingCard> cards = com.alibaba.fastjson.JSONObject.parseArray(data, CyclingCard.class);
                                if (cards != null && cards.size() > 0) {
                                    // The first card is both marked selected for the adapter and
                                    // stored, so a price and an order target exist before any tap.
                                    // A null or empty list leaves selectCard untouched.
                                    selectCard = cards.get(0);
                                    cards.get(0).setSelect(true);
                                    adapter.add(cards);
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

    private void initListener() {
        adapter.setItemClickListener(new CyclingCardAdapter.ItemClicklistener() {
            @Override
            public void onItemClick(CyclingCard card) {
                selectCard = card;
                // The first rule line is picked by two fields. is_every_day chooses between a
                // daily allowance and one allowance for the whole period, and count 0 chooses the
                // minutes-only wording over the per-use wording. For example, is_every_day true
                // with count 3 gives the daily text with 3 uses of getCycling_time() minutes each.
                String rule = card.isIs_every_day() ?
                        (card.getCount() == 0 ? ("1.本骑行卡在" + card.getDay() + "天内，每天免费抵扣骑行时长" + card.getCycling_time() + "分钟，超出的时长按正常计费规则计费；\n")
                                : ("1.本骑行卡在" + card.getDay() + "天内，每日可使用" + card.getCount() + "次，每次使用可免费骑行" + card.getCycling_time() + "分钟，超出的次数及时间按正常计费规则计费；\n"))
                        :
                        (card.getCount() == 0 ? ("1.本骑行卡在" + card.getDay() + "天内共可免费抵扣骑行时长" + card.getCycling_time() + "分钟，超出的时长按正常计费规则计费；\n")
                                : ("1.本骑行卡在" + card.getDay() + "天内共可使用" + card.getCount() + "次，每次使用可免费骑行" + card.getCycling_time() + "分钟，超出的次数及时间按正常计费规则计费；\n"));
                // The rule text is assembled in a fixed order: the card-specific line, the shared
                // rule resource, the exempt text only when isIs_exempt() is true, and finally the
                // service-contact resource.
                StringBuilder builder = new StringBuilder();
                builder.append(rule);
                builder.append(getResources().getString(R.string.cycling_card_rule));
                if (card.isIs_exempt()) {
                    builder.append(getResources().getString(R.string.exempt_cycling));
                }
                builder.append(getResources().getString(R.string.call_service));


                showRulePop(builder.toString());
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getCyclingCard();
    }

    @OnClick({R.id.rl_record})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.rl_record:

                Intent intent = new Intent(this, CyclingCardOrderActivity.class);
                startActivitySingleTop(intent);
                break;
        }
    }

    private void showRulePop(String rule) {
        // The popup and its pay listener are created once and reused. Later calls only replace the
        // rule text and price.
        if (rulePop == null) {
            rulePop = new CyclingCardRulePop(this);
            rulePop.setPayListener(new CyclingCardRulePop.PayListener() {
                @Override
                public void onPay() {
                    showPayPop();
                }
            });
        }
        rulePop.setRule(rule);
        // The price comes from selectCard, which the item click has just set to the tapped card.
        rulePop.setPrice(selectCard.getCurrent_price());
        rulePop.show(rootview);
    }

    private void showPayPop() {
        if (payTypePop == null) {
            payTypePop = new PayTypePop(this);
            payTypePop.setPayListener(new PayTypePop.PayListener() {
                @Override
                public void onPay(int type, String appId) {
                    // Both fields must be stored before pay(), because the request and the reply
                    // handling read them instead of taking parameters.
                    CyclingCardActivity.this.payType = type;
                    CyclingCardActivity.this.appId = appId;
                    pay();

                }
            });
        }
        payTypePop.show(rootview);
    }

    private void wxPay(WxConfig wxConfig) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Every request field except packageValue is copied from the server's WxConfig.
        // packageValue is the fixed value the WeChat SDK expects for app payments.
        PayReq request = new PayReq();
        request.appId = wxConfig.getAppid();
        request.partnerId = wxConfig.getPartnerid();
        request.prepayId = wxConfig.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxConfig.getNoncestr();
        request.timeStamp = wxConfig.getTimestamp();
        request.sign = wxConfig.getSign();
        // sendReq only hands the request to WeChat and returns no outcome. onMessageEvent treats a
        // later "wxpay:0" message as success.
        api.sendReq(request);
    }

    private void aliPay(final String orderInfo) {
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The result
        // map goes back through mHandler as message 0, so the toast and finishing happen on the
        // handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CyclingCardActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, which
     * is the main thread, so handleMessage can touch the UI.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.show("支付成功", Toast.LENGTH_LONG);
                        finishOthersWithout(MainActivity.class);
                    } else {
                        // A non-empty memo is shown with its last character cut off, and an empty
                        // or null memo falls back to the fixed failure text.
                        MyToast.show(TextUtils.isEmpty(payResult.getMemo()) ? "支付失败" : payResult.getMemo().substring(0, payResult.getMemo().length() - 1));
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void pay() {
        // Posts the selected card id, payType and appId as a multipart form. A status of 0 carries
        // a nested data.data payload whose shape depends on the pay type.
        showLoading();
        OkGo.<String>post(APIUrl.CYCLING_CARD_ORDER_BUY)
                .isMultipart(true)
                .params("cycling_card_id", selectCard.getId())
                .params("type", payType)
                .params("appid", appId)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {
                                if (payType == 5) {
                                    // For Alipay the nested value is an order string passed
                                    // unchanged to payV2.
                                    String data = object.getJSONObject("data").getString("data");
                                    aliPay(data);
                                } else if (payType == 6) {
                                    JSONObject object1 = object.getJSONObject("data")
                                            .getJSONObject("data");
                                    Gson gson = new Gson();
                                    // For WeChat the nested object is mapped onto WxConfig by
                                    // field name with Gson.
                                    WxConfig wxConfig = gson.fromJson(object1.toString(), WxConfig.class);
                                    wxPay(wxConfig);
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

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        String msg = messageEvent.getMessage();
        // Only "wxpay:0" is acted on, with the same success handling as an Alipay "9000" result.
        // Any other message is ignored here after the base class sees it.
        switch (msg) {
            case "wxpay:0":

                MyToast.show("支付成功", Toast.LENGTH_LONG);
                finishOthersWithout(MainActivity.class);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the rule popup is showing, every touch is dropped at the activity level, so
        // nothing behind the popup can react.
        if (null != rulePop && rulePop.isShowing()) return false;
        return super.dispatchTouchEvent(ev);
    }
}
