/*
 * Handles runtime permission requests for the screens built on it. requestPermission checks which
 * permissions are still missing. It answers at once when none are, or else stores the callback and
 * asks Android. onRequestPermissionsResult takes that callback back out and reports one of three
 * outcomes. Only one request can be pending, because the callback lives in a single field.
 */
package com.xb.member.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for runtime permissions and answers through a CallBack: all granted, denied, or
 * denied for good (the app's settings page is opened first).
 */
public class PermissionRequestActivity extends AppCompatActivity {

    /**
     * Lets onRequestPermissionsResult ignore results of requests this class did not start.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x100;

    /**
     * Callback of the request awaiting its result; null when nothing is pending.
     */
    private CallBack callBack;

    public interface CallBack {
        void hasPermission();

        void lossPermission();

        void onSetting();
    }

    /**
     * Only permissions not yet granted are asked for; with none missing, or none passed,
     * hasPermission runs synchronously and nothing is stored.
     */
    public void requestPermission(CallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.hasPermission();
            return;
        }
        // A second request made before the first answer arrives replaces this callback, so the
        // first caller hears nothing.
        this.callBack = callBack;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || callBack == null) {
            return;
        }
        // Cleared before the callback runs, so a callback may start a new request without it being
        // wiped.
        CallBack callBack = this.callBack;
        this.callBack = null;
        // An empty result array means the request was interrupted, and it counts as a denial.
        boolean denied = grantResults.length == 0;
        boolean deniedForGood = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // No rationale after a denial means "don't ask again" was chosen.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        // One permission denied for good is enough to open settings, even if the others were only
        // denied.
        if (!denied) {
            callBack.hasPermission();
        } else if (deniedForGood) {
            // Opens this app's own system details page, where the user can grant the permissions
            // by hand.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
            callBack.onSetting();
        } else {
            callBack.lossPermission();
        }
    }
}
