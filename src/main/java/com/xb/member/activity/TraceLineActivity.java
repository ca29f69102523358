/*
 * Draws the track a vehicle travelled for one CyclingOrder on an AMap map. The order comes from
 * the intent, and its start coordinate seeds totalPathList. getTrace then requests trace pages one
 * after another, passing each reply's search_after cursor to the next request, until a page comes
 * back empty. At that point it adds start and end markers, appends the end coordinate and converts
 * every in-China point for a red polyline. The activity also serves as the map's LocationSource:
 * activate starts a single high-accuracy fix for the user's location dot, deactivate stops it, and
 * the MapView lifecycle calls are forwarded from the activity's own.
 */
package com.xb.member.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.Coordinate;
import com.xb.member.bean.CyclingOrder;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.MapUtils;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceLineActivity extends BaseActivity implements LocationSource,
        AMapLocationListener {

    @BindView(R.id.mapView)
    MapView mapView;

    /**
     * Read from the "order" intent extra and dereferenced at once in onCreate, so the extra must
     * be present.
     */
    private CyclingOrder order;
    private int p_total = 1;
    private int p = 1;

    //所有的坐标点
    private List<Coordinate> totalPathList = new ArrayList<>();
    /**
     * Always the first entry of totalPathList and the point the camera opens on.
     */
    private Coordinate start;

    private AMap aMap;

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocation mAMapLocation;
    private MyLocationStyle myLocationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_line);
        // The MapView must receive onCreate with the saved state before setUpMap asks it for the
        // map.
        mapView.onCreate(savedInstanceState);
        order = (CyclingOrder) getIntent().getSerializableExtra("order");
        start = new Coordinate();
        start.setLatitude(order.getVeh_start_latitude());
        start.setLongitude(order.getVeh_start_longitude());
        // Seeding the start point makes a list size of 1 mean that no trace points were fetched.
        totalPathList.add(start);
        setUpMap();
        // An empty cursor requests the first page of the trace.
        getTrace("");
    }

    private void setUpMap() {
        aMap = mapView.getMap();
        //设置定位监听
        aMap.setLocationSource(this);
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 启用定位图层
        aMap.setMyLocationEnabled(true);
        // As with every coordinate drawn here, the order's raw position goes through
        // MapUtils.gps84_To_Gcj02 first; index 0 of the result is latitude and index 1 longitude,
        // used at zoom level 18.
        double[] cgs = MapUtils.gps84_To_Gcj02(start.getLatitude(), start.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cgs[0], cgs[1]), 18));
        // 设置定位的类型，可以由定位、跟随或地图根据面向方向旋转几种
        myLocationStyle = new MyLocationStyle();
        // The location dot rotates with the heading but does not pull the camera, so the track
        // stays in view; the zero-alpha stroke and fill hide the accuracy circle.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
    }

    /**
     * Requests up to 1000 points of the order's time window for the vehicle. Each non-empty reply
     * calls this method again with the returned search_after cursor, so pages load strictly one at
     * a time and showLoading runs once per page.
     */
    private void getTrace(String search_after) {
        showLoading();
        OkGo.<String>post(APIUrl.CAR_TRACE_LINE)
                .params("begin_time", order.getStart_time())
                .params("end_time", order.getEnd_time())
                .params("vid", order.getVid())
                .params("page_size", 1000)
                .params("search_after", search_after)
                .params("load_count", 0)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                jsonObject = jsonObject.getJSONObject("data");
                                List<Coordinate> list = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), Coordinate.class);
                                if (list != null && list.size() > 0) {
                                    totalPathList.addAll(list);
                                    getTrace(jsonObject.getString("search_after"));
                                } else {
                                    // Of the replies that carry a page, only this final empty
                                    // one hides the loading indicator.
                                    hideLoading();
                                    // Only the seeded start point is present, so there is no track
                                    // to draw.
                                    if (totalPathList.size() == 1) {
                                        MyToast.show("没有轨迹");
                                    } else {
                                        List<LatLng> latLngs = new ArrayList<LatLng>();
                                        //添加起点终点标记
                                        addMarks(order.getVeh_start_latitude(), order.getVeh_start_longitude(), 0);
                                        addMarks(order.getVeh_end_latitude(), order.getVeh_end_longitude(), 1);
                                        Coordinate end = new Coordinate();
                                        end.setLatitude(order.getVeh_end_latitude());
                                        end.setLongitude(order.getVeh_end_longitude());
                                        // The end coordinate is appended after all fetched points
                                        // so the line finishes at the vehicle's end position.
                                        totalPathList.add(end);
                                        for (int i = 0; i < totalPathList.size(); i++) {
                                            Coordinate coordinate = totalPathList.get(i);
                                            // 坐标在国内才添加进LatLng，否则绘制的线会将国内的串联到国外
                                            if (MapUtils.isInChina(coordinate)) {
                                                double[] coords = MapUtils.gps84_To_Gcj02(coordinate.getLatitude(), coordinate.getLongitude());
                                                latLngs.add(new LatLng(coords[0], coords[1]));
                                            }
                                        }
                                        // A single 10-pixel red line joins the converted points in
                                        // list order.
                                        aMap.addPolyline(new PolylineOptions().
                                                addAll(latLngs).width(10).color(Color.RED));
                                    }
                                }
                            } else {
                                // A non-zero status hides the loading view and toasts the server's
                                // msg.
                                hideLoading();
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse failure hides the loading view so it does not stay on
                            // screen.
                            hideLoading();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 添加标记
     *
     * @param lat
     * @param lng
     * @param type 0起点 1终点
     */
    private void addMarks(double lat, double lng, int type) {
        //添加自定义marker点
        double[] cgs = MapUtils.gps84_To_Gcj02(lat, lng);
        final MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(cgs[0], cgs[1]));
        // Type 0 selects the start icon; any other value selects the end icon.
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), type == 0 ? R.mipmap.track_from : R.mipmap.track_end)));
        // A flat marker lies on the map surface instead of facing the screen.
        options.setFlat(true);
        aMap.addMarker(options);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate has cleared the listener are ignored.
        if (mListener != null && amapLocation != null) {
            mAMapLocation = amapLocation;
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                // A failed fix only logs its error code and info under the tag AmapErr; nothing is
                // shown to the user.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists; deactivate nulls it, so a later activate builds
        // a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // A single fix is requested rather than continuous updates.
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the listener so late fixes are dropped, then stops and destroys the client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location is stopped whenever the activity leaves the foreground.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Releases a location client that is still held because deactivate has not run.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
