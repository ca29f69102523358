// Stand-in for the AMap search SDK's AMapException: an error of the search service, with its text.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
