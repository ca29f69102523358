/*
 * Shows the itemised charges and discounts of one cycling order, identified by the "id" intent
 * extra. initData fires four independent GET requests. Two fetch the label tables for the cost and
 * discount type keys, and two fetch the order's cost and discount rows. Each callback stores its
 * list in a field and then calls the matching view builder, so whichever of a pair arrives second
 * draws the rows. If the builder's partner list is still null, it does nothing. A refresh repeats
 * all four requests.
 */
package com.xb.member.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CommonValue;
import com.xb.member.bean.CyclingOrderCost;
import com.xb.member.bean.CyclingOrderDiscount;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CyclingOrderCostActivity extends BaseActivity {

    @BindView(R.id.ll_cost_details)
    LinearLayout ll_cost_details;
    @BindView(R.id.ll_discount_details)
    LinearLayout ll_discount_details;
    @BindView(R.id.ll_discount)
    View ll_discount;

    /**
     * Label tables from the enum-description endpoint; each CommonValue maps a type key to the
     * text shown as a row's name.
     */
    private List<CommonValue> discountTypeList, costTypeList;
    /**
     * Order rows; null until their request succeeds, and replaced wholesale each time a response
     * is parsed.
     */
    private List<CyclingOrderDiscount> discountList;
    private List<CyclingOrderCost> costList;
    /**
     * Order id from the launching intent, sent as the "id" parameter of both order-row requests;
     * null if the intent lacks the extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_order_cost);

        id = getIntent().getStringExtra("id");

        initData();
    }

    /**
     * The four requests run concurrently with no ordering between their callbacks, which is why
     * each view builder checks both of its lists before drawing.
     */
    private void initData() {
        getCostType();
        getCost();
        getDiscountType();
        getDiscount();
    }

    private void getCostType() {
        // Asks the enum endpoint for the labels of the cost type keys; status 0 means success, and
        // any other status shows the server's msg instead.
        OkGo.<String>get(APIUrl.GET_ENUM_DESCRIPTION).params("name", "CyclingOrderCostType").execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("status") == 0) {
                        costTypeList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), CommonValue.class);
                        initCostView();
                    } else {
                        MyToast.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getCost() {
        OkGo.<String>get(APIUrl.CYCLING_ORDER_COST).params("id", id).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("status") == 0) {
                        // Cost rows are stored even if the type labels have not arrived yet;
                        // initCostView then leaves drawing to the labels callback.
                        costList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), CyclingOrderCost.class);
                        initCostView();
                    } else {
                        MyToast.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getDiscountType() {
        OkGo.<String>get(APIUrl.GET_ENUM_DESCRIPTION).params("name", "CyclingOrderDiscountType").execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("status") == 0) {
                        discountTypeList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), CommonValue.class);
                        initDiscountView();
                    } else {
                        MyToast.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getDiscount() {
        OkGo.<String>get(APIUrl.CYCLING_ORDER_DISCOUNT).params("id", id).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("status") == 0) {
                        discountList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), CyclingOrderDiscount.class);
                        initDiscountView();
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
     * Draws one row per discount, only when both the discount labels and the discount rows are
     * non-empty; otherwise the section is left as it was. The row label comes from the type entry
     * whose key equals the discount's type. The loop does not stop at the first match, so with
     * duplicate keys the last one wins, and with no match the name view keeps its layout text.
     */
    private void initDiscountView() {
        if (discountTypeList != null && discountTypeList.size() > 0 && discountList != null && discountList.size() > 0) {
            // Made visible here once there are rows to list; this code never hides it again.
            ll_discount.setVisibility(View.VISIBLE);
            // Clearing first keeps a refresh, or a second callback of the pair, from appending a
            // duplicate set of rows.
            ll_discount_details.removeAllViews();
            for (CyclingOrderDiscount cyclingOrderDiscount : discountList) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_cycling_order_cost, null);
                TextView text_cost_name = view.findViewById(R.id.text_cost_name);
                TextView tv_amount = view.findViewById(R.id.tv_amount);
                TextView tv_description = view.findViewById(R.id.tv_description);
                // The amount is concatenated with the unit 元, e.g. an amount of 5.5 shows as 5.5元.
                tv_amount.setText(cyclingOrderDiscount.getAmount() + "元");
                tv_description.setText(cyclingOrderDiscount.getName());
                for (CommonValue commonValue : discountTypeList) {
                    if (commonValue.getKey().equals(cyclingOrderDiscount.getType())) {
                        text_cost_name.setText(commonValue.getValue());
                    }
                }
                ll_discount_details.addView(view);
            }
        }
    }

    /**
     * Builds cost rows the same way as initDiscountView, using the description as the secondary
     * text. It proceeds when costTypeList is non-empty and costList is non-null, and it changes no
     * visibility.
     */
    private void initCostView() {
        if (costTypeList != null && costTypeList.size() > 0 && costList != null && costTypeList.size() > 0) {
            ll_cost_details.removeAllViews();
            for (CyclingOrderCost cyclingOrderCost : costList) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_cycling_order_cost, null);
                TextView text_cost_name = view.findViewById(R.id.text_cost_name);
                TextView tv_amount = view.findViewById(R.id.tv_amount);
                TextView tv_description = view.findViewById(R.id.tv_description);
                tv_amount.setText(cyclingOrderCost.getAmount() + "元");
                tv_description.setText(cyclingOrderCost.getDescription());
                for (CommonValue commonValue : costTypeList) {
                    if (commonValue.getKey().equals(cyclingOrderCost.getType())) {
                        text_cost_name.setText(commonValue.getValue());
                    }
                }
                ll_cost_details.addView(view);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initData();
    }
}
