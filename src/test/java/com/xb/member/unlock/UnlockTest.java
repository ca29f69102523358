/*
 * Checks unlocking under Robolectric, covering several paths. It tests home's scan button and its
 * gate checks, the scanner result, and the unlock screen's price text. It also tests the animation
 * screen, which sends the command and waits for its result, and the Bluetooth route when the
 * network command fails. A @Before hook wraps the test server's client so that each
 * CyclingOrder/Scan body is kept, letting assertScanSentAt check that the fix from setFix reached
 * the request. Helpers chain the screens: tapScan logs in and taps scan, answerScanner returns a
 * scan result, open builds the next started activity after checking its class, and tapUnlock
 * presses unlock.
 */
package com.xb.member.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.lzy.okgo.OkGo;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.CostRuleActivity;
import com.xb.member.activity.FindBikeActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.UnlockActivity;
import com.xb.member.activity.UnlockAnimActivity;
import com.xb.member.activity.UsingCarActivity;
import com.xb.member.activity.VidUnlockActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Buffer;

/** Unlock by scan and by number, online and over Bluetooth, the home gate, and the fare rules. */
public class UnlockTest extends BackendTestBase {

    /**
     * Bodies are kept in arrival order and added from OkHttp threads. JUnit builds a new test
     * instance per test, so each test starts with an empty list.
     */
    private final List<String> scans = Collections.synchronizedList(new ArrayList<String>());

