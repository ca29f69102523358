/*
 * Draws one walking route on an AMap. The constructor only stores the map, path and endpoints;
 * addToMap builds the polyline and two markers, and removeFromMap takes them off again. The three
 * map objects are the state shared between the two methods. removeFromMap nulls each one, so a
 * second call does nothing. Call removeFromMap before another addToMap, because addToMap
 * overwrites the stored references.
 */
package com.xb.member.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.xb.member.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Walking route on the map: one line from the start through every step's points to the end,
 * with start and end markers.
 */
public class WalkRouteOverlay {
    private Context context;
    private AMap aMap;
    private WalkPath walkPath;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
        this.context = context;
        this.aMap = aMap;
        this.walkPath = walkPath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        // The start point goes first and the end point last, so the line always joins the given
        // endpoints to the steps' geometry.
        points.add(toLatLng(startPoint));
        // A path with no steps, or a step with no polyline, is skipped; with no step points at all
        // the result is a straight start-to-end line.
        if (walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                if (step.getPolyline() != null) {
                    for (LatLonPoint point : step.getPolyline()) {
                        points.add(toLatLng(point));
                    }
                }
            }
        }
        points.add(toLatLng(endPoint));
        // The points are drawn in list order, with a width of 12 and a fixed blue colour.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(12).color(Color.parseColor("#2F8CFF")));
        startMarker = aMap.addMarker(new MarkerOptions().position(toLatLng(startPoint))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.track_from))));
        endMarker = aMap.addMarker(new MarkerOptions().position(toLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.track_end))));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    /**
     * Bridges AMap's service point type and its map point type by copying latitude and longitude,
     * with no coordinate conversion.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
