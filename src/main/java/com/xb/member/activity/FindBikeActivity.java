/*
 * Shows a map of nearby vehicles or parking stations around the map centre, depending on the mode
 * held in `tag`, and starts the unlock flow by QR scan or by entering a vehicle id. onCreate picks
 * the mode from the intent and asks for location permission; once it is granted, setUpMap wires
 * the location source, marker taps, camera moves and walk-route results back into this activity.
 * Each time the camera stops at an unchanged zoom, the centre is run through
 * MapUtils.WGSLat/WGSLon and the requests for the current mode start; their callbacks fill shared
 * option lists that paintAll turns into map objects, replacing the previous ones. The unlock path
 * chains getLastId, handleLastId, getServiceAreaInfo and getWalletInfo, each deciding from the
 * server reply whether to show a dialog, open another screen or launch the scanner, whose result
 * comes back through onActivityResult.
 */
package com.xb.member.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.base.PermissionRequestActivity;
import com.xb.member.bean.AccountInfo;
import com.xb.member.bean.CarInfo;
import com.xb.member.bean.Coordinate;
import com.xb.member.bean.Mileage;
import com.xb.member.bean.ServiceAreaInfo;
import com.xb.member.bean.Station;
import com.xb.member.bean.WalletInfo;
import com.xb.member.dialog.CarInfoDialog;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.map.WalkRouteOverlay;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.MapUtils;
import com.xb.member.utils.QrCodeUtils;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the map's location source, receives fixes from the AMap location client, and receives
 * walk-route search results, so these three listener roles all report back to this one activity.
 */
