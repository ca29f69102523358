// Stand-in for the AMap map SDK's Polygon: an area on the map, made by AMap.addPolygon; remove()
// takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> onMap;

    /**
     * Made by AMap, which passes the list of polygons on the map.
     */
    public Polygon(PolygonOptions options, List<Polygon> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public void remove() {
        onMap.remove(this);
    }
}
