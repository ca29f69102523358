/*
 * Collects free-text feedback and posts it as the multipart field "content", with the loading
 * indicator shown over the request; the screen closes itself only when the reply's status is 0,
 * and otherwise it shows the server's msg.
 */
package com.xb.member.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: sends the member's suggestion to MemberSuggestion/Add and closes on success.
 */
public class AdviseActivity extends BaseActivity {

    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        // The trim above makes whitespace-only input count as empty, so it never reaches the
        // server.
        if (TextUtils.isEmpty(content)) {
            MyToast.show("请输入您的意见或建议");
            return;
        }
        showLoading();
        OkGo.<String>post(APIUrl.SUBMIT_ADVISE)
                .params("content", content)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        // Hidden before parsing, so the indicator goes away even when the body is
                        // not valid JSON.
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any status other than 0 shows msg and keeps the text, so the member
                            // can edit it and send it again.
                            if (jsonObject.getInt("status") == 0) {
                                MyToast.show("提交成功，感谢您的反馈");
                                finish();
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body without status or msg ends here: the trace is printed, no
                            // toast is shown and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
