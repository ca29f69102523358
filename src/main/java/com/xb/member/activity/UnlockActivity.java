/*
 * Shows the unlock screen for one vehicle: it reads the vehicle id from the launching intent,
 * loads that vehicle's pricing rules and a scan order, and draws the car, parking stations,
 * no-parking zones and service area on an AMap map. Granting location permission runs setUpMap,
 * which makes this activity the map's location source. The single fix that activate requests
 * arrives in onLocationChanged, which centers the camera once and starts the car lookup and, when
 * the intent carried no coordinates, the scan. Each camera move that ends at an unchanged zoom
 * reloads the fences around the map center through two parallel requests, whose flags let paintAll
 * redraw only after both have answered. The unlock button needs the scan result, because it passes
 * on the order id that the scan returns.
 */
package com.xb.member.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.base.PermissionRequestActivity;
import com.xb.member.bean.CarInfo;
import com.xb.member.bean.Coordinate;
import com.xb.member.bean.CylcingScan;
import com.xb.member.bean.ServiceAreaPrice;
import com.xb.member.bean.Station;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.MapUtils;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LocationSource, so the blue dot is fed from the AMapLocationClient this class
 * creates in activate, and also as that client's listener.
 */
public class UnlockActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.tv_mileage)
    TextView tv_mileage;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.tv_cost_rule)
    TextView tv_cost_rule;
    @BindView(R.id.tv_vid)
    TextView tv_vid;

    /**
     * Vehicle id from the "vid" extra; the price, scan and car-info requests all send it, and it
     * is forwarded to the unlock screen.
     */
    private String vid;
    private AMap aMap;
    /**
     * Set by activate and nulled by deactivate; onLocationChanged drops every fix while it is
     * null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Cleared on the first good fix, so the camera move, car lookup and scan happen once per
     * activity, even when a later activate starts a new client.
     */
    private boolean isFirstLocate = true;
    /**
     * Map center after the last pan, passed through MapUtils.WGSLat/WGSLon; the station and
     * forbidden-area queries send these values.
     */
    private double currentLat, currentLon;
    private AMapLocation mAMapLocation;
    private MyLocationStyle myLocationStyle;
    /**
     * Zoom seen at the previous camera-finish event. It starts at the same 13.7f that the first
     * fix zooms to, so if the finish reports that zoom, the move counts as unchanged and loads the
     * fences.
     */
    private double lastZoom = 13.7f;
    /**
     * Set false when the station request goes out and true when its reply arrives, whatever the
     * status; paintAll draws only while this flag and forbbidenStation are both true.
     */
    private boolean nearlyStation = false;
    private boolean forbbidenStation = false;
    /**
     * Becomes true once a non-empty service-area outline is drawn, so later station replies skip
     * drawing it again.
     */
    private boolean isPaintServiceArea = false;
    /**
     * Shapes collected from the current pair of replies. They are cleared at each reload before
     * the requests go out and turned into map objects by paintAll.
     */
    private List<PolygonOptions> polygonOptList = new ArrayList<>();
    private List<CircleOptions> circleOptList = new ArrayList<>();
    /**
     * Map objects currently drawn for stations and forbidden areas, kept so paintAll can remove
     * them before drawing the new set; the service-area polygon is not kept here.
     */
    private List<Polygon> polygonList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();
    /**
     * Null until the price request returns status 0.
     */
    private ServiceAreaPrice priceBean;
    private String costRule = "";
    /**
     * Null until a scan request returns status 0; the unlock button checks it before going on.
     */
    private CylcingScan cylcingScan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        // The MapView receives onCreate before getMap is called, as the AMap MapView lifecycle
        // requires.
        mapView.onCreate(savedInstanceState);
        // vid is read before initData because every request started there sends it.
        vid = getIntent().getStringExtra("vid");
        tv_vid.setText("车辆编号：" + vid);
        aMap = mapView.getMap();
        // The requests of initData start right after this, without waiting for the permission result.
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        initData();
    }

    private void initData() {
        // MainActivity passes its fix as "lat"/"lon"; FindBike and VidUnlock pass none, so there
        // the scan waits for this screen's first fix (onLocationChanged).
        if (getIntent().hasExtra("lat")) {
            // The two extras are raw map coordinates; getCyclingScan converts them itself.
            getCyclingScan(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0));
        }
        getServicePrice();
    }

    /**
     * Runs only after location permission is granted. Registering the location source with
     * my-location enabled makes the map call activate, which starts the one-shot fix.
     */
    private void setUpMap() {
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        myLocationStyle = new MyLocationStyle();
        // This type keeps the camera still on each fix, so the only centering is the one made on
        // the first fix in onLocationChanged.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Fully transparent stroke and fill hide the accuracy circle drawn around the blue dot.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // Camera-finish events drive every fence reload.
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * Wraps the base class's permission request. Granting sets up the map; refusing, or going to
     * settings, only hides the loading indicator, so no location source is set and no fix, car
     * marker or fences appear.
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

    /**
     * Fetches the area prices for this vehicle. On status 0 it caches station_out_amount under
     * that key in SPUtils and builds the rule text; any other status shows the server's msg.
     */
    public void getServicePrice() {
        showLoading();
        OkGo.<String>get(APIUrl.SERVICE_AREA_PRICE)
                .params("vid", vid)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // getJSONObject throws when "data" is missing or is not an object, so
                            // such a reply lands in the catch and only a stack trace is printed.
                            if (obj.getInt("status") == 0 && obj.getJSONObject("data") != null) {
                                priceBean = new Gson().fromJson(obj.optString("data"), ServiceAreaPrice.class);
                                SPUtils.getInstance().put("station_out_amount",priceBean.getStation_out_amount());
                                initRuleView();
                            } else {
                                MyToast.show(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 处理费用规则说明数据
     */
    private void initRuleView() {
        // Billing types 1, 2 and 3 build the time, mileage and combined rule text. Any other type
        // leaves costRule as it was before this call (empty on the first load).
        switch (priceBean.getBilling_type()) {
            // Example: start_duration 10, start_amount 2, time_price 1 and time_interval 15 give
            // 调度费；10分钟内2元，超出1元/15分钟 followed by the trailing symbol.
            case 1:
                //计时
                costRule = "调度费；" + priceBean.getStart_duration() + "分钟内" + priceBean.getStart_amount() + "元，" + "超出"
                        + priceBean.getTime_price() + "元/" + priceBean.getTime_interval() + "分钟" + "\uD83D\uDC49";
                break;
            // Same shape as case 1, but it adds the starting mileage and prices the overage per
            // mileage_interval kilometres instead of per time interval.
            case 2:
                //计里程
                costRule = "调度费；" + priceBean.getStart_duration() + "分钟内，" + priceBean.getStart_mileage() + "公里内"
                        + priceBean.getStart_amount() + "元，" + "超出"
                        + priceBean.getMileage_price() + "元/" + priceBean.getMileage_interval() + "公里" + "\uD83D\uDC49";
                break;
            // Combines both overage rates: first the per-time-interval price, then the
            // per-kilometre price.
            case 3:
                //计里程加计时
                costRule = "调度费；" + priceBean.getStart_duration() + "分钟内，" + priceBean.getStart_mileage() + "公里内"
                        + priceBean.getStart_amount() + "元，" + "超出"
                        + priceBean.getTime_price() + "元/" + priceBean.getTime_interval() + "分钟，"
                        + priceBean.getMileage_price() + "元/" + priceBean.getMileage_interval() + "公里" + "\uD83D\uDC49";
                break;
        }
        // Each fee becomes its own span so that only the amount and 元 turn red; the text appended
        // around the spans keeps the view's own color.
        SpannableString station_out_amount = new SpannableString(priceBean.getStation_out_amount() + "元");
        SpannableString forbid_stop_amount = new SpannableString(priceBean.getForbid_stop_amount() + "元");
        SpannableString area_out_amount = new SpannableString(priceBean.getArea_out_amount() + "元");
        station_out_amount.setSpan(new ForegroundColorSpan(Color.RED), 0, station_out_amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        forbid_stop_amount.setSpan(new ForegroundColorSpan(Color.RED), 0, forbid_stop_amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        area_out_amount.setSpan(new ForegroundColorSpan(Color.RED), 0, area_out_amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        // Reads as item 4 of the rule list. For example, amounts 5, 10 and 20 give
        // 4.停车区外收取5元调度费，禁停区10元调度费，运营区外20元, followed by costRule.
        ss.append("4.停车区外收取").append(station_out_amount).append("调度费，禁停区")
                .append(forbid_stop_amount).append("调度费，运营区外")
                .append(area_out_amount).append(costRule);
        tv_cost_rule.setText(ss);
    }

    //扫码
    private void getCyclingScan(double lat, double lon) {
        // Posts the scan for this vehicle as a multipart form. Callers pass the raw AMap latitude
        // first, and the coordinates go through MapUtils.WGSLon/WGSLat before sending.
        showLoading();
        OkGo.<String>post(APIUrl.CYCLING_ORDER_SCAN)
                .params("vid", vid)
                .params("longitude", MapUtils.WGSLon(lat, lon))
                .params("latitude", MapUtils.WGSLat(lat, lon))
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.getInt("status") == 0) {
                                cylcingScan = new Gson().fromJson(obj.optString("data"), CylcingScan.class);
                                //是否需要头盔
                                SPUtils.getInstance().put("is_helmet", cylcingScan.isIs_helmet());
                                //更新view
                                int battery_capacity = cylcingScan.getBattery_capacity();
                                tv_battery.setText("（" + battery_capacity + "%）");
                                tv_mileage.setText(cylcingScan.getRemain_mileage() + "公里");
                                //更新电池图标
                                if (battery_capacity == 0) {
                                    iv_battery.setImageResource(R.mipmap.dianliang0);
                                } else if (battery_capacity > 0 && battery_capacity <= 25) {
                                    iv_battery.setImageResource(R.mipmap.dianliang1);
                                } else if (battery_capacity > 25 && battery_capacity <= 50) {
                                    iv_battery.setImageResource(R.mipmap.dianliang2);
                                } else if (battery_capacity > 50 && battery_capacity <= 75) {
                                    iv_battery.setImageResource(R.mipmap.dianliang3);
                                } else if (battery_capacity > 75 && battery_capacity <= 99) {
                                    iv_battery.setImageResource(R.mipmap.dianliang4);
                                } else {
                                    iv_battery.setImageResource(R.mipmap.dianliang5);
                                }
                            } else {
                                // Any nonzero status shows the server's msg in a dialog whose only
                                // button closes this screen, because no order exists to unlock.
                                CustomDialog dialog = new CustomDialog(UnlockActivity.this, false);
                                dialog.setTitle("提示");
                                dialog.setMessage(obj.getString("msg"));
                                dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        finish();
                                    }
                                }, "返回上一页");
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called once, on the first fix. A status 0 reply adds one bike marker; any other status is
     * ignored without a message.
     */
    private void getCarLocation() {
        OkGo.<String>get(APIUrl.CAR_INFO)
                .params("vid", vid)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.getInt("status") == 0) {
                                JSONObject dataJson = obj.getJSONObject("data");
                                CarInfo carInfo = new Gson().fromJson(dataJson.toString(), CarInfo.class);
                                addCarMarks(carInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 获取附近的停车点
    public void getNearlyStation() {
        // Cleared before the request, so a paintAll call from the forbidden-area reply in between
        // waits for this reply.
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
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.getInt("status") == 0) {
                                JSONObject jsonData = obj.getJSONObject("data");
                                // Stations are parsed with fastjson from the "stations" string
                                // inside data.
                                List<Station> stationAreaFences = com.alibaba.fastjson.JSONObject.parseArray(jsonData.optString("stations"), Station.class);
                                if (stationAreaFences != null && stationAreaFences.size() > 0) {
                                    for (Station stationAreaFence : stationAreaFences) {
                                        //画的是正常停车点
                                        if (stationAreaFence.getRadius() == 0) {
                                            List<Coordinate> coordinateList = stationAreaFence.getPos_list();
                                            paintStationArea(coordinateList, 0);
                                        } else {
                                            paintStationCircle(stationAreaFence);
                                        }
                                    }
                                }
                                // The service-area outline arrives with the station reply, but it
                                // is painted only until one non-empty outline has been drawn.
                                if (!isPaintServiceArea) {
                                    List<Coordinate> areaList = com.alibaba.fastjson.JSONObject.parseArray(jsonData.optString("service_area_pos_list"), Coordinate.class);
                                    paintServiceArea(areaList);
                                }
                                paintAll();
                            } else {
                                MyToast.show(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 获取附近的禁停区域
    private void getForbidArea() {
        // Cleared before the request, mirroring nearlyStation, so paintAll waits for this reply as
        // well.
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
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.getInt("status") == 0) {
                                // Here data itself is the array of areas, unlike the station
                                // reply, where the list sits under data.stations. Every entry
                                // becomes a red polygon (type 1).
                                List<Station> forbiddenAreas = com.alibaba.fastjson.JSONObject.parseArray(obj.optString("data"), Station.class);
                                if (forbiddenAreas != null && forbiddenAreas.size() > 0) {
                                    for (Station forbiddenArea : forbiddenAreas) {
                                        List<Coordinate> coordinateList = forbiddenArea.getPos_list();
                                        paintStationArea(coordinateList, 1);
                                    }
                                }
                                paintAll();
                            } else {
                                MyToast.show(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 画停车区的所有数据
    public void paintAll() {
        // Both flags true means both replies of the current reload are in. Old shapes are then
        // removed and the option lists redrawn whole, so a reload replaces shapes rather than
        // stacking them.
        if (nearlyStation && forbbidenStation) {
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

    //添加车辆标记
    private void addCarMarks(CarInfo carInfo) {
        // Server coordinates go through MapUtils.gps84_To_Gcj02, whose array is read as latitude
        // then longitude; every fence uses the same conversion.
        double[] latLon = MapUtils.gps84_To_Gcj02(carInfo.getLatitude(), carInfo.getLongitude());
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(latLon[0], latLon[1]));
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_bike)));
        options.setFlat(true);
        // Markers are not tracked, so each call adds another; only the first fix calls this.
        aMap.addMarker(options);
    }

    //画运营区
    private void paintServiceArea(List<Coordinate> coordinateList) {
        // A null or empty outline draws nothing and leaves isPaintServiceArea false, so the next
        // station reply tries again.
        if (coordinateList != null && coordinateList.size() > 0) {
            PolygonOptions options = new PolygonOptions();
            List<LatLng> latLngList = new ArrayList<>();
            for (Coordinate coordinate : coordinateList) {
                double[] latLon = MapUtils.gps84_To_Gcj02(coordinate.getLatitude(), coordinate.getLongitude());
                latLngList.add(new LatLng(latLon[0], latLon[1]));
            }
            for (LatLng latLng : latLngList) {
                options.add(latLng);
            }
            // 自定义叠加多边形的样式
            options.strokeWidth(10)
                    .strokeColor(Color.parseColor("#00BFFF"))
                    .fillColor(Color.parseColor("#1100BFFF"));
            // Added straight to the map rather than to polygonOptList, so paintAll never removes
            // it.
            aMap.addPolygon(options);
            isPaintServiceArea = true;
        }
    }

    //画圆形停车点
    private void paintStationCircle(Station stationAreaFence) {
        double[] latLon = MapUtils.gps84_To_Gcj02(stationAreaFence.getLatitude(), stationAreaFence.getLongitude());
        LatLng latLng = new LatLng(latLon[0], latLon[1]);
        // 自定义叠加圆形的样式
        CircleOptions circleOptions = new CircleOptions().center(latLng)
                .radius(stationAreaFence.getRadius()).fillColor(Color.parseColor("#2271bb3f"))
                .strokeColor(Color.parseColor("#FF71bb3f")).strokeWidth(5);
        // Only collected here; paintAll adds it to the map once both replies are in.
        circleOptList.add(circleOptions);
    }

    //画多边形区域,type-0:停车区，type-1：禁停区
    private void paintStationArea(List<Coordinate> coordinateList, int type) {
        // Built like the service area, with thinner strokes: type 0 gives the same green as the
        // circles, type 1 red.
        PolygonOptions options = new PolygonOptions();
        List<LatLng> latLngList = new ArrayList<>();
        for (Coordinate coordinate : coordinateList) {
            double[] latLon = MapUtils.gps84_To_Gcj02(coordinate.getLatitude(), coordinate.getLongitude());
            latLngList.add(new LatLng(latLon[0], latLon[1]));
        }
        for (LatLng latLng : latLngList) {
            options.add(latLng);
        }
        // 自定义叠加多边形的样式
        options.strokeWidth(5)
                .strokeColor(Color.parseColor(type == 0 ? "#FF71bb3f" : "#FF0000"))
                .fillColor(Color.parseColor(type == 0 ? "#2271bb3f" : "#22FF0000"));
        // Collected only; paintAll draws it.
        polygonOptList.add(options);
    }

    //地图缩放监听
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // A finish with a new zoom only records that zoom; fences reload only when the zoom is
            // unchanged, as after a pan. For example, zooming from 13.7 to 15 records 15 without
            // fetching, and a later drag at 15 reloads around the new center.
            if (cameraPosition.zoom != lastZoom) {
                lastZoom = cameraPosition.zoom;
            } else {
                double latitude = cameraPosition.target.latitude;
                double longitude = cameraPosition.target.longitude;
                currentLat = MapUtils.WGSLat(latitude, longitude);
                currentLon = MapUtils.WGSLon(latitude, longitude);
                // Cleared before both requests go out, so each reply appends to a fresh set.
                polygonOptList.clear();
                circleOptList.clear();
                getNearlyStation();
                getForbidArea();
            }
        }
    };

    @OnClick({R.id.tv_unlock, R.id.tv_change, R.id.ll_rule})
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unlock:
                // cylcingScan stays null while the scan is pending or after it failed, so
                // unlocking is refused until an order id exists.
                if (cylcingScan == null) {
                    MyToast.show("订单生成中，请稍后重试。");
                } else {
                    // The scan's order id and the vehicle id are all the unlock animation screen
                    // receives.
                    Intent intent = new Intent(this, UnlockAnimActivity.class);
                    intent.putExtra("order_id", cylcingScan.getId());
                    intent.putExtra("vid", vid);
                    startActivity(intent);
                }
                break;
            case R.id.tv_change:
                // Closes this screen so the user can pick another vehicle.
                finish();
                break;
            case R.id.ll_rule:
                Intent intent = new Intent(this, CostRuleActivity.class);
                // priceBean is null here if the price request has not yet succeeded.
                intent.putExtra("priceBean", priceBean);
                startActivitySingleTop(intent);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are dropped while the source is deactivated.
        if (mListener != null && amapLocation != null) {
            mAMapLocation = amapLocation;
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                //设置地图的中心点和刷新地图
                if (isFirstLocate) {
                    isFirstLocate = false;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(amapLocation.getLatitude(),
                                    amapLocation.getLongitude()), 13.7f));
                    // The car lookup and the hiding of the loading indicator run on the first good
                    // fix only.
                    getCarLocation();
                    hideLoading();
                    // A scan runs at most once, either from initData when the intent had
                    // coordinates or from here, never both.
                    if (!getIntent().hasExtra("lat")) {
                        getCyclingScan(amapLocation.getLatitude(), amapLocation.getLongitude());
                    }
                }
                // Hands the fix to the map so it draws the blue dot.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                // Failed fixes are only logged; isFirstLocate stays true, but the one-shot client
                // will not retry on its own.
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is stored on every call, but a client is built only when none exists.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // One-shot mode: the client delivers a single fix, so the blue dot is not moved
            // afterwards.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Nulling the listener makes onLocationChanged ignore any late fix.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the client lets the next activate build and start a new one.
        mlocationClient = null;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Pausing also stops and destroys the location client.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mapView) {
            mapView.onDestroy();
        }
        // Normally already null here, since onPause calls deactivate before onDestroy.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }
}
