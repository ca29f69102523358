/*
 * Wires four agreement rows, each to a fixed title and page address; tapping a row opens that page
 * in CommonWebviewActivity, with the pair passed as the "title" and "url" extras.
 */
package com.xb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.net.APIUrl;

/**
 * The agreements, one row each; a row opens its page in CommonWebviewActivity.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setRow(R.id.tv_user_protocol, "用户协议", APIUrl.USER_PROTOCOL);
        setRow(R.id.tv_secret_protocol, "隐私政策", APIUrl.SECRET_PROTOCOL);
        setRow(R.id.tv_service_protocol, "服务协议", APIUrl.SERVICE_PROTOCOL);
        setRow(R.id.tv_pay_protocol, "支付协议", APIUrl.PAY_PROTOCOL);
    }

    /**
     * title and url are final so the listener can capture them, and each row gets its own listener
     * that holds its own pair.
     */
    private void setRow(int id, final String title, final String url) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgreementActivity.this, CommonWebviewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivitySingleTop(intent);
            }
        });
    }
}
