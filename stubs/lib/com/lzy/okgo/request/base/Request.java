// Replacement for OkGo over OkHttp: the common part of GET and POST requests (params, headers,
// multipart flag) and execute(), which runs the call on OkHttp and hands the reply to the
// callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> urlParams = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();
    protected boolean isMultipart;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    /** A null value is left out; a key given again replaces its value. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    /** The method, URL and body of the OkHttp request, without the headers. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Call call;
        try {
            okhttp3.Request.Builder builder = generateRequest();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (RuntimeException e) {
            deliver(mainHandler, callback, Response.<String>error(null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(mainHandler, callback, Response.<String>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = response.body().string();
                    // Every non-2xx status goes to onError here, with its body kept, whereas OkGo
                    // sends only 404 and 5xx replies there, so in the library a 401 or 403 reaches
                    // onSuccess.
                    if (response.isSuccessful()) {
                        deliver(mainHandler, callback, Response.success(body));
                    } else {
                        deliver(mainHandler, callback, Response.error(body,
                                new IOException("HTTP " + response.code() + " " + response.message())));
                    }
                } catch (IOException e) {
                    deliver(mainHandler, callback, Response.<String>error(null, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Handler mainHandler, final StringCallback callback, final Response<String> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