public class FindBikeActivity extends BaseActivity implements
        LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_bike)
    TextView tv_bike;
    @BindView(R.id.tv_station)
    TextView tv_station;

    /**
     * Used only by addStationMarks to inflate the view that becomes a station marker icon.
     */
    private LayoutInflater inflater;
    /**
     * Only the first successful fix centres the camera and hides the loading indicator; later
     * fixes just move the location dot.
     */
    private boolean isFirstLocate = true;
    private AMap aMap;
    /**
     * Set in activate and cleared in deactivate; onLocationChanged ignores every fix while it is
     * null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MyLocationStyle myLocationStyle;
    /**
     * Starts at 18, the same zoom that the first fix and the locate button move to.
     * onCameraChangeFinish compares against it, so a camera stop at a new zoom only records that
     * zoom and fetches nothing.
     */
    private double lastZoom = 18;
    /**
     * Pending marker options for the next paintAll, filled by addCarMarks and addStationMarks and
     * cleared before each new round of requests.
     */
    private List<MarkerOptions> markOptList = new ArrayList<>();
    /**
     * Pending station polygons from paintStationArea; the service-area polygon is never put here.
     */
    private List<PolygonOptions> polygonOptList = new ArrayList<>();
    /**
     * Pending station circles from paintStationCircle, used for stations whose radius is non-zero.
     */
    private List<CircleOptions> circleOptList = new ArrayList<>();
    /**
     * Markers currently on the map from the last paintAll; the next paintAll removes them before
     * drawing the new set.
     */
    private List<Marker> markerList = new ArrayList<>();
    private List<Polygon> polygonList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();
    /**
     * Replaced by each vehicle reply that has status 0.
     */
    private List<CarInfo> carInfoList;
    /**
     * Latest fix from the location client, stored even when its error code is non-zero. It is the
     * start point for walking routes, the target of the locate button and the source of region_id.
     */
    private AMapLocation mAMapLocation;
    /**
     * Set false when the station request starts and true when its reply arrives; paintAll in
     * station mode needs this and forbbidenStation both true.
     */
    private boolean nearlyStation = false;
    private boolean forbbidenStation = false;
    private boolean nearlyBike = false;
    /**
     * Set once a non-empty service-area outline has been drawn, so later replies skip drawing it
     * again.
     */
    private boolean isPaintServiceArea = false;
    /**
     * Holds "bike" or "station". Any other value, including null, acts as bike mode in initView,
     * onCameraChangeFinish and paintAll, but marker taps then do nothing.
     */
    private String tag, orderId;
    /**
     * Query centre sent with every nearby request; both stay at Java's default zero until the
     * camera first settles.
     */
    private double currentLon, currentLat;
    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private WalkRouteOverlay walkRouteOverlay;
    /**
     * Order state from getLastId; handleLastId switches on it.
     */
    private int code;
    private ServiceAreaInfo serviceAreaInfo;
    /**
     * Chooses the end of the unlock chain: true launches the QR scanner, false opens
     * VidUnlockActivity.
     */
    private boolean isScan;
    private WalletInfo walletInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife views are bound inside BaseActivity's setContentView override or onCreate,
        // so mapView is usable right after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_bike);

        // The MapView must get onCreate before getMap is used; the saved state restores the map's
        // own state.
        mapView.onCreate(savedInstanceState);
        tag = getIntent().getStringExtra("tag");
        inflater = LayoutInflater.from(this);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Hidden by the first successful fix or by a denied permission, whichever comes first.
        showLoading();
        // Only styles the two tabs; no request is made yet because the map centre is unknown until
        // the camera settles.
        initView();
        // Type 0 marks the location request; on grant, the callback sets up the map instead of
        // starting the unlock chain.
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    private void initView() {
        if ("station".equals(tag)) {
            checkStation();
        } else {
            checkBike();
        }
    }

    /**
     * Wraps the base activity's permission request and routes a grant by type: 0 sets up the map
     * and anything else (the camera request from the scan button) starts getLastId. A denial or a
     * trip to settings only hides the loading indicator.
     */
    public void requestPermission(String[] permissions, final int type) {
        requestPermission(new PermissionRequestActivity.CallBack() {
            @Override
            public void hasPermission() {
                if (type == 0) {
                    setUpMap();
                } else {
                    getLastId();
                }
            }

            @Override
            public void lossPermission() {
                hideLoading();
            }

            @Override
            public void onSetting() {
                hideLoading();
            }
        }, permissions);
    }

    /**
     * Must run before any fix arrives, because setMyLocationEnabled(true) makes the map call
     * activate on this source, which starts the location client.
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setZoomControlsEnabled(false); //不显示地图上的Zoom标注
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置

        myLocationStyle = new MyLocationStyle();
        // This type draws and rotates the dot without re-centring the camera on each fix, so the
        // user can pan freely; onLocationChanged centres the camera once on its own.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Both colours have zero alpha, so the accuracy circle around the dot is invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMarkerClickListener(markerClickListener);
        aMap.setOnCameraChangeListener(cameraChangeListener);

        // Route results come back asynchronously to onWalkRouteSearched on this activity.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        //禁止地图旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * Rebuilds the tapped object from the JSON that addCarMarks or addStationMarks stored in the
     * marker snippet, so the marker carries all the data it needs. Forbidden-area markers also
     * decode as Station, so they route the same way as normal stations.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if ("bike".equals(tag)) {
                CarInfo carInfo = new Gson().fromJson(marker.getOptions().getSnippet(),
                        CarInfo.class);
                // A vehicle tap does two things at once: it fetches mileage for a dialog and
                // requests a walking route to the vehicle.
                getCarMileage(carInfo.getVid());
                initNav(carInfo.getLatitude(), carInfo.getLongitude());
            } else if ("station".equals(tag)) {
                Station station = new Gson().fromJson(marker.getOptions().getSnippet(),
                        Station.class);
                initNav(station.getLatitude(), station.getLongitude());
            }
            // Returning true consumes the tap, so the map's default marker handling does not run
            // as well.
            return true;
        }
    };

    /**
     * Asks for a walking route from the last fix to the given server coordinate. The start point
     * is used as the map reports it, while the end point is run through gps84_To_Gcj02 first.
     * Before any fix has arrived, nothing happens.
     */
    private void initNav(double latitude, double longitude) {
        if (mAMapLocation != null) {
            LatLonPoint startPoint = new LatLonPoint(mAMapLocation.getLatitude(),
                    mAMapLocation.getLongitude());
            double[] location = MapUtils.gps84_To_Gcj02(latitude, longitude);
            LatLonPoint endPoint = new LatLonPoint(location[0], location[1]);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Drives data loading: queries run only when the camera stops at the zoom it had at the
     * previous stop.
     */
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // For example, pinching from 18 to 16 fires a finish with zoom 16, which only stores
            // 16; the next pan at zoom 16 finds it equal and fetches data for the new centre.
            if (cameraPosition.zoom != lastZoom) {
                lastZoom = cameraPosition.zoom;
            } else {
                double lat = cameraPosition.target.latitude;
                double lon = cameraPosition.target.longitude;
                currentLat = MapUtils.WGSLat(lat, lon);
                currentLon = MapUtils.WGSLon(lat, lon);
                // Clearing the pending lists here stops the new replies from being added to old
                // options. The shapes already on the map stay until paintAll replaces them.
                markOptList.clear();
                polygonOptList.clear();
                circleOptList.clear();
                if ("station".equals(tag)) {
                    getNearlyStation();
                    getForbidArea();
                } else {
                    getNearlyBike();
                }
            }
        }
    };

    @OnClick({R.id.iv_my_site, R.id.tv_vid, R.id.iv_invite, R.id.tv_bike,
            R.id.tv_station, R.id.iv_scan})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_site:
                // Moves to zoom 18. If the map was already at 18, the camera finish fetches data
                // for this spot; if it was at 15, that finish only records 18 and nothing is
                // fetched until the next pan.
                if (mAMapLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mAMapLocation.getLatitude(),
                                    mAMapLocation.getLongitude()), 18));
                }
                break;
            // Switching modes resets the flag and pending lists and queries at the current centre.
            // The old station shapes stay visible until the vehicle reply's paintAll removes every
            // tracked marker, polygon and circle.
            case R.id.tv_bike:
                if (!"bike".equals(tag)) {
                    tag = "bike";
                    checkBike();
                    nearlyBike = false;
                    markOptList.clear();
                    polygonOptList.clear();
                    circleOptList.clear();
                    getNearlyBike();
                }
                break;
            case R.id.tv_station:
                // Both station flags are reset so paintAll waits for both new replies before
                // redrawing.
                if (!"station".equals(tag)) {
                    tag = "station";
                    checkStation();
                    nearlyStation = false;
                    forbbidenStation = false;
                    markOptList.clear();
                    polygonOptList.clear();
                    circleOptList.clear();
                    getNearlyStation();
                    getForbidArea();
                }
                break;
            case R.id.tv_vid:
                // Entering a vehicle id needs no camera, so it goes straight to the order-state
                // check.
                isScan = false;
                getLastId();
                break;
            case R.id.iv_scan:
                isScan = true;
                // Type 1 means a grant starts getLastId instead of setting up the map.
                requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
                break;
            case R.id.iv_invite:
                startActivitySingleTop(new Intent(this, InviteActivity.class));
                break;
        }
    }

    /**
     * Queues forbidden areas within 1000 of the map centre in the same lists as normal stations,
     * using the alternate marker image and red outline (forbid 1). Each area is always drawn as a
     * polygon from its point list, whatever its radius.
     */
    private void getForbidArea() {
        forbbidenStation = false;
        OkGo.<String>get(APIUrl.FORBID_AREA)
                .params("service_area_id", SPUtils.getInstance().getString("service_area_id"))
                .params("longitude", currentLon)
                .params("latitude", currentLat)
                .params("radius", 1000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        forbbidenStation = true;
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int status = json.getInt("status");
                            if (status == 0) {
                                List<Station> stationList = com.alibaba.fastjson.JSONObject.parseArray(
                                        json.optString("data"), Station.class);
                                if (stationList != null && stationList.size() > 0) {
                                    for (Station station : stationList) {
                                        addStationMarks(station, 1);
                                        List<Coordinate> pos_list = station.getPos_list();
                                        paintStationArea(pos_list, 1);
                                    }
                                }
                                // Draws only if the station reply has also arrived; otherwise that
                                // reply's paintAll draws both sets.
                                paintAll();
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the tapped vehicle's mileage and shows it in a CarInfoDialog. A non-zero status
     * shows the server message as a toast instead.
     */
    private void getCarMileage(String vid) {
        OkGo.<String>get(APIUrl.GET_MILEAGE)
                .params("vid", vid)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int status = json.getInt("status");
                            if (status == 0) {
                                Mileage mileage = new Gson().fromJson(json.optString("data"),
                                        Mileage.class);
                                CarInfoDialog infoDialog = new CarInfoDialog(FindBikeActivity.this, mileage);
                                infoDialog.show();
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Queues the stations near the map centre and, once per screen, draws the service-area outline
     * carried in the same reply.
     */
    public void getNearlyStation() {
        nearlyStation = false;
        OkGo.<String>get(APIUrl.NEARLY_STATION)
                .params("service_area_id", SPUtils.getInstance().getString("service_area_id"))
                .params("longitude", currentLon)
                .params("latitude", currentLat)
                .params("radius", 1000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        nearlyStation = true;
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int status = json.getInt("status");
                            if (status == 0) {
                                JSONObject data = json.getJSONObject("data");
                                List<Station> stationList = com.alibaba.fastjson.JSONObject.parseArray(data.optString("stations"), Station.class);
                                if (stationList != null && stationList.size() > 0) {
                                    for (Station station : stationList) {
                                        addStationMarks(station, 0);
                                        // A radius of 0 means the station is described by a point
                                        // list and drawn as a polygon; any other value is drawn as
                                        // a circle of that radius around the station point.
                                        if (station.getRadius() == 0) {
                                            List<Coordinate> pos_list = station.getPos_list();
                                            paintStationArea(pos_list, 0);
                                        } else {
                                            paintStationCircle(station);
                                        }
                                    }
                                }
                                // Uses the outline from the first reply that has one. While none
                                // has been drawn, every reply in either mode tries again.
                                if (!isPaintServiceArea) {
                                    List<Coordinate> posList = com.alibaba.fastjson.JSONObject.parseArray(data.optString("service_area_pos_list"), Coordinate.class);
                                    paintServiceArea(posList);
                                }
                                paintAll();
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Queues vehicle markers near the map centre and, like the station request, draws the
     * service-area outline once if it is still missing.
     */
    public void getNearlyBike() {
        nearlyBike = false;
        // Vehicles are searched within 500 and stations within 1000 of the map centre. region_id
        // comes from the last location fix and is empty before one has arrived.
        OkGo.<String>post(APIUrl.NEARLY_BIKE)
                .params("region_id", mAMapLocation == null ? "" : mAMapLocation.getAdCode())
                .params("service_area_id", SPUtils.getInstance().getString("service_area_id"))
                .params("longitude", currentLon)
                .params("latitude", currentLat)
                .params("radius", 500)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        nearlyBike = true;
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int status = json.getInt("status");
                            if (status == 0) {
                                JSONObject data = json.getJSONObject("data");
                                carInfoList = com.alibaba.fastjson.JSONObject.parseArray(data.optString("vehs"), CarInfo.class);
                                if (carInfoList != null && carInfoList.size() > 0) {
                                    for (CarInfo carInfo : carInfoList) {
                                        addCarMarks(carInfo);
                                    }
                                }
                                if (!isPaintServiceArea) {
                                    List<Coordinate> posList = com.alibaba.fastjson.JSONObject.parseArray(data.optString("service_area_pos_list"), Coordinate.class);
                                    paintServiceArea(posList);
                                }
                                paintAll();
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Redraws markers, station polygons and circles from the pending option lists, replacing
     * whatever the previous query drew. In station mode it waits until both the station and the
     * forbidden-area requests have answered, because both fill the same lists. Drawing after only
     * one would drop the other's shapes on the next redraw. Each request clears its flag when it
     * starts and sets it when a reply arrives, even a non-zero status. Only the current tab's flags
     * count.
     */
    public void paintAll() {
        // Chooses which flags gate the redraw. For example, in station mode a forbidden-area reply
        // that arrives first finds nearlyStation false and draws nothing; the later station reply
        // then finds both true and draws both sets.
        if ("station".equals(tag) ? nearlyStation && forbbidenStation : nearlyBike) {
            // Removing before adding makes each call a full replacement, so shapes from the
            // previous centre don't build up as the user pans.
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
            for (MarkerOptions markOpt : markOptList) {
                Marker marker = aMap.addMarker(markOpt);
                markerList.add(marker);
            }

            for (Polygon polygon : polygonList) {
                polygon.remove();
            }
            polygonList.clear();
            for (PolygonOptions polygonOpt : polygonOptList) {
                Polygon polygon = aMap.addPolygon(polygonOpt);
                polygonList.add(polygon);
            }

            for (Circle circle : circleList) {
                circle.remove();
            }
            circleList.clear();
            for (CircleOptions circleOpt : circleOptList) {
                Circle circle = aMap.addCircle(circleOpt);
                circleList.add(circle);
            }
        }
    }

    /**
     * Adds the outline straight to the map and does not track it, so paintAll never removes it.
     * The flag is set only for a non-empty list, so a missing outline is tried again with the next
     * reply.
     */
    private void paintServiceArea(List<Coordinate> posList) {
        if (posList != null && posList.size() > 0) {
            PolygonOptions options = new PolygonOptions();
            List<LatLng> latLngs = new ArrayList<>();
            for (Coordinate c : posList) {
                double[] location = MapUtils.gps84_To_Gcj02(c.getLatitude(), c.getLongitude());
                latLngs.add(new LatLng(location[0], location[1]));
            }
            for (LatLng latLng : latLngs) {
                options.add(latLng);
            }
            // Wide border and a nearly transparent fill, so stations and vehicles inside stay
            // visible.
            options.strokeWidth(10).strokeColor((Color.parseColor("#00BFFF"))).fillColor(Color.parseColor("#1100BFFF"));
            aMap.addPolygon(options);
            isPaintServiceArea = true;
        }
    }

    /**
     * Converts each point with gps84_To_Gcj02 and queues a polygon for paintAll instead of drawing
     * it. Forbid 0 gives a green outline and 1 a red one, each with a low-alpha fill of the same
     * colour.
     */
    private void paintStationArea(List<Coordinate> posList, int forbid) {
        PolygonOptions options = new PolygonOptions();
        List<LatLng> latLngs = new ArrayList<>();
        for (Coordinate c : posList) {
            double[] location = MapUtils.gps84_To_Gcj02(c.getLatitude(), c.getLongitude());
            latLngs.add(new LatLng(location[0], location[1]));
        }
        for (LatLng latLng : latLngs) {
            options.add(latLng);
        }
        options.strokeWidth(5).strokeColor((Color.parseColor(forbid == 0 ? "#FF71bb3f" : "#FF0000"))).fillColor(Color.parseColor(forbid == 0 ? "#2271bb3f" : "#22FF0000"));
        polygonOptList.add(options);
    }

    /**
     * Queues a green circle centred on the converted station point, using the station's radius in
     * metres as AMap circles expect.
     */
    private void paintStationCircle(Station station) {
        double[] location = MapUtils.gps84_To_Gcj02(station.getLatitude(), station.getLongitude());
        LatLng latLng = new LatLng(location[0], location[1]);
        //draw a  circle area
        CircleOptions circleOptions = new CircleOptions().
                center(latLng).
                radius(station.getRadius()).
                fillColor(Color.parseColor("#2271bb3f")).
                strokeColor(Color.parseColor("#FF71bb3f")).
                strokeWidth(5);
        circleOptList.add(circleOptions);
    }

    /**
     * Queues a flat bike-icon marker at the converted vehicle position. The full CarInfo is
     * serialized into the snippet so a tap can rebuild it.
     */
    private void addCarMarks(CarInfo carInfo) {
        double[] location = MapUtils.gps84_To_Gcj02(carInfo.getLatitude(), carInfo.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(location[0], location[1]));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.mipmap.map_bike)));
        markerOptions.setFlat(true);//设置marker平贴地图效果
        markerOptions.snippet(new Gson().toJson(carInfo));

        markOptList.add(markerOptions);
    }

    /**
     * Builds the icon from an inflated layout instead of a bitmap resource. Passing mapView as the
     * parent with attach false gives the view layout params without adding it to the hierarchy,
     * and fromView then renders it into the marker image.
     */
    private void addStationMarks(Station station, int forbid) {
        double[] location = MapUtils.gps84_To_Gcj02(station.getLatitude(), station.getLongitude());
        ImageView view = (ImageView) inflater.inflate(R.layout.layout_station_marker, mapView, false);
        if (forbid == 1) {
            // Forbidden stations swap in the alternate image; normal stations keep the image
            // defined in the layout.
            view.setImageResource(R.mipmap.siteqk);
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(location[0], location[1]));
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);//设置marker平贴地图效果
        markerOptions.snippet(new Gson().toJson(station));

        markOptList.add(markerOptions);
    }

    /**
     * First step of the unlock chain. It asks the server for the user's last order state, stores
     * code and id, and lets handleLastId decide the next step. The loading indicator shown here
     * stays up for codes 0 and 1 until getServiceAreaInfo replies.
     */
    public void getLastId() {
        showLoading();
        OkGo.<String>get(APIUrl.GET_LAST_ID)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int status = json.getInt("status");
                            if (status == 0) {
                                JSONObject data = json.getJSONObject("data");
                                code = data.getInt("code");
                                orderId = data.getString("id");

                                handleLastId();
                            } else {
                                hideLoading();
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Checks whether the user may ride in the stored service area. Passing needs either a positive
     * cert order count or a cert status of 2 in the account info cached under "user". A zero
     * deposit amount with is_deposit set skips the wallet check; otherwise getWalletInfo decides.
     * A failed check shows the under-review dialog for cert status 1 and the not-certified dialog
     * for any other status.
     */
    private void getServiceAreaInfo() {
        String serviceAreaId = SPUtils.getInstance().getString("service_area_id");
        OkGo.<String>get(APIUrl.SERVICE_AREA_INFO)
                .params("id", serviceAreaId)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int status = json.getInt("status");
                            if (status == 0) {
                                serviceAreaInfo = new Gson().fromJson(json.optString("data"), ServiceAreaInfo.class);
                                String json1 = SPUtils.getInstance("user").getString("accountInfo");
                                AccountInfo accountInfo = new Gson().fromJson(json1, AccountInfo.class);
                                if (serviceAreaInfo.getCert_order_count() > 0 || accountInfo.getCert_status() == 2) {
                                    if (serviceAreaInfo.getDeposit_amount() == 0 && serviceAreaInfo.isIs_deposit()) {
                                        if (isScan) {
                                            // Request code 0 is the one onActivityResult checks
                                            // for to read the scan result.
                                            ScanUtil.startScan(FindBikeActivity.this, 0, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
                                        } else {
                                            startActivitySingleTop(new Intent(FindBikeActivity.this, VidUnlockActivity.class));
                                        }
                                    } else {
                                        getWalletInfo();
                                    }
                                } else {
                                    if (accountInfo.getCert_status() == 1) {//审核中
                                        showCertingDialog();
                                    } else {
                                        showUncertDialog();
                                    }
                                }
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Last gate before unlocking. Credit type 0 shows the deposit dialog, 1000 shows the
     * refund-in-progress dialog, and any other value proceeds to the scanner or to
     * VidUnlockActivity depending on isScan.
     */
    private void getWalletInfo() {
        OkGo.<String>get(APIUrl.MEMBER_WALLE_GET)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int status = json.getInt("status");
                            if (status == 0) {
                                walletInfo = new Gson().fromJson(json.optString("data"), WalletInfo.class);
                                if (walletInfo.getCredit_type() == 0) {//无免审
                                    showDepositDialog();
                                } else if (walletInfo.getCredit_type() == 1000) {//保证金退款中
                                    showRefundDialog();
                                } else {
                                    if (isScan) {
                                        ScanUtil.startScan(FindBikeActivity.this, 0, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
                                    } else {
                                        startActivitySingleTop(new Intent(FindBikeActivity.this, VidUnlockActivity.class));
                                    }
                                }
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Dispatches on the order state: 0 and 1 continue to the service-area check; 2 opens
     * UsingCarActivity for the order; 3 shows the settling dialog; 4 shows the unpaid dialog; 5
     * shows a toast. Every branch except 0 and 1 hides the loading indicator itself.
     */
    private void handleLastId() {
        switch (code) {
            case 0:
            case 1:
                getServiceAreaInfo();
                break;
            case 2:
                hideLoading();
                Intent intent = new Intent(this, UsingCarActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            case 3:
                hideLoading();
                showOrderingDialog();
                break;
            case 4:
                hideLoading();
                showUnpayDialog();
                break;
            case 5:
                hideLoading();
                MyToast.show("违章订单，开发中");
                break;
        }
    }

    /**
     * Information only; the confirm listener does nothing beyond what CustomDialog does on a
     * click.
     */
    private void showRefundDialog() {
        CustomDialog dialog = new CustomDialog(FindBikeActivity.this, true);
        dialog.setTitle("保证金");
        dialog.setMessage("保证金退款中，请稍后重试。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        }, "确定");
        dialog.show();
    }

    /**
     * Shown when the wallet has no credit type; confirming opens ExemptCardActivity.
     */
    private void showDepositDialog() {
        CustomDialog dialog = new CustomDialog(FindBikeActivity.this, true);
        dialog.setTitle("保证金");
        dialog.setMessage(getResources().getString(R.string.no_deposit));
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                startActivitySingleTop(new Intent(FindBikeActivity.this, ExemptCardActivity.class));
            }
        }, "去看看");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
            }
        }, "取消");
        dialog.show();
    }

    /**
     * Shown when certification is neither passed nor under review; confirming opens
     * CertificationActivity.
     */
    private void showUncertDialog() {
        CustomDialog dialog = new CustomDialog(FindBikeActivity.this, true);
        dialog.setTitle("实名认证");
        dialog.setMessage("身份未认证，请认证后用车。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                startActivitySingleTop(new Intent(FindBikeActivity.this, CertificationActivity.class));
            }
        }, "立即认证");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
            }
        }, "稍后认证");
        dialog.show();
    }

    /**
     * Here the cancel button, not confirm, opens CertificationActivity so the user can certify
     * again; confirm only closes.
     */
    private void showCertingDialog() {
        CustomDialog dialog = new CustomDialog(FindBikeActivity.this, true);
        dialog.setTitle("实名认证");
        dialog.setMessage("认证审核中，请稍后重试。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        }, "确定");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
                startActivitySingleTop(new Intent(FindBikeActivity.this, CertificationActivity.class));
            }
        }, "重新认证");
        dialog.show();
    }

    /**
     * Confirming opens MyTraceDetailsActivity for the unpaid order, using the orderId stored by
     * getLastId.
     */
    private void showUnpayDialog() {
        CustomDialog dialog = new CustomDialog(FindBikeActivity.this, true);
        dialog.setTitle("骑行订单");
        dialog.setMessage("您有一笔订单未支付，请付款后用车。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(FindBikeActivity.this, MyTraceDetailsActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        }, "立即支付");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
            }
        }, "稍后支付");
        dialog.show();
    }

    /**
     * Information only, shown while the last order is being settled.
     */
    private void showOrderingDialog() {
        CustomDialog dialog = new CustomDialog(FindBikeActivity.this, true);
        dialog.setTitle("骑行订单");
        dialog.setMessage("订单结算中，请稍后重试。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        }, "确定");
        dialog.show();
    }

    /**
     * Only restyles the tabs to mark bike mode; callers set tag and start the queries themselves.
     */
    public void checkBike() {
        tv_bike.setBackgroundResource(R.drawable.white_r25);
        tv_bike.setTextColor(getResources().getColor(R.color.app_blue));
        tv_station.setBackground(null);
        tv_station.setTextColor(Color.WHITE);
    }

    /**
     * Mirror of checkBike for station mode; it also changes no state and makes no request.
     */
    public void checkStation() {
        tv_bike.setBackground(null);
        tv_bike.setTextColor(Color.WHITE);
        tv_station.setBackgroundResource(R.drawable.white_r25);
        tv_station.setTextColor(getResources().getColor(R.color.app_blue));
    }

    /**
     * Reads the HmsScan the scanner returns under SCAN_RESULT, turns its original value into a
     * vehicle id with QrCodeUtils.getBikeId and passes it as "vid" to UnlockActivity. A missing
     * result shows an error toast.
     */
    private void resolveQrCode(Intent data) {
        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
        if (obj != null) {
            //根据obj.getOriginalValue() 拿code 去解锁
            Intent intent = new Intent(this, UnlockActivity.class);
            intent.putExtra("vid", QrCodeUtils.getBikeId(obj.originalValue));
            startActivitySingleTop(intent);
        } else {
            MyToast.show("二维码信息错误");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started with request code 0 is handled; a cancelled scan or null
        // data is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                resolveQrCode(data); // 解析扫码结果
            }
        }
    }

    /**
     * Called by the map once my-location is enabled. The client is created and started only when
     * none exists, so a repeat call while it runs just swaps the listener.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Also called from onPause. Nulling the client lets a later activate build a fresh one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Keeps every non-null fix in mAMapLocation but moves the camera and the dot only for fixes
     * with error code 0. Failed fixes are just logged.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            mAMapLocation = amapLocation;
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                if (isFirstLocate) {
                    isFirstLocate = false;
                    // Zoom 18 equals lastZoom's starting value, so if this move is the first
                    // camera stop, its finish fetches data for the user's position.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(),
                            amapLocation.getLongitude()), 18f));
                    hideLoading();
                }
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Stops location updates while the screen is hidden, because deactivate destroys the client.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The mapView null check guards against a destroy before binding; the location client is
     * usually already null here after onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * Draws only the first path of a non-empty result, removing any earlier overlay first so only
     * one route is ever shown. The second argument, the search's result code, is not checked.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        if (walkRouteResult.getPaths().size() > 0) {
            mWalkRouteResult = walkRouteResult;
            WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
            if (walkRouteOverlay != null) {
                walkRouteOverlay.removeFromMap();
            }
            walkRouteOverlay = new WalkRouteOverlay(
                    this, aMap, walkPath,
                    mWalkRouteResult.getStartPos(),
                    mWalkRouteResult.getTargetPos());
            walkRouteOverlay.addToMap();
        }
    }

    /**
     * Left empty because initNav only ever requests walking routes; the same holds for the bus and
     * ride callbacks below.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
