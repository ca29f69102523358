// Stand-in for the AMap map SDK's LocationSource: what the map asks for fixes when my-location is
// enabled (activate), and tells to stop (deactivate). The app implements it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * The map's side: each fix handed here becomes the location dot.
     */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
