/*
 * Checks what the launcher screen does at start and on its buttons, based on the backend's answers
 * and on values kept in SPUtils. Each test sets up its input before open(): the phone number used
 * to log in, SPUtils keys such as agree and ad_time, answer() overrides of single fields, or
 * failOnce() on a route. The code in the last-order answer decides the outcome. Code 1 lets
 * buttons through and code 3 raises a dialog only when a button is pressed. Code 5 shows a toast,
 * while member 13800000004 is sent to the ride screen and 13800000003 gets the pay dialog. The
 * checks then read the dialogs, the views and the next started intent.
 */
package com.xb.member.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.xb.member.R;
import com.xb.member.activity.CommonWebviewActivity;
import com.xb.member.activity.FindBikeActivity;
import com.xb.member.activity.LoginActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.MyTraceDetailsActivity;
import com.xb.member.activity.UsingCarActivity;
import com.xb.member.dialog.AdDialog;
import com.xb.member.dialog.AgreeDialog;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.dialog.UpdateDialog;
import com.xb.member.net.APIUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start (MainActivity as the launcher): terms, update offer, balance, list, ad and the last-order codes. */
public class StartTest extends HomeBase {

    @Test
    public void startShowsBalanceActivitiesAndAd() {
        login("13800000001");
        MainActivity main = open();
        settle();
        // The balance label holds the wallet amount in full-width brackets; logged out it reads 0.
        assertEquals("余额（55）", text(main, R.id.tv_yue));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list and the empty view take turns: with two entries the list shows and rl_empty is
        // GONE, and the next test reverses this.
        assertEquals(View.GONE, main.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("充值送好礼"));
        assertNotNull(showing(AdDialog.class));
        assertNull(showing(UpdateDialog.class)); // the app's version is the newest
        assertNull(showing(AgreeDialog.class)); // accepted before
        assertNull(nextStarted(main)); // the last order is done: nothing is raised
    }

