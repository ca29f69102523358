package com.xb.member.cert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.Request;

/** A camera and a gallery that answer with pictures the test makes, and the way to the home screen. */
abstract class PhotoTestBase extends BackendTestBase {

    @Before
    public void installCameraAndGallery() throws Exception {
        // FileProvider keeps its roots in a static cache, but each Robolectric test has new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), handler("camera"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), handler("gallery"));
    }

    private static ResolveInfo handler(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "test." + name + ".Main";
        info.activityInfo.packageName = "test." + name;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "test." + name;
        return info;
    }

    /** The home screen of a logged-in member, once its start requests (file server address...) are answered. */
    protected MainActivity home(String phone) {
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    protected <T extends Activity> T open(Intent intent, Class<T> cls) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Clicks and lets the main looper run what the click posted (ButterKnife's debounce, dialog buttons). */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A real picture of random pixels; a big one (over Luban's 1000 KB) gets compressed. */
    protected static byte[] picture(String format, int width, int height) throws IOException {
        Random random = new Random(width);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                img.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** iv_take_pic → "拍摄": the camera writes the picture where the app asked, then answers OK. */
    protected void takePhoto(Activity a, byte[] image) throws IOException {
        tap(a, R.id.iv_take_pic);
        tap(popupView(R.id.tv_1));
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file that the FileProvider Uri names (the app made it in its pictures folder)
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        assertTrue(file.exists());
        try (OutputStream o = new FileOutputStream(file)) {
            o.write(image);
        }
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
    }

    /** iv_take_pic → "从相册选择": the gallery answers with a content Uri that reads the picture. */
    protected void pickPhoto(Activity a, byte[] image) {
        tap(a, R.id.iv_take_pic);
        tap(popupView(R.id.tv_2));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/" + image.length);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Answers requests until the condition holds (compression runs on its own thread). */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle();
            Thread.sleep(10);
        }
    }

    /** GET on the backend with the member's token, as the app would send it. */
    protected byte[] get(String pathAndQuery) throws IOException {
        Request r = new Request.Builder().url("https://api.example" + pathAndQuery)
                .header("member_token", com.blankj.utilcode.util.SPUtils.getInstance("user").getString("token")).build();
        return server.client().newCall(r).execute().body().bytes();
    }

    protected JSONObject member() throws Exception {
        return new JSONObject(new String(get("/Member/V1.0/MemberAccount/Get"), "UTF-8")).getJSONObject("data");
    }
}
