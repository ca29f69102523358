/*
 * Shows the member's wallet: balance, gift amount, their total, credit score, points, coupon count
 * and credit type. The coupon count loads once in onCreate, while wallet info and the credit-type
 * name table reload on every onResume, so returning from recharge or deposit screens refreshes
 * them. The two resumed requests may finish in either order; setCreditType runs after each and
 * writes only once both walletInfo and creditTypeList are present. Tapping the credit type row
 * opens the deposit screen only for credit type 1.
 */
package com.xb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CommonValue;
import com.xb.member.bean.WalletInfo;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.MathUtils;
import com.xb.member.view.MyToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_gift)
    TextView tv_gift;
    @BindView(R.id.tv_credit_score)
    TextView tv_credit_score;
    @BindView(R.id.tv_integral)
    TextView tv_integral;
    @BindView(R.id.tv_coupon_num)
    TextView tv_coupon_num;
    @BindView(R.id.tv_credit_type)
    TextView tv_credit_type;

    @BindView(R.id.iv_right)
    ImageView iv_right;
    /**
     * Null until the first wallet request succeeds; replaced on every resume.
     */
    private WalletInfo walletInfo;
    /**
     * Key and display-name pairs for the member credit types, where each key is the credit type
     * number as text.
     */
    private List<CommonValue> creditTypeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        getCouponNum();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWalletInfo();

        getCreditType();
    }


    private void getCreditType() {


        OkGo.<String>get(APIUrl.GET_ENUM_DESCRIPTION)
                .params("name", "MemberCreditType")
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            if (jsonObject.getInt("status") == 0) {
                                creditTypeList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), CommonValue.class);
                                setCreditType();

                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    private void getCouponNum() {
        OkGo.<String>get(APIUrl.GET_COUPON_COUNT)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {

                                // The count is shown with the 张 suffix, e.g. 3 becomes "3张"; it is
                                // not reloaded on resume.
                                tv_coupon_num.setText(jsonObject.getInt("data") + "张");

                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    private void getWalletInfo() {
        OkGo.<String>get(APIUrl.MEMBER_WALLE_GET)

                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response.body());

                            if (jsonObject.getInt("status") == 0) {


                                Gson gson = new Gson();
                                walletInfo = gson.fromJson(jsonObject.optString("data"), WalletInfo.class);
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


    /**
     * Looks up the entry whose key equals the credit type as text, e.g. type 1 matches key "1".
     * Type 1 shows its name plus the deposit in full-width parentheses and the arrow; other types
     * show only the name and hide the arrow. No match leaves the previous text in place.
     */
    private void setCreditType() {

        if (walletInfo != null) {
            if (creditTypeList != null && creditTypeList.size() > 0) {
                for (CommonValue value : creditTypeList) {

                    if (value.getKey().equals("" + walletInfo.getCredit_type())) {
                        if (walletInfo.getCredit_type() == 1) {
                            tv_credit_type.setText(value.getValue() + "（" + MathUtils.getDoubleString(walletInfo.getDeposit_amount()) + "元）");
                            iv_right.setVisibility(View.VISIBLE);
                        } else {
                            tv_credit_type.setText(value.getValue());
                            iv_right.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }
    }


    public void refreshView() {
        // Total is balance plus gift, e.g. 10 + 2.5 = 12.5 before MathUtils formatting.
        tv_total.setText(MathUtils.getDoubleString(walletInfo.getAmount() + walletInfo.getGift_amount()) + "元");
        tv_amount.setText(MathUtils.getDoubleString(walletInfo.getAmount()) + "元");
        tv_gift.setText(MathUtils.getDoubleString(walletInfo.getGift_amount()) + "元");
        tv_credit_score.setText(walletInfo.getCredit_score() + "分");
        tv_integral.setText(walletInfo.getIntegral() + "分");


        // Calling setCreditType here covers the order where the credit-type list arrived before
        // the wallet info.
        setCreditType();
    }

    @OnClick({R.id.tv_recharge, R.id.rl_coupon, R.id.rl_credit_type})
    public void doClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_recharge:
                intent = new Intent(this, RechargeActivity.class);
                startActivitySingleTop(intent);
                break;

            case R.id.rl_coupon:
                intent = new Intent(this, CouponActivity.class);
                startActivitySingleTop(intent);

                break;

            case R.id.rl_credit_type:

                // Nothing happens before the wallet loads or for credit types other than 1,
                // matching the arrow that setCreditType shows only for type 1.
                if (walletInfo != null) {
                    if (walletInfo.getCredit_type() == 1) {

                        intent = new Intent(this, PayDepositActivity.class);
                        intent.putExtra("isPayDeposit", true);

                        intent.putExtra("deposit_amount", walletInfo.getDeposit_amount());

                        startActivitySingleTop(intent);
                    }
                }


                break;
        }
    }
}
