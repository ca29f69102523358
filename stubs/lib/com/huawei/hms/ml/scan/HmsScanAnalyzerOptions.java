// Stand-in for HMS ScanKit's HmsScanAnalyzerOptions, built with its Creator. The stand-in scanner
// reads any code, so the options keep no scan types.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public static class Creator {
        public Creator setHmsScanTypes(int... types) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
