/*
 * Shows the pricing rules for the current service area in two text views. onCreate reads a
 * serialized ServiceAreaPrice from the launching intent, writes the base-fare sentence from it at
 * once, and then requests the area's info. Only after a successful reply does initView compose the
 * parking and return rules, because they need both the price bean and the area's out-of-area
 * return flag. The price bean must be present for both text blocks, while the area info exists
 * only once the network reply has arrived.
 */
package com.xb.member.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.ServiceAreaInfo;
import com.xb.member.bean.ServiceAreaPrice;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class CostRuleActivity extends BaseActivity {
    @BindView(R.id.tv_biaozhun)
    TextView tv_biaozhun;
    @BindView(R.id.tv_rule)
    TextView tv_rule;
    /**
     * Fare and fee values passed in by the caller under the "priceBean" extra; read in onCreate
     * before anything else uses it.
     */
    private ServiceAreaPrice priceBean;

    /**
     * Filled only by a successful area-info reply; initView reads it, so initView must not run
     * before that reply.
     */
    private ServiceAreaInfo serviceAreaInfo;

    /**
     * Holds the middle of the fare sentence that depends on the billing type, set by the switch in
     * initBiaozhun.
     */
    private String biaozhun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_rule);
        // Must run before initBiaozhun, which dereferences priceBean straight away.
        priceBean = (ServiceAreaPrice) getIntent().getSerializableExtra("priceBean");
        initBiaozhun();
        getServiceAreaInfo();
    }

    private void getServiceAreaInfo() {
        // The area id comes from shared preferences under "service_area_id" and is sent as the
        // "id" query parameter.
        String area_id = SPUtils.getInstance().getString("service_area_id");
        OkGo.<String>get(APIUrl.SERVICE_AREA_INFO)
                .params("id", area_id)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A status of 0 marks success; any other status shows the server's msg
                            // and leaves the rules text unset.
                            if (jsonObject.getInt("status") == 0) {
                                // The data field is parsed with Gson, and initView runs right
                                // after because it reads this object.
                                serviceAreaInfo = new Gson().fromJson(jsonObject.optString("data"), ServiceAreaInfo.class);
                                initView();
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
     * Builds one sentence: the starting price, then the included minutes and kilometres, then the
     * overage rate for the billing type, then an optional discount clause, ending with a full
     * stop.
     */
    private void initBiaozhun() {
        StringBuilder biaozhun = new StringBuilder();
        double cycling_discount = priceBean.getCycling_discount();
        biaozhun.append("开锁用车，起步价" + priceBean.getStart_amount() + "元（");
        // Type 1 charges overage by time, 2 by distance and 3 by both; each branch repeats the
        // same minutes and kilometres prefix, which closes the parenthesis opened in the line
        // above.
        switch (priceBean.getBilling_type()) {
            case 1:    //按时间计费
                this.biaozhun = priceBean.getStart_duration() + "分钟内，" + priceBean.getStart_mileage()
                        + "公里内）" + "，超出部分按" + priceBean.getTime_price() + "元/" + priceBean.getTime_interval() + "分钟计算";
                break;
            case 2:   //按里程计费
                this.biaozhun = priceBean.getStart_duration() + "分钟内，" + priceBean.getStart_mileage()
                        + "公里内）" + "，超出部分按" + priceBean.getMileage_price() + "元/" + priceBean.getMileage_interval() + "公里计算";
                break;
            case 3:    //时间+里程计费
                this.biaozhun = priceBean.getStart_duration() + "分钟内，" + priceBean.getStart_mileage()
                        + "公里内）" + "，超出部分按" + priceBean.getTime_price() + "元/" + priceBean.getTime_interval() + "分钟，"
                        + priceBean.getMileage_price() + "元/" + priceBean.getMileage_interval() + "公里计算";
                break;
        }
        biaozhun.append(this.biaozhun);
        // A discount is shown only when it lies strictly between 0 and 1, written as the fraction
        // times ten: 0.5 becomes "5.0折". Values of 0 and 1 add no clause.
        if (cycling_discount > 0 && cycling_discount < 1) {
            biaozhun.append("，用车享受" + cycling_discount * 10 + "折优惠");
        }
        biaozhun.append("。");
        tv_biaozhun.setText(biaozhun.toString());
    }

    /**
     * Composes rules 5 to 7, with fee amounts in red and the no-return notices in red and bold.
     * The isIs_out_return flag picks the wording of rules 5 and 7.
     */
    private void initView() {
        // Each amount string ends with "元。" and its span covers the whole string, so the unit and
        // the full stop are coloured too.
        SpannableString s1 = new SpannableString(priceBean.getStation_out_amount() + "元。");
        SpannableString s2 = new SpannableString(priceBean.getForbid_stop_amount() + "元。");
        SpannableString s3 = new SpannableString(priceBean.getArea_out_amount() + "元。");
        SpannableString s3_HF = new SpannableString("此区域只能在指定站点还车。");
        SpannableString s4 = new SpannableString("此区域无法在服务区外还车。");
        s1.setSpan(new ForegroundColorSpan(Color.RED), 0, s1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s2.setSpan(new ForegroundColorSpan(Color.RED), 0, s2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s3.setSpan(new ForegroundColorSpan(Color.RED), 0, s3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s3_HF.setSpan(new ForegroundColorSpan(Color.RED), 0, s3_HF.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s3_HF.setSpan(new StyleSpan(Typeface.BOLD), 0, s3_HF.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s4.setSpan(new ForegroundColorSpan(Color.RED), 0, s4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s4.setSpan(new StyleSpan(Typeface.BOLD), 0, s4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("5.临时停车请规范停放，");
        // When return outside the area is allowed, rule 5 explains the auto-lock and dispatch fee
        // and adds the station-out amount. Otherwise it states that cars can only be returned at
        // designated stations.
        if (serviceAreaInfo.isIs_out_return()) {
            builder.append("超时停车将自动上锁，未在停车区内还车将产生调度费");
            builder.append(s1);
        } else {
            builder.append(s3_HF);
        }
        // Rule 6 reads the same in both cases and always ends with the forbidden-zone amount.
        builder.append("\n6.请勿将车辆驶入禁停区，在禁停区内无法还车，在禁停区内超时停车将自动上锁，并产生调度费和禁停区调度费");
        builder.append(s2);
        builder.append("\n7.请勿将车辆驶出服务区域，");
        // The same flag picks rule 7: an allowed out-of-area return shows the area-out fee, and
        // otherwise a bold notice says return outside the service area is impossible.
        if (serviceAreaInfo.isIs_out_return()) {
            builder.append("如一定要在服务区外停车，将会产生调度费和指定站点外还车费，调度费为");
            builder.append(s3);
        } else {
            builder.append(s4);
        }
        builder.append("\n骑行中如发现问题，请拨打：4001234567。");
        // The builder is passed directly so that its colour and bold spans are kept.
        tv_rule.setText(builder);
    }

    /**
     * Overrides the base class's back handler and is wired to the tv_return view; it closes the
     * screen.
     */
    @Override
    @OnClick(R.id.tv_return)
    public void goBack() {
        finish();
    }
}
