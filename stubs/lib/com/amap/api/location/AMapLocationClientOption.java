// Stand-in for the AMap location SDK's AMapLocationClientOption: one fix or continuous fixes. The
// location mode is taken and not kept: the stand-in client always asks every provider.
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

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }
}
