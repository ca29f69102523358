package com.xb.member.home;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.xb.member.BackendTestBase;
import com.xb.member.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** Launches the home screen; lets a test change one field of the backend's answer. */
abstract class HomeBase extends BackendTestBase {

    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The newest showing dialog of the type, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** The backend answers the route with the given data field (or data itself when key is null) in place of its own. */
    static void answer(String route, String key, Object value) {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response r = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith(route)) {
                return r;
            }
            JSONObject body = JSON.parseObject(r.body().string());
            if (key == null) {
                body.put("data", value);
            } else {
                body.getJSONObject("data").put(key, value);
            }
            return r.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        }).build());
    }
}
