// Stand-in for the AMap map SDK's Marker: a marker on the map, made by AMap.addMarker from its
// options; remove() takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> onMap;

    /**
     * Made by AMap, which passes the list of markers on the map.
     */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        onMap.remove(this);
    }
}
