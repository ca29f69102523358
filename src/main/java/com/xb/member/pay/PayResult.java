package com.xb.member.pay;

import android.text.TextUtils;

import java.util.Map;

//支付宝支付结果：resultStatus 9000 为成功
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
        //调用方去掉 memo 的最后一个字符（句号）后显示，故不能为空
        if (TextUtils.isEmpty(memo)) {
            memo = "支付未完成。";
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
