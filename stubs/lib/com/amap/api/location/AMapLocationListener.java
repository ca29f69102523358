// Stand-in for the AMap location SDK's AMapLocationListener: receives each fix (or error) that
// AMapLocationClient reports, on the main looper.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
