// Stand-in for the AMap location SDK's AMapLocationClient (a positioning service that can't be had
// here). startLocation reports, on the main looper, the newest fix that Android's LocationManager
// holds for the GPS, network and fused providers (Robolectric lets a run set it with
// ShadowLocationManager#setLastKnownLocation), then, unless set to one fix, each new fix the
// LocationManager delivers (ShadowLocationManager#simulateLocation). The coordinates are passed
// on as LocationManager holds them: no WGS-84 to GCJ-02 shift as the real SDK makes. Without a
// location permission the report is error 12, with no fix held it is error 4 (the stand-in's
// codes; the app only tests for 0).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};
    /**
     * Continuous fixes are asked for at most every 2 s.
     */
    private static final long INTERVAL = 2000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable firstReport = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = currentFix();
            if (option.onceLocation) {
                stopLocation();
            }
            report(location);
        }
    };

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started) {
                report(new AMapLocation(location));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        handler.post(firstReport);
        if (!option.onceLocation && hasPermission()) {
            List<String> providers = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (providers.contains(provider)) {
                    locationManager.requestLocationUpdates(provider, INTERVAL, 0, updates, Looper.getMainLooper());
                }
            }
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(firstReport);
        if (hasPermission()) {
            locationManager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation currentFix() {
        if (!hasPermission()) {
            return new AMapLocation(12, "缺少定位权限");
        }
        Location newest = null;
        List<String> providers = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (providers.contains(provider)) {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        }
        return newest != null ? new AMapLocation(newest) : new AMapLocation(4, "暂无定位结果");
    }

    private boolean hasPermission() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
