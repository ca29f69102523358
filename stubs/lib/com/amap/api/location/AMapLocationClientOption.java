// Stand-in for the AMap location SDK's AMapLocationClientOption: one fix or continuous fixes, and
// the location mode the app asks for.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Hight_Accuracy (the vendor's spelling), the only mode the app uses, asks every provider:
     * GPS, network and fused.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean onceLocation;
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }
}
