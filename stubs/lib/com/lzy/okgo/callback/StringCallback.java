// Replacement for OkGo over OkHttp: the callback that receives the reply body as a String.
// onStart runs before the call is built (so it may still add headers); onSuccess or onError,
// then onFinish, run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class StringCallback {

    public void onStart(Request<String, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
