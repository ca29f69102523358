/*
 * Shows the live map and controls for a ride in progress and drives ending or pausing it. onCreate
 * loads the order, whose first successful reply starts a one-second timer; the timer shows elapsed
 * ride time and reloads the order about once a minute. Camera moves fetch nearby stations and
 * no-parking areas, and the two replies are buffered in option lists and drawn together by
 * paintAll. The end and pause buttons ask the server through checkReturn whether the current spot
 * allows it. Locking then goes by network command with polling, or by Bluetooth when the server
 * answers status 2, and ends by polling the order until its status reaches 80.
 */
package com.xb.member.activity;

import android.Manifest;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tbit.tbitblesdk.Bike.TbitBle;
import com.tbit.tbitblesdk.protocol.callback.ResultCallback;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.base.PermissionRequestActivity;
import com.xb.member.bean.CarInfo;
import com.xb.member.bean.Coordinate;
import com.xb.member.bean.CyclingOrder;
import com.xb.member.bean.ServiceAreaInfo;
import com.xb.member.bean.Station;
import com.xb.member.bluetooth.ClientManager;
import com.xb.member.dialog.CallPhonePop;
import com.xb.member.dialog.CloseHelmetDialog;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.dialog.OpenHelmetDialog;
import com.xb.member.dialog.StopCarDialog;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.MapUtils;
import com.xb.member.utils.MathUtils;
import com.xb.member.utils.StringUtils;
import com.xb.member.utils.TimeUtils;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own AMap location source, so AMap calls activate and deactivate, and the location
 * client created in activate reports fixes back through onLocationChanged.
 */