    @Test
    public void emptyActivityListShowsEmptyView() {
        // A null key replaces the whole data field, so the route returns an empty array in place
        // of its list.
        answer("ActivityConfig/GetList", null, new com.alibaba.fastjson.JSONArray());
        login("13800000001");
        MainActivity main = open();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void termsAreAskedUntilAccepted() {
        // With the agree key removed the terms dialog must show again, even for a member who is
        // already logged in.
        SPUtils.getInstance().remove("agree");
        login("13800000001");
        MainActivity main = open();
        settle();
        AgreeDialog agree = showing(AgreeDialog.class);
        TextView content = agree.findViewById(R.id.text_content);
        // The spans are taken in text order: the first leads to USER_PROTOCOL and the second to
        // SECRET_PROTOCOL, and each opens the webview with that url.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent web = nextStarted(main);
        assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(APIUrl.USER_PROTOCOL, web.getStringExtra("url"));
        links[1].onClick(content);
        assertEquals(APIUrl.SECRET_PROTOCOL, nextStarted(main).getStringExtra("url"));

        click(agree, R.id.tv_confirm);
        assertFalse(agree.isShowing());
        // Confirming stores agree=true, and that flag keeps the dialog from showing when the
        // screen is opened a second time below.
        assertTrue(SPUtils.getInstance().getBoolean("agree"));
        open();
        settle();
        assertNull(showing(AgreeDialog.class));
    }

    @Test
    public void updateIsOfferedWhenTypeIsNotZero() {
        // The installed version is lowered to 0.9 so that the offered 1.0.0 is newer; with the
        // real version no update dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        login("13800000001");
        MainActivity main = open();
        settle();
        UpdateDialog update = showing(UpdateDialog.class);
        assertEquals("发现新版本 1.0.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        click(update, R.id.tv_update);
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download address is the test server's base URL plus File/Get with the file id, and
        // it is opened with ACTION_VIEW.
        assertEquals(server.baseUrl() + "/File/Get?id=app-update.apk", view.getDataString());
    }

    @Test
    public void loggedOutOnlyFindBikeAndStationPassWithoutLogin() {
        MainActivity main = open();
        settle();
        assertEquals("余额（0）", text(main, R.id.tv_yue));
        // With no login the start-up order check alone already sends the user to login, before any
        // click.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName()); // the order check answers 401
        // Each of these six views must lead to login on its own; every click is checked right
        // away, so the intent read belongs to that click.
        for (int id : new int[]{R.id.tv_mine, R.id.iv_scan, R.id.tv_more, R.id.rl_wallet, R.id.ll_active_center, R.id.rl_locate_return}) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        // Find bike and station skip the login check, and they differ only in the tag extra,
        // "bike" or "station".
        click(main, R.id.tv_find_bike);
        assertEquals("bike", nextStarted(main).getStringExtra("tag"));
        click(main, R.id.tv_station);
        Intent station = nextStarted(main);
        assertEquals(FindBikeActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("station", station.getStringExtra("tag"));
    }

    @Test
    public void rideInProgressOpensRideScreen() {
        login("13800000004");
        MainActivity main = open();
        settle();
        Intent ride = nextStarted(main);
        assertEquals(UsingCarActivity.class.getName(), ride.getComponent().getClassName());
        // The ride screen gets the order id from the last-order answer, so it can resume that
        // ride.
        assertEquals("20003", ride.getStringExtra("order_id"));
    }

    @Test
    public void unpaidOrderRaisesPayDialog() {
        login("13800000003");
        MainActivity main = open();
        settle();
        CustomDialog unpaid = showing(CustomDialog.class);
        assertTrue(texts(unpaid.getWindow().getDecorView()).contains("您有一笔订单未支付，请付款后用车。"));
        // Confirming the unpaid dialog opens the trace details for order 20002, where the payment
        // is made.
        click(unpaid, R.id.tv_confirm);
        Intent pay = nextStarted(main);
        assertEquals(MyTraceDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("20002", pay.getStringExtra("order_id"));
    }

    @Test
    public void settlingOrderIsRaisedOnlyByAButton() {
        // Code 3 is set only on the last-order route; the same member with code 1 passes every
        // button in noBlockingOrderLetsEachButtonThrough.
        answer("CyclingOrder/GetLastId", "code", 3);
        login("13800000001");
        MainActivity main = open();
        settle();
        // Start-up shows nothing for code 3; the settling dialog appears only after a button, and
        // that button then starts no screen.
        assertNull(showing(CustomDialog.class));
        click(main, R.id.tv_find_bike);
        settle();
        assertTrue(texts(showing(CustomDialog.class).getWindow().getDecorView()).contains("订单结算中，请稍后重试。"));
        assertNull(nextStarted(main));
    }

    @Test
    public void violationOrderShowsToast() {
        answer("CyclingOrder/GetLastId", "code", 5);
        login("13800000001");
        open();
        settle();
        assertEquals("违章订单，开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noBlockingOrderLetsEachButtonThrough() {
        login("13800000001"); // last order done: code 1
        MainActivity main = open();
        settle();
        click(main, R.id.iv_scan);
        settle();
        assertEquals(ScanUtil.SCAN_ACTION, nextStarted(main).getAction());
        click(main, R.id.tv_find_bike);
        settle();
        assertEquals("bike", nextStarted(main).getStringExtra("tag"));
    }

    @Test
    public void failedAreaLookupOrNoFixLeavesNoLoadingView() {
        // The area lookup fails once, and a null fix is then reported; neither case may leave a
        // ProgressDialog on screen.
        failOnce("ServiceArea/GetOpen");
        login("13800000001"); // last order done: code 1
        MainActivity main = open();
        settle();
        assertNull(showing(ProgressDialog.class));
        main.onLocationChanged(null); // the location client reports no location at all
        assertNull(showing(ProgressDialog.class));
    }

    @Test
    public void scanBeforeTheWalletIsReadAsksToRetry() {
        // The wallet route fails once, so the first scan has no wallet data and only shows the
        // retry toast.
        failOnce("MemberWalle/Get");
        login("13800000001");
        MainActivity main = open();
        settle();
        click(main, R.id.iv_scan);
        settle();
        assertEquals("钱包信息获取失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
        // The failed scan asks for the wallet again, and since failOnce fails only one call, this
        // second scan reaches the scanner.
        click(main, R.id.iv_scan); // the wallet was asked for again
        settle();
        assertEquals(ScanUtil.SCAN_ACTION, nextStarted(main).getAction());
    }

    @Test
    public void adShowsAtMostAsOftenAsItsShowType() {
        login("13800000001");
        long hour = 3600000;
        // Worked case for show_type 1: the ad was last shown 2 hours ago, which is less than a
        // day, so no ad shows.
        SPUtils.getInstance().put("ad_time", System.currentTimeMillis() - 2 * hour);
        open();
        settle();
        assertNull(showing(AdDialog.class)); // show_type 1: once a day

        answer("AdHomeConfig/Get", "show_type", 0);
        // With show_type 0, a showing 30 minutes ago is under the hour, so the ad is held back,
        // while 2 hours ago lets it through.
        SPUtils.getInstance().put("ad_time", System.currentTimeMillis() - hour / 2);
        open();
        settle();
        assertNull(showing(AdDialog.class)); // show_type 0: once an hour
        SPUtils.getInstance().put("ad_time", System.currentTimeMillis() - 2 * hour);
        long before = System.currentTimeMillis();
        open();
        settle();
        assertNotNull(showing(AdDialog.class));
        // Showing the ad stores the current time in ad_time, so the stored value is no earlier
        // than the time read before open().
        assertTrue(SPUtils.getInstance().getLong("ad_time") >= before);
    }
}
