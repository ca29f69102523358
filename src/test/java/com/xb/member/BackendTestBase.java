package com.xb.member;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.xb.member.bluetooth.ClientManager;
import com.xb.member.utils.MapUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

/** Starts the stand-in backend for each test, points OkGo at it and gives the device a location fix. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // butterknife re-enables clicks by a main-looper post, lost when a test ends right after a click
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        OkGo.getInstance().setOkHttpClient(server.client());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        setFix(23.1175, 114.4124);
        // screens of earlier tests stay registered with EventBus: give each test a fresh bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // and with the app's one BluetoothClient, which tells its listeners of Bluetooth turning on: a fresh one
        Field client = ClientManager.class.getDeclaredField("mClient");
        client.setAccessible(true);
        client.set(null, null);
        // blankj's SPUtils keeps its preferences objects across tests: start each test with none set
        SPUtils.getInstance().clear();
        SPUtils.getInstance("user").clear();
        SPUtils.getInstance().put("agree", true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Puts the device at the given WGS-84 point; the location stand-in reports it as AMap would, in GCJ-02. */
    protected void setFix(double lat, double lon) {
        double[] gcj = MapUtils.gps84_To_Gcj02(lat, lon);
        lat = gcj[0];
        lon = gcj[1];
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // listeners take a fix only after their interval
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Logs the member in through the backend's SMS login, as LoginActivity does, and stores the token. */
    protected void login(String phone) {
        try {
            OkHttpClient c = server.client();
            String base = "https://api.example/Member/V1.0/";
            c.newCall(new Request.Builder().url(base + "SmsCode/GetCode?mobile=" + phone + "&type=1").build()).execute().close();
            String body = c.newCall(new Request.Builder().url(base + "MemberAccount/SmsCodeLogin?mobile=" + phone
                    + "&code=" + server.smsCode(phone)).build()).execute().body().string();
            SPUtils.getInstance("user").put("token", new org.json.JSONObject(body).getJSONObject("data").getString("token"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the screen an Alipay result as the payment thread would. */
    protected static void deliverAlipay(Activity a, java.util.Map<String, String> result) throws Exception {
        Field f = a.getClass().getDeclaredField("mHandler");
        f.setAccessible(true);
        android.os.Message msg = android.os.Message.obtain((android.os.Handler) f.get(a), 0, result);
        msg.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the path in the backend's stead with the body: a reply that the seed doesn't give. */
    protected static void answer(String path, String body) {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain ->
                !chain.request().url().encodedPath().endsWith(path) ? chain.proceed(chain.request())
                        : new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                        .body(okhttp3.ResponseBody.create(okhttp3.MediaType.get("application/json"), body)).build()).build());
    }

    /** The next request to the route fails as on a lost connection. */
    protected static void failOnce(String route) {
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith(route) && !failed.getAndSet(true)) {
                throw new java.io.IOException("connection lost");
            }
            return chain.proceed(chain.request());
        }).build());
    }

    /** Runs the main looper until every request has been answered and handled. */
    protected void settle() {
        long end = System.currentTimeMillis() + 15000;
        OkHttpClient c = OkGo.getInstance().getOkHttpClient(); // the client the app's requests run on
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.dispatcher().runningCallsCount() == 0 && c.dispatcher().queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (shadowOf(Looper.getMainLooper()).isIdle() && c.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("requests did not settle");
    }

    /** Lets the given time pass on the main looper, answering the requests that it starts. */
    protected void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Clicks the view and idles the main looper (which also lets butterknife's debounce accept the next click). */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until a toast shows (an answer that comes from another thread, such as Alipay's). */
    protected static String awaitToast() {
        for (int i = 0; i < 3000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the screen out again at its window's size, as the next frame would. */
    protected static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the screen's refresh layout: -1 up at the list's end (load more), 1 down at its top (refresh). */
    protected void pull(Activity a, int direction) {
        layout(a);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        if (list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(direction < 0 ? list.getAdapter().getItemCount() - 1 : 0);
            layout(a);
        }
        View refresh = a.findViewById(R.id.smartRefreshLayout);
        long t = SystemClock.uptimeMillis();
        float y = direction < 0 ? 1000 : 100;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + direction * 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + direction * 600, 0));
        settle();
        layout(a);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts that a view tree shows, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