public class UsingCarActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Cleared after the first successful fix, so the camera jumps to the user only once and later
     * fixes leave the map where the user moved it.
     */
    private boolean isFirstLocate = true;
    private MyLocationStyle myLocationStyle;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Time of the last successful nearby-station reply; onResume compares it with the clock to
     * decide whether station data has gone stale. It stays 0 until the first reply, which also
     * disables that check.
     */
    private long mLastTime = 0;
    /**
     * Elapsed ride time in milliseconds: seeded from the order's start time, then advanced by 1000
     * on each timer tick.
     */
    private long rideTime = 0;
    private CyclingOrder order;
    private CarInfo carInfo;
    private BluetoothStateListener mBluetoothStateListener;
    private SearchResult mResult;
    private String cmdId;
    /**
     * Set once the timer is scheduled, so later order reloads update labels without reseeding
     * rideTime or scheduling the task again.
     */
    private boolean isSchedule = false;
    /**
     * Mirrors whether the order is temporarily parked (order status 50); it decides whether the
     * pause button resumes the ride or requests a stop.
     */
    private boolean isTempClose = false;
    /**
     * Count of order-status polls made by getOrderStatus. It is never reset in the code shown, so
     * every poll sequence in this activity's lifetime shares one retry allowance.
     */
    private int requestStatusCount = 0;
    /**
     * Count of command-status polls made by getVehCmd; it returns to 0 only when the command
     * reports status 3.
     */
    private int requestCmdStatusCount = 0;
    private boolean is_helmet;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_vid)
    TextView tv_vid;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_temp_close)
    TextView tv_temp_close;
    @BindView(R.id.tv_open_helmet)
    TextView tv_open_helmet;
    @BindView(R.id.rootview)
    View rootview;

    private AMapLocation mAMapLocation;
    private String order_id;
    private CallPhonePop callPhonePop;
    private LayoutInflater inflater;
    private double currentLat;
    private double currentLon;
    /**
     * Zoom of the last settled camera. It starts at 18, the zoom the first fix and the locate
     * button use, so a camera settling there counts as a pan and loads stations.
     */
    private double lastZoom = 18;
    /**
     * 0 means the user asked for a temporary stop and 1 means ending the ride; checkReturn reads
     * it when the return check answers.
     */
    private int lockType;
    /**
     * Value of data.type from the last return check; setDialogText and the dialog listeners in
     * showReturnDialog branch on it after the reply arrives.
     */
    private int returnType;
    private String from;
    /**
     * Pending shapes built from the latest station replies. They are cleared before each pair of
     * fetches and turned into map objects only by paintAll.
     */
    private List<MarkerOptions> markOptList = new ArrayList<>();
    private List<PolygonOptions> polygonOptList = new ArrayList<>();
    private List<CircleOptions> circleOptList = new ArrayList<>();
    /**
     * Map objects currently drawn from the pending lists, kept so that paintAll can remove them
     * before redrawing. The service-area polygon and car marker are not tracked here.
     */
    private List<Marker> markerList = new ArrayList<>();
    private List<Polygon> polygonList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();
    /**
     * Each flag is cleared when its request starts and set when its reply arrives. paintAll
     * redraws only when both are true, so a refresh waits for the slower of the two replies.
     */
    private boolean nearlyStation = false;
    private boolean forbbidenStation = false;
    /**
     * Set after the service-area outline is added; the outline is drawn straight onto the map and
     * left in place, so later station replies skip it.
     */
    private boolean isPaintServiceArea = false;
    /**
     * Only the vehicle marker is kept, so each position update replaces the previous one instead
     * of stacking markers.
     */
    private Marker carMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_car);
        // MapView must receive the lifecycle's saved state before getMap is used below, and it
        // gets the matching onResume, onPause, onSaveInstanceState and onDestroy calls later in
        // this class.
        mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        from = intent.getStringExtra("from");
        // The stored is_helmet preference controls both the helmet button here and whether
        // showOpenHelmetDialog shows anything at all.
        is_helmet = SPUtils.getInstance().getBoolean("is_helmet");
        if (is_helmet) {
            tv_open_helmet.setVisibility(View.VISIBLE);
        } else {
            tv_open_helmet.setVisibility(View.GONE);
        }
        inflater = LayoutInflater.from(this);
        aMap = mapView.getMap();
        // Map setup waits for the location permission. Without it setUpMap never registers this
        // activity as location source, so mAMapLocation stays null and checkReturn refuses to
        // proceed.
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        getCyclingOrder();
        getServiceAreaConfig();
    }

    /**
     * Wraps the base class's callback-based request. A grant runs setUpMap, while a denial or a
     * trip to the settings screen only hides the loading indicator.
     */
    public void requestPermission(String[] permissions) {
        requestPermission(new PermissionRequestActivity.CallBack() {

            @Override
            public void hasPermission() {
                setUpMap();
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

    //定时器初始化
    private void initTimer() {
        // The Timer and its task are created lazily. The task adds one second per tick and then
        // updates the label and refresh check on the UI thread, because views cannot be touched
        // from the timer thread.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // rideTime is advanced on the timer thread and read in the UI runnable.
                    // Example: seeded to 750,000 at 12 min 30 s, the next tick makes it 751,000,
                    // shown as "12:31".
                    rideTime = rideTime + 1000;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rides of an hour (3,600,000 ms) or more use TimeUtils' default
                            // pattern; shorter ones use "mm:ss", so 125,000 ms shows "02:05".
                            if (rideTime >= (1 * 60 * 60 * 1000)) {
                                String time = TimeUtils.millis2String(rideTime);
                                if (tv_time != null) {
                                    tv_time.setText(time);
                                }
                            } else {
                                String time = TimeUtils.millis2String(rideTime, "mm:ss");
                                if (tv_time != null) {
                                    tv_time.setText(time);
                                }
                            }

                            // Reloads the order near each whole minute. The ticks step by 1000
                            // from the seeded offset, so an offset of 500 matches once a minute
                            // (at 60,500). An offset of 0 matches twice, at 60,000 and 61,000.
                            if ((rideTime % (60 * 1000)) <= 1000) {
                                getCyclingOrder();
                            }
                        }
                    });
                }
            };
        }
        // Starts immediately and repeats every 1000 ms on the Timer's background thread;
        // isSchedule then keeps getCyclingOrder from calling this again.
        timer.schedule(timerTask, new Date(), 1000);
        isSchedule = true;

    }

    /**
     * Registers the location source, hides the zoom buttons and turns off rotate gestures, and
     * installs the camera listener that drives station loading.
     */
    private void setUpMap() {
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // This location type does not recenter the camera on each fix. Only the first-fix move in
        // onLocationChanged and the locate button move the camera to the user.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Fully transparent stroke and fill hide the accuracy circle around the location dot.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // Only settled camera positions are handled (onCameraChange is empty), so station requests
        // are not sent continuously while the user drags.
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    //地图缩放监听
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        //当地图固定不动时，回调此方法
        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // A settle at a new zoom only records that zoom; station data is reloaded only when
            // the camera settles at the same zoom as before. Example: pinching from 18 to 17 loads
            // nothing, and a pan at 17 then reloads.
            if (cameraPosition.zoom != lastZoom) {
                lastZoom = cameraPosition.zoom;
            } else {
                // The map centre, not the user's position, is the point sent to the station
                // queries. It is converted with MapUtils.WGSLat and WGSLon first.
                double latitude = cameraPosition.target.latitude;
                double longitude = cameraPosition.target.longitude;
                currentLat = MapUtils.WGSLat(latitude, longitude);
                currentLon = MapUtils.WGSLon(latitude, longitude);
                // Clearing all three pending lists before firing both requests lets each reply
                // append its own shapes, so paintAll draws the union of both results.
                markOptList.clear();
                polygonOptList.clear();
                circleOptList.clear();
                getNearlyStation();
                getForbidArea();
            }
        }

        //地图滑动时,手势滑动地图，放大缩小地图的时候，就会连续回调这方法，地图静止不动的时候，不回调此方法。
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }
    };

    /**
     * Reads the service area's helmet mode once at start. Mode 1 offers the helmet dialog only
     * when this screen was opened from "UnlockAnimActivity"; mode 2 offers it every time, with a
     * cancel button that ends the ride.
     */
    private void getServiceAreaConfig() {
        String areaId = SPUtils.getInstance().getString("service_area_id");
        OkGo.<String>get(APIUrl.SERVICE_AREA_CONFIG)
                .params("id", areaId)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                String data = jsonObject.optString("data");
                                ServiceAreaInfo info = new Gson().fromJson(data, ServiceAreaInfo.class);
                                if (info.getHelmet_mode() == 1) {
                                    if ("UnlockAnimActivity".equals(from)) {
                                        showOpenHelmetDialog(1);
                                    }
                                } else if (info.getHelmet_mode() == 2) {
                                    showOpenHelmetDialog(2);
                                }

                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the order for order_id. The first success seeds and starts the ride timer, and every
     * success refreshes the vehicle id, amount, pause state and car marker; the timer calls this
     * again about once a minute.
     */
    private void getCyclingOrder() {
        OkGo.<String>get(APIUrl.GET_CYCLING_ORDER)
                .params("id", order_id)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                String data = jsonObject.optString("data");
                                order = new Gson().fromJson(data, CyclingOrder.class);
                                // rideTime comes from the server's start time, not from when this
                                // screen opened. Example: start "2020-01-01 10:00:00" with the
                                // clock at 10:12:30 gives 750,000 ms.
                                if (!isSchedule) {
                                    long start_time = TimeUtils.string2Millis(order.getStart_time(), "yyyy-MM-dd HH:mm:ss");
                                    rideTime = System.currentTimeMillis() - start_time;
                                    initTimer();
                                }
                                tv_vid.setText(order.getVid());
                                tv_amount.setText(MathUtils.getDoubleString(order.getOrder_amount()) + "元");
                                // Status 50 is treated as temporarily parked: the button offers to
                                // continue and the helmet button is hidden. Other statuses reset
                                // the label but leave helmet visibility alone; tempOpen is what
                                // shows it again.
                                if (order.getStatus() == 50) {
                                    isTempClose = true;
                                    tv_temp_close.setText("继续用车");
                                    tv_open_helmet.setVisibility(View.GONE);
                                } else {
                                    isTempClose = false;
                                    tv_temp_close.setText("临时停车");
                                }
                                // getNowGps reads order.getVid(), so it is only called after order
                                // has been assigned from a successful reply.
                                getNowGps();
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks for stations within radius 1000 of the map centre and, on success, adds a marker plus
     * either a polygon or a circle for each station to the pending lists. The first reply with an
     * outline also draws the service area.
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
                        // The flag and mLastTime are set as soon as any reply arrives, even a
                        // non-zero status, so paintAll can still run with whatever the other
                        // request produced.
                        nearlyStation = true;
                        // The onResume staleness check measures from here.
                        mLastTime = System.currentTimeMillis();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String stationsStr = data.optString("stations");
                                List<Station> stationList = com.alibaba.fastjson.JSONObject.parseArray(stationsStr, Station.class);
                                if (stationList != null && stationList.size() > 0) {
                                    for (Station station : stationList) {
                                        addStationMarks(station, 0);
                                        // A radius of 0 means the station is described by its
                                        // pos_list outline; any positive radius draws a circle of
                                        // that radius around its centre.
                                        if (station.getRadius() == 0) {
                                            List<Coordinate> pos_list = station.getPos_list();
                                            paintStationArea(pos_list, 0);
                                        } else {
                                            paintStationCircle(station);
                                        }
                                    }
                                }
                                // fastjson parses the service_area_pos_list string.
                                // paintServiceArea ignores a null or empty list, leaving
                                // isPaintServiceArea false so a later reply can try again.
                                if (!isPaintServiceArea) {
                                    String areaStr = data.optString("service_area_pos_list");
                                    List<Coordinate> areaList = com.alibaba.fastjson.JSONObject.parseArray(areaStr, Coordinate.class);
                                    paintServiceArea(areaList);
                                }
                                // Draws only when getForbidArea has also answered; otherwise the
                                // later reply makes the same call and draws both sets.
                                paintAll();
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks for no-parking areas within radius 2000 of the map centre. Each area gets a type 1
     * marker and a red polygon, which are put in the same pending lists the station reply uses.
     */
    private void getForbidArea() {
        forbbidenStation = false;
        OkGo.<String>get(APIUrl.FORBID_AREA)
                .params("service_area_id", SPUtils.getInstance().getString("service_area_id"))
                .params("longitude", currentLon)
                .params("latitude", currentLat)
                .params("radius", 2000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        // Like nearlyStation, set on any reply so paintAll is not blocked by a
                        // non-zero status.
                        forbbidenStation = true;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                String stationsStr = jsonObject.optString("data");
                                List<Station> stationList = com.alibaba.fastjson.JSONObject.parseArray(stationsStr, Station.class);
                                if (stationList != null && stationList.size() > 0) {
                                    for (Station station : stationList) {
                                        addStationMarks(station, 1);
                                        List<Coordinate> pos_list = station.getPos_list();
                                        paintStationArea(pos_list, 1);
                                    }
                                }
                                paintAll();
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resumes a temporarily parked ride: on status 0 it restores the pause label, shows the helmet
     * button again if helmets are enabled, and clears isTempClose.
     */
    public void tempOpen() {
        OkGo.<String>post(APIUrl.TEMP_OPEN_LOCK)
                .params("order_id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                tv_temp_close.setText("临时停车");
                                if (is_helmet) {
                                    tv_open_helmet.setVisibility(View.VISIBLE);
                                }
                                isTempClose = false;
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reached from checkReturn after the server allowed a temporary stop, so it hides the loading
     * indicator that checkReturn showed. On success it marks the ride paused, hides the helmet
     * button, refreshes the car marker and explains that billing continues.
     */
    public void tempClose() {
        OkGo.<String>post(APIUrl.TEMP_CLOSE_LOCK)
                .params("order_id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                tv_temp_close.setText("继续用车");
                                tv_open_helmet.setVisibility(View.GONE);
                                isTempClose = true;
                                getNowGps();
                                showTempCloseDialog();
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server to lock the vehicle. Status 0 returns a command id that is polled through
     * getVehCmd, status 2 switches to the Bluetooth route, and any other status hides loading and
     * shows the server message.
     */
    public void lock() {
        OkGo.<String>post(APIUrl.CLOSE_LOCK)
                .params("order_id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                // The command id is kept in a field because each delayed poll in
                                // getVehCmd reads it again.
                                cmdId = jsonObject.getString("data");
                                getVehCmd();
                            } else if (jsonObject.getInt("status") == 2) {
                                initBlueTooth();
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches one command status and hands it to handleCmdStatus, which may post another call 500
     * ms later. Incrementing the counter first is what bounds those retries.
     */
    private void getVehCmd() {
        requestCmdStatusCount++;
        OkGo.<String>get(APIUrl.GET_VEH_CMD)
                .params("id", cmdId)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                int status = data.getInt("status");
                                handleCmdStatus(status);
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void handleCmdStatus(int status) {
        // Command status from the server: 3 is lock done, 4 and 5 are failure, and 10 and 11 are
        // the station-sensor warnings (Spike, RFID). Any other value is treated as pending and
        // polled again. Once the user has left this screen, polling stops here.
        if (isFinishing()) {
            return;
        }
        switch (status) {
            case 3://成功
                // Success resets the command counter and refreshes the car marker, then waits for
                // the order itself to reach the finished state.
                requestCmdStatusCount = 0;
                getNowGps();
                getOrderStatus();
                break;
            case 4://失败
            case 5://失败
                hideLoading();
                showConnectFailDialog("请求超时或失败");
                break;
            case 10:
                hideLoading();
                showStopCarDialog("请在站点感应区停车(Spike)");
                break;
            case 11:
                hideLoading();
                showStopCarDialog("请在站点感应区停车(RFID)");
                break;
            default:
                // The counter was incremented before the request, so calls numbered 1 to 6 are
                // made. After the sixth pending answer (6 > 5) the polling gives up, that is at
                // most five retries about 500 ms apart.
                if (requestCmdStatusCount <= 5) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getVehCmd();
                        }
                    }, 500);
                } else {
                    hideLoading();
                    showConnectFailDialog("请求超时或失败");
                }
                break;
        }
    }

    public void showStopCarDialog(String msg) {
        StopCarDialog dialog = new StopCarDialog(UsingCarActivity.this);
        dialog.setWarningMsg(msg);
        dialog.show();
    }

    /**
     * Polls the order after a successful lock until its status reaches 80, then opens
     * MyTraceDetailsActivity for the same order id and closes this screen. If the retry limit is
     * used up it closes this screen without opening the details page.
     */
    private void getOrderStatus() {
        requestStatusCount++;
        OkGo.<String>get(APIUrl.GET_CYCLING_ORDER)
                .params("id", order_id)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                String orderStr = jsonObject.optString("data");
                                CyclingOrder order = new Gson().fromJson(orderStr, CyclingOrder.class);
                                // A local order is parsed here; the field order and the on-screen
                                // labels are left unchanged.
                                if (order.getStatus() == 80) {
                                    hideLoading();
                                    Intent intent = new Intent(UsingCarActivity.this, MyTraceDetailsActivity.class);
                                    intent.putExtra("order_id", order_id);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The same limit as getVehCmd: up to six requests 500 ms
                                    // apart. A non-zero status stops polling at once with the
                                    // server message.
                                    if (requestStatusCount <= 5) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getOrderStatus();
                                            }
                                        }, 500);
                                    } else {
                                        hideLoading();
                                        finish();
                                    }
                                }
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initBlueTooth() {
        // With Bluetooth already on, the ECU data is fetched at once. Otherwise the listener
        // carries on once the user turns it on, and declining the prompt closes the activity. A
        // listener left from an earlier attempt is replaced; the last one is unregistered in
        // onDestroy.
        if (ClientManager.getClient().isBluetoothOpened()) {
            getVehecu();
        } else {
            ClientManager.getClient().unregisterBluetoothStateListener(mBluetoothStateListener);
            mBluetoothStateListener = new BluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    if (openOrClosed) {
                        getVehecu();
                    }
                }
            };
            ClientManager.getClient().registerBluetoothStateListener(mBluetoothStateListener);
            CustomDialog dialog = new CustomDialog(this, false);
            dialog.setTitle("蓝牙");
            dialog.setMessage("网络设备连接失败，是否启用蓝牙连接？");
            dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    ClientManager.getClient().openBluetooth();
                }
            }, "确定");
            dialog.setCancleListener(new CustomDialog.CancleListener() {
                @Override
                public void onCancleClick() {
                    finish();
                }
            }, "取消");
            dialog.show();
        }
    }

    /**
     * Loads the vehicle's Bluetooth details for the current vid and order and picks a connection
     * route by protocol_type: 1 runs connectXiaoan and 3 runs connectTbt. Other values start
     * neither route.
     */
    private void getVehecu() {
        showLoading();
        OkGo.<String>post(APIUrl.GET_VEHECU)
                .params("vid", order.getVid())
                .params("order_id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                carInfo = new Gson().fromJson(data.toString(), CarInfo.class);
                                if (carInfo.getProtocol_type() == 1) {//小安
                                    connectXiaoan();
                                } else if (carInfo.getProtocol_type() == 3) {//TBT
                                    connectTbt();
                                }
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Connects through TbitBle using the serial number and the token converted by
     * StringUtils.getTbtToken. Only after connect reports 0 is the lock command sent, and a 0 from
     * lock is reported to the server through blueToothLockSuccess.
     */
    private void connectTbt() {
        TbitBle.connect(carInfo.getSn(), StringUtils.getTbtToken(carInfo.getBlue_token()), new ResultCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    TbitBle.lock(new ResultCallback() {
                        @Override
                        public void onResult(int code1) {
                            if (code1 == 0) {
                                blueToothLockSuccess();
                            } else {
                                showConnectFailDialog("设备连接失败");
                            }
                        }
                    });
                } else {
                    showConnectFailDialog("设备连接失败");
                }
            }
        }, null);
    }

    /**
     * Scans for a device whose advertised name equals the vehicle serial number, connects to it,
     * finds the service with the fixed UUID and writes the lock command to its
     * write-without-response characteristic. A successful write is reported through
     * blueToothLockSuccess.
     */
    private void connectXiaoan() {
        //蓝牙搜索
        SearchResponse mSearchResponse = new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                // getName can be null for unnamed devices; comparing with carInfo.getSn() on the
                // left keeps such results from matching.
                if (carInfo.getSn().equals(result.getName())) {
                    mResult = result;
                    // The scan is stopped as soon as the vehicle is found, so no further results
                    // arrive while the connection is being set up.
                    ClientManager.getClient().stopSearch();
                    // The connection is retried up to 3 times with a 20 s timeout, and service
                    // discovery up to 3 times with a 10 s timeout.
                    BleConnectOptions options = new BleConnectOptions.Builder()
                            .setConnectRetry(3) // 连接如果失败重试3次
                            .setConnectTimeout(20000)   // 连接超时20s
                            .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                            .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                            .build();
                    ClientManager.getClient().connect(result.getAddress(), options, new BleConnectResponse() {
                        @Override
                        public void onResponse(int code, BleGattProfile profile) {
                            if (code == 0) {
                                List<BleGattService> services = profile.getServices();
                                for (BleGattService service : services) {
                                    String uuid = service.getUUID().toString();
                                    // The service is matched on its lowercase string form as
                                    // returned by UUID.toString().
                                    if ("0783b03e-8535-b5a0-7140-a304d2495cb7".equals(uuid)) {
                                        List<BleGattCharacter> characters = service.getCharacters();
                                        for (BleGattCharacter character : characters) {
                                            // The check is an exact match, so a characteristic
                                            // that also has other property bits is skipped. Every
                                            // matching characteristic receives the command.
                                            if (character.getProperty() == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
                                                // StringUtils.getHexCommand builds the payload from
                                                // the two given arguments. Each matching
                                                // characteristic gets its own write, and each write
                                                // reports success or failure separately.
                                                ClientManager.getClient().write(result.getAddress(), service.getUUID(), character.getUuid(), StringUtils.getHexCommand("0x2B", "0A0A0505"), new BleWriteResponse() {
                                                    @Override
                                                    public void onResponse(int code) {
                                                        if (code == 0) {
                                                            blueToothLockSuccess();
                                                        } else {
                                                            showConnectFailDialog("设备连接失败");
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    }
                                }
                            } else {
                                showConnectFailDialog("设备连接失败");
                            }
                        }
                    });
                }
            }

            @Override
            public void onSearchStopped() {
                // The search ran its full time without finding the vehicle.
                hideLoading();
                showConnectFailDialog("设备连接失败");
            }

            @Override
            public void onSearchCanceled() {

            }
        };
        // The scan runs as two rounds of 5000 ms each.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, 2).build();
        ClientManager.getClient().search(request, mSearchResponse);
    }

    /**
     * Tells the server the Bluetooth lock succeeded. A true data value starts getOrderStatus
     * polling, while false or a non-zero status hides loading and shows the server message.
     */
    public void blueToothLockSuccess() {
        OkGo.<String>post(APIUrl.CLOSE_LOCK_SUCCESS)
                .params("id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                boolean data = jsonObject.getBoolean("data");
                                if (data) {
                                    getOrderStatus();
                                } else {
                                    hideLoading();
                                    MyToast.show(jsonObject.getString("msg"));
                                }
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Every lock failure path ends here. The dialog is created with false as its second argument
     * and has only a confirm button, which closes this activity.
     */
    public void showConnectFailDialog(String msg) {
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setTitle("提示");
        dialog.setMessage("关锁失败，请稍后再试或联系客服！");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }
        }, "返回上一页");
        dialog.show();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are only handled between activate and deactivate, while mListener is set. onPause
        // clears it, so fixes are ignored while the screen is in the background.
        if (mListener != null && aMapLocation != null) {
            // Stored for any non-null callback, before the error code is checked; checkReturn and
            // the locate button read this latest value.
            mAMapLocation = aMapLocation;
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // The first good fix centres the camera at zoom 18. Because lastZoom also starts
                // at 18, the settle that follows counts as a pan and triggers the first station
                // load.
                if (isFirstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18));
                    isFirstLocate = false;
                }
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }


    /**
     * Fetches the vehicle's current position for the order's vid and replaces the car marker. A
     * non-zero status leaves the old marker in place.
     */
    private void getNowGps() {
        OkGo.<String>get(APIUrl.GET_NOW_GPS)
                .params("vid", order.getVid())
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                String carStr = jsonObject.optString("data");
                                Coordinate coordinate = new Gson().fromJson(carStr, Coordinate.class);
                                addCarMarks(coordinate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 在地图上添加站点
     */
    private void addStationMarks(Station station, int type) {
        // Server coordinates are converted with gps84_To_Gcj02 before use on the map; index 0 of
        // the result is latitude and index 1 is longitude.
        double latitude = station.getLatitude();
        double longitude = station.getLongitude();
        double[] latLon = MapUtils.gps84_To_Gcj02(latitude, longitude);
        // The marker view is inflated fresh for each station and rendered with fromView. Type 1
        // (no-parking) swaps in the siteqk image, while type 0 keeps the layout's default image.
        ImageView mImageView = (ImageView) inflater.inflate(R.layout.layout_station_marker, mapView, false);
        if (type == 1) {
            mImageView.setImageResource(R.mipmap.siteqk);
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latLon[0], latLon[1]));
        markerOptions.icon(BitmapDescriptorFactory.fromView(mImageView));
        markerOptions.setFlat(true);// 设置marker平贴地图效果
        markOptList.add(markerOptions);
    }

    /**
     * 在地图上添加车辆图标
     */
    private void addCarMarks(Coordinate coordinate) {
        double latitude = coordinate.getLatitude();
        double longitude = coordinate.getLongitude();
        double[] latLon = MapUtils.gps84_To_Gcj02(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latLon[0], latLon[1]));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.map_bike)));
        markerOptions.setFlat(true);// 设置marker平贴地图效果
        // The previous car marker is removed before the new one is added, so at most one car icon
        // is on the map.
        if (carMarker != null) {
            carMarker.remove();
        }
        carMarker = aMap.addMarker(markerOptions);

    }

    /**
     * Draws the service-area outline directly on the map, converting each point first. It is not
     * tracked in polygonList, so paintAll never removes it.
     */
    private void paintServiceArea(List<Coordinate> areaList) {
        if (areaList != null && areaList.size() > 0) {
            PolygonOptions polygonOptions = new PolygonOptions();
            List<LatLng> latLngList = new ArrayList<>();
            for (Coordinate coordinate : areaList) {
                double latitude = coordinate.getLatitude();
                double longitude = coordinate.getLongitude();
                double[] latLon = MapUtils.gps84_To_Gcj02(latitude, longitude);
                latLngList.add(new LatLng(latLon[0], latLon[1]));
            }
            for (LatLng latLng : latLngList) {
                polygonOptions.add(latLng);
            }
            polygonOptions.strokeWidth(10).strokeColor(Color.parseColor("#00BFFF")).fillColor(Color.parseColor("#1100BFFF"));
            aMap.addPolygon(polygonOptions);
            // Set only when a non-empty outline was drawn.
            isPaintServiceArea = true;
        }
    }

    /**
     * 绘制圆形站点
     */
    private void paintStationCircle(Station station) {
        // The centre is converted, but station.getRadius() is passed to CircleOptions unchanged.
        double latitude = station.getLatitude();
        double longitude = station.getLongitude();
        double[] latLon = MapUtils.gps84_To_Gcj02(latitude, longitude);
        LatLng latLng = new LatLng(latLon[0], latLon[1]);
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(station.getRadius())
                .fillColor(Color.parseColor("#2271bb3f"))
                .strokeColor(Color.parseColor("#FF71bb3f"))
                .strokeWidth(5);
        circleOptList.add(circleOptions);
    }

    /**
     * Builds one outline from the given points. Type 0 (station) is green and type 1 (no-parking)
     * is red; the result is only queued, and paintAll adds it to the map.
     */
    private void paintStationArea(List<Coordinate> areaList, int type) {
        PolygonOptions polygonOptions = new PolygonOptions();
        List<LatLng> latLngList = new ArrayList<>();
        for (Coordinate coordinate : areaList) {
            double latitude = coordinate.getLatitude();
            double longitude = coordinate.getLongitude();
            double[] latLon = MapUtils.gps84_To_Gcj02(latitude, longitude);
            latLngList.add(new LatLng(latLon[0], latLon[1]));
        }
        for (LatLng latLng : latLngList) {
            polygonOptions.add(latLng);
        }
        polygonOptions.strokeWidth(5)
                .strokeColor(Color.parseColor(type == 0 ? "#FF71bb3f" : "#FF0000"))
                .fillColor(Color.parseColor(type == 0 ? "#2271bb3f" : "#11FF0000"));
        polygonOptList.add(polygonOptions);
    }

    /**
     * Swaps the drawn station layer for the pending one: each drawn marker, polygon and circle is
     * removed and the pending options are re-added. Running it before both flags are set would
     * draw half a result and later draw duplicates.
     */
    public void paintAll() {
        if (nearlyStation && forbbidenStation) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
            for (MarkerOptions markerOptions : markOptList) {
                Marker marker = aMap.addMarker(markerOptions);
                markerList.add(marker);
            }
            for (Polygon polygon : polygonList) {
                polygon.remove();
            }
            polygonList.clear();
            for (PolygonOptions polygonOptions : polygonOptList) {
                Polygon polygon = aMap.addPolygon(polygonOptions);
                polygonList.add(polygon);
            }
            for (Circle circle : circleList) {
                circle.remove();
            }
            circleList.clear();
            for (CircleOptions circleOptions : circleOptList) {
                Circle circle = aMap.addCircle(circleOptions);
                circleList.add(circle);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Reached once setUpMap has registered this activity as location source. The client is
        // created only when none exists, and deactivate sets it back to null.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Called from onPause as well as by AMap. It stops and destroys the location client and
        // drops the listener, so onLocationChanged ignores any late fixes.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @OnClick({R.id.iv_my_site, R.id.tv_end, R.id.iv_service, R.id.tv_temp_close, R.id.tv_open_helmet})
    public void doClick(View view) {
        // The end button and the pause button both go through checkReturn and differ only in
        // lockType. A paused ride's pause button calls tempOpen directly, without a location
        // check.
        switch (view.getId()) {
            case R.id.tv_end:
                lockType = 1;
                checkReturn();
                break;
            case R.id.iv_my_site:
                if (mAMapLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()), 18));
                }
                break;
            case R.id.iv_service:
                showCallPhonePop();
                break;
            case R.id.tv_open_helmet:
                showOpenHelmetDialog(1);
                break;
            case R.id.tv_temp_close:
                if (isTempClose) {
                    tempOpen();
                } else {
                    lockType = 0;
                    checkReturn();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows nothing unless helmets are enabled. The confirm button always calls openHelmet. Cancel
     * does nothing in mode 1, while in mode 2 it runs the end-ride check; its label reads "立即还车"
     * in mode 2 and "自带头盔" otherwise.
     */
    private void showOpenHelmetDialog(int mode) {
        if (is_helmet) {
            OpenHelmetDialog dialog = new OpenHelmetDialog(this);
            dialog.setConfirmListener(new OpenHelmetDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    openHelmet();
                }
            });
            dialog.setCancleListener(new OpenHelmetDialog.CancleListener() {
                @Override
                public void onCancle() {
                    if (mode == 2) {
                        lockType = 1;
                        checkReturn();
                    }
                }
            }, mode == 2 ? "立即还车" : "自带头盔");
            dialog.show();
        }
    }

    /**
     * Asks the server to release the helmet for this order. Success shows an informational dialog,
     * and any non-zero status shows a fixed toast rather than the server message.
     */
    private void openHelmet() {
        showLoading();
        OkGo.<String>post(APIUrl.OPEN_HELMET)
                .params("order_id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                CustomDialog dialog = new CustomDialog(UsingCarActivity.this, true);
                                dialog.setTitle("借用成功");
                                dialog.setMessage("请在车篮中拔出头盔插销使用");
                                dialog.setMsgColor("#FF0000");
                                dialog.show();
                            } else {
                                MyToast.show("头盔无法使用");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Needs a known position: with no fix yet it only shows a toast. Otherwise it sends the
     * position, converted with MapUtils.WGSLat and WGSLon, and lets the returned type decide
     * between acting and explaining.
     */
    private void checkReturn() {
        if (mAMapLocation == null) {
            MyToast.show("车辆定位中，请稍后再试");
            return;
        }
        showLoading();
        double latitude = mAMapLocation.getLatitude();
        double longitude = mAMapLocation.getLongitude();
        double lat = MapUtils.WGSLat(latitude, longitude);
        double lon = MapUtils.WGSLon(latitude, longitude);
        OkGo.<String>post(APIUrl.CYCLING_ORDER_RETURN)
                .params("id", order_id)
                .params("latitude", lat)
                .params("longitude", lon)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                returnType = data.getInt("type");
                                // A temporary stop is allowed for types 0, 1, 4 and 6, while
                                // ending the ride needs type 0. Example: type 4 pauses through
                                // tempClose when lockType is 0, but with lockType 1 it shows the
                                // station_out text instead.
                                if (lockType == 0) {//临时停车
                                    if (returnType == 0 || returnType == 1 || returnType == 4 || returnType == 6) {//能临时停车
                                        tempClose();
                                    } else {
                                        hideLoading();
                                        setDialogText();
                                    }
                                } else {//结束行程
                                    if (returnType == 0) {//能还车
                                        lock();
                                    } else {//不能还车
                                        hideLoading();
                                        setDialogText();
                                    }

                                }
                            } else {
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Turns returnType into dialog text and button labels. Types 1 and 3 build a red-highlighted
     * explanation that includes the out-of-station fee stored under station_out_amount, and type 7
     * opens CloseHelmetDialog in place of the generic dialog.
     */
    private void setDialogText() {
        String messsage = "";
        String confirmStr = "返回首页";
        String cancleStr = "";
        SpannableStringBuilder span = null;
        switch (returnType) {
            case -1:
                messsage = "订单不存在";
                break;
            case 1://站外还车
            case 3:
                // The span covers the whole first paragraph, so all of it is red; the other two
                // paragraphs are appended unstyled.
                SpannableString msp = new SpannableString("1.您现在的位置不在【还车点】内，【站外还车】需要收取" + SPUtils.getInstance().getString("station_out_amount") + "元调度费,请根据导航还车至站点。\n\n");
                msp.setSpan(new ForegroundColorSpan(Color.RED), 0, msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span = new SpannableStringBuilder();
                span.append(msp);
                span.append("2.如已在还车点内，可能是定位不及时导致，请点击【站外还车】，支付后点击【费用异议】，上传照片，确认后客服会将多扣金额返还。\n\n");
                span.append("3.如有疑问，请联系客服：4000000000");
                confirmStr = "站内还车";
                cancleStr = "站外还车";
                break;
            case 2://禁停区
                messsage = getResources().getString(R.string.station_fobidden);
                confirmStr = "确定";
                break;
            case 4:
                messsage = getResources().getString(R.string.station_out);
                confirmStr = "确定";
                break;
            case 5://订单已结束
                messsage = "订单已结束";
                break;
            case 6:
                messsage = "请将车头朝马路停放";
                confirmStr = "确定";
                break;
            case 7://头盔未关锁
                CloseHelmetDialog dialog = new CloseHelmetDialog(this);
                dialog.show();
                break;
            default:
                confirmStr = "确定";
                break;
        }
        // Type 7 already showed its own dialog above, so the generic one is skipped.
        if (returnType != 7) {
            showReturnDialog(messsage, confirmStr, cancleStr, span);
        }
    }

    /**
     * A non-null span takes priority over the plain message; only types 1 and 3 produce one. Type
     * 3 also shows the animated image.
     */
    private void showReturnDialog(String messsage, String confirmStr, String cancleStr, SpannableStringBuilder span) {
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setTitle("提示");
        dialog.setMessage(span != null ? span : messsage);
        if (returnType == 3) {
            dialog.setGif(R.mipmap.out_of_service);
        }
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                // Confirm leaves this flow only for -1 (no such order) and 5 (order already
                // ended), by calling finishOthersWithout(MainActivity.class). For other types the
                // confirm listener does nothing further.
                switch (returnType) {
                    case -1:
                    case 5:
                        finishOthersWithout(MainActivity.class);
                        break;
                    default:
                        break;
                }
            }
        }, confirmStr);
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
                // For types 1 and 3 the cancel button, labelled "站外还车", asks for a second
                // confirmation before locking outside a station.
                switch (returnType) {
                    case 1://站外还车
                    case 3:
                        showConfirmTwiceDialog();
                        break;
                }
            }
        }, cancleStr);
        dialog.show();
    }

    /**
     * Informational only: the confirm listener is empty and the ride stays paused.
     */
    public void showTempCloseDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("提示");
        dialog.setMessage("临时停车中，仍然会按照计费规则收费，请注意时间，以免产生不必要的费用。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        }, "确定");
        dialog.show();
    }

    /**
     * Repeats the fee from station_out_amount in red. Here the confirm button is labelled "取消" and
     * has an empty body, while the cancel-side button, labelled "站外还车", is the one that calls
     * lock().
     */
    public void showConfirmTwiceDialog() {
        SpannableString message = new SpannableString("您现在的位置还车将收取" + SPUtils.getInstance().getString("station_out_amount") + "元调度费，是否确认还车？");
        message.setSpan(new ForegroundColorSpan(Color.RED), 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        }, "取消");

        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
                lock();
            }
        }, "站外还车");
        dialog.show();
    }

    /**
     * The popup is created once and reused, anchored to the root view.
     */
    public void showCallPhonePop() {
        if (callPhonePop == null) {
            callPhonePop = new CallPhonePop(this);
        }
        callPhonePop.show(rootview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        //超过60秒未更新则重新获取站点
        if (mLastTime > 0 && (System.currentTimeMillis() - mLastTime) > 60000) {
            // Clearing the pending lists before the paired fetches mirrors the camera-settle path.
            // Example: last reply at T and resume at T+75 s gives 75,000 > 60,000, so stations
            // reload.
            markOptList.clear();
            polygonOptList.clear();
            circleOptList.clear();
            getNearlyStation();
            getForbidArea();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop while paused. AMap's location layer is what calls activate again
        // to restart them.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Releases map, location client, timer and Bluetooth resources. The timer is cancelled so no
     * further ticks post UI work or reload the order after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Both Bluetooth paths are released, whichever one was used, a scan still running included.
        TbitBle.disConnect();
        ClientManager.getClient().stopSearch();
        if (mResult != null) {
            ClientManager.getClient().disconnect(mResult.getAddress());
        }
        ClientManager.getClient().unregisterBluetoothStateListener(mBluetoothStateListener);
        super.onDestroy();
    }
}
