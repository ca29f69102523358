// Stand-in for the AMap location SDK's AMapLocation: a fix is an android.location.Location plus
// the error code and text the app reads. The real SDK reports GCJ-02 coordinates; this stand-in
// passes on what Android's LocationManager holds, as it is (see AMapLocationClient).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * 0 for a fix, otherwise the reason there is none.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * The administrative-area code comes from the vendor's reverse geocoding, a remote service
     * that is not here, so it is always empty.
     */
    public String getAdCode() {
        return "";
    }
}
