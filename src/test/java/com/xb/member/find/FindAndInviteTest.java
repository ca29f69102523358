/*
 * Robolectric tests of the map screen that finds bikes, stations and no-parking areas, opened from
 * buttons on the home screen, plus the invite screen and the MapUtils coordinate helpers. Markers
 * are told apart by the JSON in their snippet. Panning the camera checks that results follow the
 * map centre. Clicking a bike marker opens its dialog and adds route markers. Test positions are
 * WGS-84 and are converted to GCJ-02 before the map is moved.
 */
package com.xb.member.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.FindBikeActivity;
import com.xb.member.activity.InviteActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.bean.Coordinate;
import com.xb.member.utils.MapUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class FindAndInviteTest extends BackendTestBase {

    /**
     * Builds a fresh home screen and clicks the button, then skips started intents until it
     * reaches the find screen's, since a logged-out member is shown the login screen first.
     */
    private FindBikeActivity openFromHome(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, button);
        settle();
        Intent intent = nextStarted(main);
        while (!FindBikeActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted(main); // a logged-out start first opened the login screen
        }
        FindBikeActivity find = Robolectric.buildActivity(FindBikeActivity.class, intent).setup().get();
        settle();
        return find;
    }

    private static AMap map(FindBikeActivity a) {
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    /** The snippet field of each marker on the map (vid for bikes, name for stations). */
    private static List<String> markers(AMap map, String field) throws Exception {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            String snippet = m.getOptions().getSnippet();
            if (snippet != null) {
                out.add(new JSONObject(snippet).optString(field));
            }
        }
        return out;
    }

    private static void panTo(AMap map, double lat, double lon) {
        // The camera takes GCJ-02, so the WGS-84 test position is converted first; zoom 18 keeps
        // the view close.
        double[] gcj = MapUtils.gps84_To_Gcj02(lat, lon);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gcj[0], gcj[1]), 18));
    }

    @Test
    public void findBikesAroundTheMapCentreAndRouteToOne() throws Exception {
        login("13800000001");
        FindBikeActivity find = openFromHome(R.id.tv_find_bike);
        AMap map = map(find);
        List<String> vids = markers(map, "vid");
        assertTrue(vids.contains("100001"));
        assertFalse(vids.contains("100006"));

        // Keeps the last marker whose snippet mentions 100001.
        Marker bike = null;
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getOptions().getSnippet().contains("100001")) {
                bike = m;
            }
        }
        int before = map.getMapScreenMarkers().size();
        map.clickMarker(bike);
        settle();
        // The dialog names the clicked bike's vid.
        assertEquals("100001", ((TextView) latestDialog().findViewById(R.id.tv_marker_vid)).getText().toString());
        assertEquals(before + 2, map.getMapScreenMarkers().size()); // the walk route's start and end

        // After the pan 100006 appears and 100001 drops out, so loading follows the camera centre
        // rather than the first view.
        panTo(map, 23.145, 114.385);
        settle();
        vids = markers(map, "vid");
        assertTrue(vids.contains("100006"));
        assertFalse(vids.contains("100001"));
    }

    @Test
    public void findStationsAndNoParkingAreasLoggedOut() throws Exception {
        FindBikeActivity find = openFromHome(R.id.tv_station);
        AMap map = map(find);
        List<String> names = markers(map, "name");
        assertTrue(names.contains("江北站"));
        assertTrue(names.contains("步行街禁停区"));
        assertFalse(names.contains("东江公园站"));

        // Stations reload for the new centre in the same way as bikes.
        panTo(map, 23.14, 114.44);
        settle();
        names = markers(map, "name");
        assertTrue(names.contains("东江公园站"));
        assertFalse(names.contains("江北站"));

        // Switching to the bike tab drops the station markers.
        click(find, R.id.tv_bike);
        settle();
        assertFalse(markers(map, "name").contains("东江公园站"));
    }

    @Test
    public void bikeTabWithoutALocationFixStillLoads() throws Exception {
        // Without fine-location permission there is no fix, yet switching tabs still loads and
        // finds no bikes.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FindBikeActivity find = openFromHome(R.id.tv_station);
        click(find, R.id.tv_bike);
        settle();
        assertTrue(markers(map(find), "vid").isEmpty()); // nothing near the unknown centre
    }

    @Test
    public void inviteShowsCountsAndRules() {
        login("13800000001");
        // A home screen is set up and settled before openFromHome builds its own.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        FindBikeActivity find = openFromHome(R.id.tv_find_bike);
        click(find, R.id.iv_invite);
        Intent intent = nextStarted(find);
        assertEquals(InviteActivity.class.getName(), intent.getComponent().getClassName());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        settle();
        assertEquals("1", text(invite, R.id.tv_count));
        click(invite, R.id.tv_invite); // no WeChat app here: nothing is sent, nothing fails
        click(invite, R.id.tv_rull);
        // The rules link opens a dialog whose views include the rules title.
        assertNotNull(latestDialog());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("活动规则"));
    }

    @Test
    public void coordinateConversionsRoundTripInsideChinaOnly() {
        double[] gcj = MapUtils.gps84_To_Gcj02(23.1175, 114.4124);
        // GCJ-02 shifts this point by a few hundred metres (about 0.0027° north-east-ish here).
        assertTrue(Math.abs(gcj[0] - 23.1175) > 0.001 || Math.abs(gcj[1] - 114.4124) > 0.001);
        assertEquals(23.1175, MapUtils.WGSLat(gcj[0], gcj[1]), 1e-4);
        assertEquals(114.4124, MapUtils.WGSLon(gcj[0], gcj[1]), 1e-4);

        // Outside China the conversion returns the input unchanged, checked with zero tolerance,
        // and isInChina agrees for both points.
        double[] paris = MapUtils.gps84_To_Gcj02(48.8566, 2.3522);
        assertEquals(48.8566, paris[0], 0);
        assertEquals(2.3522, paris[1], 0);
        Coordinate c = new Coordinate();
        c.setLatitude(48.8566);
        c.setLongitude(2.3522);
        assertFalse(MapUtils.isInChina(c));
        c.setLatitude(23.1175);
        c.setLongitude(114.4124);
        assertTrue(MapUtils.isInChina(c));
    }
}
