package com.xb.member.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.MyTraceDetailsActivity;
import com.xb.member.activity.UsingCarActivity;
import com.xb.member.utils.MapUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/** The ride screen: following the trip, temporary parking, the helmet and the return. */
public class RideTest extends BackendTestBase {
    private static final String RIDER = "13800000004"; // seed: riding 100005 for 12 minutes
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens a test opened, which stops the ride screen's timer. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the app as the member; home finds the ride in progress (GetLastId code 2) and opens its screen. */
    private UsingCarActivity resumeFromHome(String phone) {
        login(phone);
        MainActivity main = open(MainActivity.class, null);
        settle();
        Intent i;
        do {
            i = nextStarted(main);
        } while (!UsingCarActivity.class.getName().equals(i.getComponent().getClassName()));
        UsingCarActivity a = open(UsingCarActivity.class, i);
        settle();
        return a;
    }

    /** Starts a ride through the backend's own routes, as the unlock screens would (Bluetooth unlock when offline). */
    private String startRide(String vid) throws Exception {
        String id = api("CyclingOrder/Scan?vid=" + vid).getJSONObject("data").getString("id");
        if (api("VehCmd/OpenLock?order_id=" + id).getInt("status") == 2) {
            api("CyclingOrder/OpenLockSuccess?id=" + id);
        }
        return id;
    }

    private JSONObject api(String route) throws Exception {
        Request r = new Request.Builder().url("https://api.example/Member/V1.0/" + route)
                .header("member_token", SPUtils.getInstance("user").getString("token")).build();
        return new JSONObject(server.client().newCall(r).execute().body().string());
    }

