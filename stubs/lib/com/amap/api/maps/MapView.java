// Stand-in for the AMap map SDK's MapView (a map renderer, which is not rebuilt here): a plain
// FrameLayout that draws no map. It holds one AMap, which keeps what the app puts on the map, and
// passes the activity's lifecycle to it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The stand-in keeps no state across a re-creation, so there is nothing to restore.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    /**
     * Nothing is saved: see onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }
}
