// Stand-in for the AMap search SDK's BusRouteResult: only named by the app's
// OnRouteSearchListener; the stand-in plans walking routes alone, so none is ever made.
package com.amap.api.services.route;

public class BusRouteResult {
    private BusRouteResult() {
    }
}
