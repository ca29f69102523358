/*
 * Base OkGo string callback. onStart adds the form content type and the stored member token before
 * a request is sent. onSuccess parses the body as JSON: status 401 clears the token and opens
 * LoginActivity, and every other status goes to the subclass's onSucceed.
 */
package com.xb.member.net;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.xb.member.activity.LoginActivity;
import com.xb.member.base.BaseActivity;
import com.xb.member.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyStringCallback extends StringCallback {


    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // When offline only a toast is shown. This method does not cancel the request, and it
        // carries neither header.
        if (NetworkUtils.isConnected()) {
            request.headers("Content-Type", "application/x-www-form-urlencoded")
                    .headers("member_token", SPUtils.getInstance("user").getString("token"));
        } else {
            MyToast.show("无网络服务，请确认wifi和移动数据是否开启");
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            // getInt throws JSONException when status is missing, and the constructor does the
            // same for a non-JSON body. The catch below then drops the response, so onSucceed is
            // not called.
            if (jsonObject.getInt("status") == 401) {
                // Clearing the token means later requests send an empty member_token until a new
                // login stores one.
                SPUtils.getInstance("user").put("token", "");
                BaseActivity activity = (BaseActivity) ActivityUtils.getTopActivity();
                activity.hideLoading();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                onSucceed(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void onSucceed(Response<String> response);
}
