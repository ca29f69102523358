// Stand-in for the AMap map SDK's Polyline: a line on the map, made by AMap.addPolyline; remove()
// takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> onMap;

    /**
     * Made by AMap, which passes the list of polylines on the map.
     */
    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public void remove() {
        onMap.remove(this);
    }
}
