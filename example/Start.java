import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.xb.member.activity.MainActivity;
import com.xb.member.utils.MapUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import standin.StandInServer;

/**
 * The start: does the host's part. It starts the stand-in backend, points OkGo at it, lets Robolectric
 * create the app and launch its launcher MainActivity, runs the main looper until the replies are in,
 * then prints what the screen shows (the home screen, the dialogs over it, a screen opened on top) and
 * saves a screenshot of the home screen to target/start.png.
 * Run it with: mvn -q test -Dtest=Start (optionally -Dphone=13800000001 to start logged in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        OkGo.getInstance().setOkHttpClient(server.client());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The device stands at the seed's centre; AMap reports fixes in GCJ-02, as the app expects.
        double[] gcj = MapUtils.gps84_To_Gcj02(23.1175, 114.4124);
        fix.setLatitude(gcj[0]);
        fix.setLongitude(gcj[1]);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);

        String phone = System.getProperty("phone");
        if (phone != null) {
            // a returning member: the token that an SMS login stored earlier
            OkHttpClient c = server.client();
            String base = "https://api.example/Member/V1.0/";
            c.newCall(new Request.Builder().url(base + "SmsCode/GetCode?mobile=" + phone).build()).execute().close();
            String body = c.newCall(new Request.Builder().url(base + "MemberAccount/SmsCodeLogin?mobile=" + phone
                    + "&code=" + server.smsCode(phone)).build()).execute().body().string();
            SPUtils.getInstance("user").put("token", new JSONObject(body).getJSONObject("data").getString("token"));
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 300 && server.client().dispatcher().runningCallsCount() + server.client().dispatcher().queuedCallsCount() > 0 || i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("== dialog " + d.getClass().getSimpleName());
                print(d.getWindow().getDecorView());
            }
        }
        Intent next = shadowOf(main).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== opened on top: " + next.getComponent().getShortClassName());
        }
        server.stop();
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