    /** Keeps the body of each CyclingOrder/Scan request, to check the position it sends. */
    @Before
    public void recordScans() throws Exception {
        // The client is built from server.client() rather than the current OkGo client, so each
        // test runs on the server's client plus this one recorder.
        OkGo.getInstance().setOkHttpClient(server.client().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/CyclingOrder/Scan")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                scans.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        }).build());
    }

    private void assertScanSentAt(double lat, double lon) {
        // Only the latest scan is read, so a scan must have been sent before this is called.
        String body = scans.get(scans.size() - 1);
        // The values are compared within 1e-4 degrees rather than exactly, as they travel as text.
        assertEquals(lat, sent(body, "latitude"), 1e-4);
        assertEquals(lon, sent(body, "longitude"), 1e-4);
    }

    private static double sent(String body, String name) {
        // The pattern finds the named part, skips its header lines lazily up to the first blank
        // line, and takes the next non-empty line as the value; a missing field fails with a
        // message.
        Matcher m = Pattern.compile("name=\"" + name + "\"[\\s\\S]*?\r\n\r\n([^\r\n]+)").matcher(body);
        assertTrue(name + " not sent", m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Logs in, opens home and taps scan; the order check and the gate have run when it returns. */
    private MainActivity tapScan(String phone) {
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.iv_scan);
        // This second settle() lets the order check and the gate run, so a refusal dialog or the
        // scanner intent is ready when tapScan returns.
        settle();
        return main;
    }

    /** Answers the scanner home started with the text and opens the screen home starts next. */
    private UnlockActivity answerScanner(MainActivity main, String text) {
        Intent scanner = nextStarted(main);
        // The first activity started must be the scanner, with ScanUtil's action.
        assertEquals(ScanUtil.SCAN_ACTION, scanner.getAction());
        // The scan is returned to home with RESULT_OK and an HmsScan holding the text, as the
        // scanner would return it.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(text)));
        settle();
        // Home starts the unlock screen only after the scan request is answered, hence the
        // settle() before reading it.
        return open(UnlockActivity.class, nextStarted(main));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // This fails early with both class names if the app started a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    private UnlockAnimActivity tapUnlock(UnlockActivity unlock) {
        click(unlock, R.id.tv_unlock);
        return open(UnlockAnimActivity.class, nextStarted(unlock));
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void scanAtHomeUnlocksOnlineBike() {
        // The fix set before home opens is the one the scan request must carry.
        setFix(23.1200, 114.4150);
        MainActivity main = tapScan("13800000001");
        UnlockActivity unlock = answerScanner(main, "https://bike.example/qr?vid=100001");
        assertScanSentAt(23.1200, 114.4150);
        assertEquals("车辆编号：100001", text(unlock, R.id.tv_vid));
        assertEquals("（85%）", text(unlock, R.id.tv_battery));
        assertEquals("40.5公里", text(unlock, R.id.tv_mileage));
        // endsWith skips whatever prefix comes before the rule text.
        assertTrue(text(unlock, R.id.tv_cost_rule).endsWith("运营区外20元调度费；15分钟内1.5元，超出1.5元/15分钟\uD83D\uDC49"));

        UnlockAnimActivity anim = tapUnlock(unlock);
        // The animation screen passes on the order id it was given; it and the unlock screen
        // finish, so back does not return to them.
        Intent using = nextStarted(anim);
        assertEquals(UsingCarActivity.class.getName(), using.getComponent().getClassName());
        assertEquals(anim.getIntent().getStringExtra("order_id"), using.getStringExtra("order_id"));
        assertTrue(unlock.isFinishing());
        assertTrue(anim.isFinishing());
    }

    @Test
    public void qrNamingNoVehicleIsRefused() {
        // A link with no vid names no vehicle; confirming the refusal dialog closes the unlock
        // screen.
        UnlockActivity unlock = answerScanner(tapScan("13800000001"), "https://bike.example/download");
        Dialog d = latestDialog();
        assertEquals("车辆不存在，请核对车辆编号", message(d));
        d.findViewById(R.id.tv_confirm).performClick();
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void homeGateShowsTheDialogOfEachRefusal() {
        // Each pair is an account and the refusal it should get: identity unverified, verification
        // under review, no deposit, deposit being refunded.
        String[][] cases = {
                {"13800000002", "身份未认证，请认证后用车。"},
                {"13800000005", "认证审核中，请稍后重试。"},
                {"13800000021", "您还未缴纳保证金，请先缴纳保证金或购买免押卡后用车。"},
                {"13800000022", "保证金退款中，请稍后重试。"}};
        for (String[] c : cases) {
            MainActivity main = tapScan(c[0]);
            // The phone number is the assert message, so a failure names its case.
            assertEquals(c[0], c[1], message(latestDialog()));
            // No activity was started for a result, so the scanner does not open while the gate
            // refuses.
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        }
    }

    @Test
    public void unlockByNumberFromFindBike() {
        setFix(23.1190, 114.4110);
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tv_find_bike);
        settle();
        FindBikeActivity find = open(FindBikeActivity.class, nextStarted(main));
        click(find, R.id.tv_vid);
        settle();
        VidUnlockActivity vid = open(VidUnlockActivity.class, nextStarted(find));
        ((EditText) vid.findViewById(R.id.et_vid)).setText("100002");
        click(vid, R.id.tv_unlock);
        UnlockActivity unlock = open(UnlockActivity.class, nextStarted(vid));
        // Unlocking by number still sends a Scan request carrying the current fix.
        assertScanSentAt(23.1190, 114.4110);
        assertEquals("（60%）", text(unlock, R.id.tv_battery));

        UnlockAnimActivity anim = tapUnlock(unlock);
        assertEquals(UsingCarActivity.class.getName(), nextStarted(anim).getComponent().getClassName());
        // Once riding starts, every screen on the way, from find-bike to unlock, is finished.
        assertTrue(find.isFinishing());
        assertTrue(vid.isFinishing());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void offlineBikeUnlocksOverBluetooth() {
        login("13800000001");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the failed network command leads to a dialog asking to use
        // Bluetooth; confirming it goes on to an LE scan.
        shadowOf(adapter).setEnabled(false);
        UnlockActivity unlock = open(UnlockActivity.class, new Intent(app, UnlockActivity.class).putExtra("vid", "100003"));
        UnlockAnimActivity anim = tapUnlock(unlock);
        Dialog ask = latestDialog();
        assertEquals("网络设备连接失败，是否启用蓝牙连接？", message(ask));
        ask.findViewById(R.id.tv_confirm).performClick();
        settle();
        BluetoothDevice lock = adapter.getRemoteDevice("00:11:22:33:44:03");
        shadowOf(lock).setName("XA100003");
        // A device whose name carries the vehicle number is fed to the one LE scan callback with
        // rssi -60 and an empty record, and riding starts from it.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -60, new byte[0]);
        settle();
        assertEquals(UsingCarActivity.class.getName(), nextStarted(anim).getComponent().getClassName());
        assertTrue(anim.isFinishing());
    }

    @Test
    public void bluetoothUnlockFailingStaysLocked() {
        login("13800000001");
        // This forces the network unlock to answer status 2, which sends the app to Bluetooth; the
        // adapter is on, so no prompt is asked.
        answer("VehCmd/OpenLock", "{\"status\":2,\"msg\":\"网络开锁失败，请使用蓝牙开锁\",\"data\":null}");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        UnlockAnimActivity anim = tapUnlock(open(UnlockActivity.class, new Intent(app, UnlockActivity.class).putExtra("vid", "100001")));
        BluetoothDevice lock = adapter.getRemoteDevice("00:11:22:33:44:01");
        // The advertised name ends with this vehicle's number.
        shadowOf(lock).setName("860000000100001");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -60, new byte[0]);
        shadowOf(adapter).setEnabled(false); // heard, then Bluetooth goes off before the unlock command
        settle();
        // With the adapter off, connecting fails with this dialog and riding does not start.
        assertEquals("设备连接失败", message(latestDialog()));
        assertNull(nextStarted(anim));
    }

    @Test
    public void leavingWhileTheCommandIsPolledEndsThePolling() {
        login("13800000001");
        UnlockAnimActivity anim = tapUnlock(open(UnlockActivity.class, new Intent(app, UnlockActivity.class).putExtra("vid", "100006")));
        // Back is pressed during polling. After 4000 ms of simulated time no result dialog
        // appears, so the polling stopped with the screen.
        anim.onBackPressed();
        pass(4000);
        // Either there is no dialog, or the latest dialog has no tv_message view and so is not a
        // result dialog.
        assertTrue(latestDialog() == null || latestDialog().findViewById(R.id.tv_message) == null);
        assertNull(nextStarted(anim));
    }

    @Test
    public void priceOfAnotherBillingTypeShowsTheFees() {
        login("13800000001");
        // With billing_type 4, the text lists the parking-area fee (5), the no-parking fee (10)
        // and the out-of-area fee (20) in that order, each taken from its field.
        answer("ServiceArea/GetPrice", "{\"status\":0,\"msg\":\"\",\"data\":{\"billing_type\":4,"
                + "\"area_out_amount\":\"20\",\"forbid_stop_amount\":\"10\",\"station_out_amount\":\"5\"}}");
        UnlockActivity unlock = open(UnlockActivity.class, new Intent(app, UnlockActivity.class).putExtra("vid", "100001"));
        assertEquals("4.停车区外收取5元调度费，禁停区10元调度费，运营区外20元", text(unlock, R.id.tv_cost_rule));
    }

    @Test
    public void commandNeverAnsweredTimesOut() {
        login("13800000001");
        UnlockActivity unlock = open(UnlockActivity.class, new Intent(app, UnlockActivity.class).putExtra("vid", "100006"));
        UnlockAnimActivity anim = tapUnlock(unlock);
        // This vehicle gets no answer: at 2500 ms there is still no result, and by 4000 ms the
        // timeout dialog shows, so the limit lies between the two.
        pass(2500);
        assertTrue(latestDialog() == null || latestDialog().findViewById(R.id.tv_message) == null);
        pass(1500);
        Dialog d = latestDialog();
        assertEquals("请求超时或失败", message(d));
        assertNull(nextStarted(anim));
        d.findViewById(R.id.tv_confirm).performClick();
        assertTrue(anim.isFinishing());
    }

    @Test
    public void fareRulesShowThePriceAndGoBack() {
        login("13800000001");
        // The rules screen reads the service area id from SPUtils; it is stored here directly.
        SPUtils.getInstance().put("service_area_id", "1");
        UnlockActivity unlock = open(UnlockActivity.class, new Intent(app, UnlockActivity.class).putExtra("vid", "100001"));
        click(unlock, R.id.ll_rule);
        CostRuleActivity rule = open(CostRuleActivity.class, nextStarted(unlock));
        assertEquals("开锁用车，起步价1.5元（15分钟内，0公里内），超出部分按1.5元/15分钟计算，用车享受8.0折优惠。", text(rule, R.id.tv_biaozhun));
        String rules = text(rule, R.id.tv_rule);
        assertTrue(rules, rules.contains("未在停车区内还车将产生调度费5元。"));
        assertTrue(rules, rules.contains("禁停区调度费10元。"));
        assertTrue(rules, rules.contains("调度费为20元。"));
        // tv_return closes the rules screen and leaves the unlock screen beneath it.
        click(rule, R.id.tv_return);
        settle();
        assertTrue(rule.isFinishing());
    }
}
