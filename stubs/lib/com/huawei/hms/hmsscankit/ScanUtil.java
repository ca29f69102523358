// Stand-in for HMS ScanKit's ScanUtil (a camera QR scanner, which can't be had here). startScan
// starts, for a result, the scanner screen that the Intent action SCAN_ACTION names; no such
// screen ships here, so a run or test answers it (e.g. through Robolectric's ShadowActivity) with
// RESULT_OK and an HmsScan under RESULT, whose originalValue is the scanned text.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final String SCAN_ACTION = "com.huawei.hms.scan.SCAN";

    private ScanUtil() {
    }

    /**
     * The stand-in scanner reads any code, so the options are not passed on.
     */
    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(SCAN_ACTION), requestCode);
    }
}
