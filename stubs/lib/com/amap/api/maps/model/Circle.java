// Stand-in for the AMap map SDK's Circle: a circle on the map, made by AMap.addCircle; remove()
// takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Circle> onMap;

    /**
     * Made by AMap, which passes the list of circles on the map.
     */
    public Circle(CircleOptions options, List<Circle> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public void remove() {
        onMap.remove(this);
    }
}