    /** Walks the phone to the WGS-84 point; the location client reports the new fix. */
    private void moveTo(double lat, double lon) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        setFix(lat, lon);
        settle();
    }

    private static int count(AMap map, String list) throws Exception {
        Field f = AMap.class.getDeclaredField(list);
        f.setAccessible(true);
        return ((List<?>) f.get(map)).size();
    }

    private static AMap map(UsingCarActivity a) throws Exception {
        Field f = UsingCarActivity.class.getDeclaredField("aMap");
        f.setAccessible(true);
        return (AMap) f.get(a);
    }

    private static void clickDialog(int id) {
        latestDialog().findViewById(id).performClick();
    }

    private static String dialogText() {
        return String.join("|", texts(latestDialog().getWindow().getDecorView()));
    }

    /** Lets the ride timer (a real-time Timer) tick until the time label starts with the prefix. */
    private void tickUntil(UsingCarActivity a, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!text(a, R.id.tv_time).startsWith(prefix) && System.currentTimeMillis() < end) {
            settle();
            Thread.sleep(50);
        }
        assertTrue(text(a, R.id.tv_time), text(a, R.id.tv_time).matches(prefix + "\\d+"));
    }

    /** Sets how long the ride has run, again if a tick of the timer thread wrote over it. */
    private static void setRideTime(UsingCarActivity a, long ms) throws Exception {
        Field rideTime = UsingCarActivity.class.getDeclaredField("rideTime");
        rideTime.setAccessible(true);
        do {
            rideTime.setLong(a, ms);
            Thread.sleep(20);
        } while (rideTime.getLong(a) > ms + 60000);
    }

    private void assertTraceDetailsOpened(UsingCarActivity a) {
        pass(4000);
        Intent next = nextStarted(a);
        assertEquals(MyTraceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.getIntent().getStringExtra("order_id"), next.getStringExtra("order_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void followsTheTrip() throws Exception {
        UsingCarActivity a = resumeFromHome(RIDER);
        assertEquals("100005", text(a, R.id.tv_vid));
        assertEquals("1.5元", text(a, R.id.tv_amount));
        tickUntil(a, "12:");
        AMap map = map(a);
        // two stations and a no-parking area around the fix, plus the bike; the area, a polygon station and the zone
        assertEquals(4, count(map, "markers"));
        assertEquals(3, count(map, "polygons"));
        assertEquals(1, count(map, "circles"));

        double[] far = MapUtils.gps84_To_Gcj02(23.1400, 114.4400); // pan to 东江公园站
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(far[0], far[1]), 18));
        settle();
        assertEquals(2, count(map, "markers"));
        click(a, R.id.iv_my_site);
        settle();
        assertEquals(4, count(map, "markers"));

        // a minute later the order is fetched again and shows what the backend now holds
        api("VehCmd/TempCloseLock?order_id=" + a.getIntent().getStringExtra("order_id"));
        setRideTime(a, 59500);
        tickUntil(a, "01:0");
        settle();
        assertEquals("继续用车", text(a, R.id.tv_temp_close));
        assertEquals(4, count(map, "markers")); // the bike's marker moved, not doubled

        click(a, R.id.iv_service);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void showsHoursOnceTheRidePassesAnHour() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            UsingCarActivity a = resumeFromHome(RIDER);
            setRideTime(a, 75 * 60000 + 8000);
            tickUntil(a, "01:15:");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void parksForAWhileAndRidesOn() {
        UsingCarActivity a = resumeFromHome(RIDER);
        moveTo(23.1200, 114.4160); // a no-parking area: no temporary stop there
        click(a, R.id.tv_temp_close);
        settle();
        assertTrue(dialogText().contains(a.getString(R.string.station_fobidden)));
        latestDialog().dismiss();

        moveTo(23.1175, 114.4124);
        click(a, R.id.tv_temp_close);
        settle();
        assertEquals("继续用车", text(a, R.id.tv_temp_close));
        assertTrue(dialogText().startsWith("提示|临时停车中，仍然会按照计费规则收费"));
        clickDialog(R.id.tv_confirm);
        click(a, R.id.tv_temp_close);
        settle();
        assertEquals("临时停车", text(a, R.id.tv_temp_close));
    }

    @Test
    public void borrowsAHelmetRightAfterUnlocking() throws Exception {
        login("13800000001");
        SPUtils.getInstance().put("is_helmet", true); // as the scan of 100001 stored it
        SPUtils.getInstance().put("service_area_id", "1");
        Intent i = new Intent(app, UsingCarActivity.class).putExtra("order_id", startRide("100001"))
                .putExtra("from", "UnlockAnimActivity");
        UsingCarActivity a = open(UsingCarActivity.class, i);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_open_helmet).getVisibility());
        clickDialog(R.id.tv_confirm); // the area's helmet_mode 1 offers it right after the unlock
        settle();
        assertEquals("借用成功|请在车篮中拔出头盔插销使用", dialogText());
    }

    @Test
    public void helmetRefusedOnABikeWithoutOne() {
        SPUtils.getInstance().put("is_helmet", true); // left from an earlier scan
        UsingCarActivity a = resumeFromHome(RIDER);
        click(a, R.id.tv_open_helmet);
        Dialog helmet = latestDialog();
        clickDialog(R.id.tv_confirm);
        settle();
        assertFalse(helmet.isShowing());
        assertEquals("头盔无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endsTheRideInAStation() {
        SPUtils.getInstance().put("is_helmet", false);
        UsingCarActivity a = resumeFromHome(RIDER);
        moveTo(23.1180, 114.4130); // inside 江北站
        click(a, R.id.tv_end);
        assertTraceDetailsOpened(a);
    }

    @Test
    public void endsTheRideOutsideAStationForTheDispatchFee() {
        SPUtils.getInstance().put("station_out_amount", "5"); // as the unlock screen stored the area's price
        UsingCarActivity a = resumeFromHome(RIDER);
        click(a, R.id.tv_end); // the seed centre lies in the area but in no station
        settle();
        assertTrue(dialogText().contains("需要收取5元调度费"));
        assertTrue(dialogText().endsWith("站外还车|站内还车"));
        clickDialog(R.id.tv_cancle);
        assertEquals("提示|您现在的位置还车将收取5元调度费，是否确认还车？|站外还车|取消", dialogText());
        clickDialog(R.id.tv_cancle);
        assertTraceDetailsOpened(a);
    }

    @Test
    public void stationSensorMissShowsStopCarDialog() {
        UsingCarActivity a = resumeFromHome(RIDER);
        moveTo(23.0953, 114.3850); // in 南门感应站 but out of reach of its Spike sensor
        click(a, R.id.tv_end);
        pass(1000);
        assertEquals("请在站点感应区停车(Spike)", texts(latestDialog().getWindow().getDecorView()).get(0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void closesTheLockByBluetoothWhenTheBikeIsOffline() throws Exception {
        login("13800000001");
        startRide("100003"); // offline, its lock answers by Bluetooth as XA100003
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        UsingCarActivity a = resumeFromHome("13800000001");
        moveTo(23.1160, 114.4100); // inside 市民广场站
        click(a, R.id.tv_end);
        settle();
        assertEquals("蓝牙|网络设备连接失败，是否启用蓝牙连接？|取消|确定", dialogText());
        clickDialog(R.id.tv_confirm);
        settle();
        BluetoothDevice lock = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(lock).setName("XA100003");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -50, new byte[0]);
        settle();
        assertTraceDetailsOpened(a);
    }

    @Test
    public void bluetoothLockFailingKeepsTheRide() {
        answer("VehCmd/CloseLock", "{\"status\":2,\"msg\":\"网络关锁失败，请使用蓝牙关锁\",\"data\":null}");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        UsingCarActivity a = resumeFromHome(RIDER);
        moveTo(23.1180, 114.4130); // inside 江北站
        click(a, R.id.tv_end);
        settle();
        BluetoothDevice lock = ShadowBluetoothDevice.newInstance("00:11:22:33:44:05");
        shadowOf(lock).setName("860000000100005");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -50, new byte[0]);
        shadowOf(adapter).setEnabled(false); // heard, then Bluetooth goes off before the lock command
        pass(4000);
        assertEquals("提示|关锁失败，请稍后再试或联系客服！|返回上一页", dialogText());
        assertFalse(a.isFinishing());
    }

    @Test
    public void lockNotHeardOverBluetoothEndsTheWait() throws Exception {
        login("13800000001");
        startRide("100003"); // offline, its lock answers by Bluetooth as XA100003
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UsingCarActivity a = resumeFromHome("13800000001");
        moveTo(23.1160, 114.4100); // inside 市民广场站
        click(a, R.id.tv_end);
        settle();
        Dialog loading = latestDialog();
        pass(10000); // the search's whole time
        assertFalse(loading.isShowing());
        assertEquals("提示|关锁失败，请稍后再试或联系客服！|返回上一页", dialogText());
    }

    /** Ends the ride in 江北站 while the backend refuses the path: the loading that the end showed goes. */
    private void endRefusedAt(String path) {
        answer(path, "{\"status\":1,\"msg\":\"系统繁忙\",\"data\":null}");
        UsingCarActivity a = resumeFromHome(RIDER);
        moveTo(23.1180, 114.4130);
        click(a, R.id.tv_end);
        settle();
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void returnCheckRefusedHidesTheLoading() {
        endRefusedAt("CyclingOrder/Return");
    }

    @Test
    public void lockRefusedHidesTheLoading() {
        endRefusedAt("VehCmd/CloseLock");
    }

    @Test
    public void returnRefusalDialogsByType() throws Exception {
        SPUtils.getInstance().put("station_out_amount", "5");
        UsingCarActivity a = resumeFromHome(RIDER);
        Field type = UsingCarActivity.class.getDeclaredField("returnType");
        type.setAccessible(true);
        Method show = UsingCarActivity.class.getDeclaredMethod("setDialogText");
        show.setAccessible(true);
        String[][] expected = {
                {"-1", "提示|订单不存在|返回首页"},
                {"2", "提示|" + a.getString(R.string.station_fobidden) + "|确定"},
                {"4", "提示|" + a.getString(R.string.station_out) + "|确定"},
                {"5", "提示|订单已结束|返回首页"},
                {"6", "提示|请将车头朝马路停放|确定"},
                {"9", "提示|确定"},
        };
        for (String[] e : expected) {
            type.setInt(a, Integer.parseInt(e[0]));
            show.invoke(a);
            assertEquals(e[0], e[1], dialogText());
            latestDialog().dismiss();
        }
        type.setInt(a, 3); // outside the area: the dispatch-fee text with its picture
        show.invoke(a);
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.gifview).getVisibility());
        assertTrue(dialogText().endsWith("站外还车|站内还车"));
        latestDialog().dismiss();
        type.setInt(a, 7); // helmet not locked: its own dialog
        show.invoke(a);
        assertTrue(latestDialog() instanceof com.xb.member.dialog.CloseHelmetDialog);
        latestDialog().dismiss();
        type.setInt(a, 5); // the order has ended: confirming leaves for home
        show.invoke(a);
        clickDialog(R.id.tv_confirm);
        assertTrue(a.isFinishing());
    }
}
