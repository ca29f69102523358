/*
 * Drives the rider's trip screens under Robolectric against the test backend reached through
 * BackendTestBase. Each test logs in, builds an activity with the intent the app would send, and
 * lets pending work finish with settle(). It then asserts on views, toasts, popups and the next
 * started intent. The payment tests walk the order-details screen from unpaid to paid, through the
 * pay-method popup and each answer code. Other tests open the cost breakdown, the track map, the
 * ride history and the feedback form from that screen. formValues wraps the app's OkGo client to
 * capture one multipart field per request, so it must run before the requests it records.
 */
package com.xb.member.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lzy.okgo.OkGo;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.CyclingOrderCostActivity;
import com.xb.member.activity.InviteActivity;
import com.xb.member.activity.MalfunctionActivity;
import com.xb.member.activity.MineActivity;
import com.xb.member.activity.MyTraceActivity;
import com.xb.member.activity.MyTraceDetailsActivity;
import com.xb.member.activity.OpinionActivity;
import com.xb.member.activity.TraceLineActivity;
import com.xb.member.bean.CyclingOrder;
import com.xb.member.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okio.Buffer;

/** Paying a ride, its cost breakdown, track, the ride history and feedback. */
public class TripsTest extends BackendTestBase {

    @Test
    public void finishedRidePaidFromTheBalance() {
        login("13800000141");
        // details() builds the screen with order_id and settles, so every field asserted below has
        // already loaded from the backend.
        MyTraceDetailsActivity a = details("20151"); // as UsingCarActivity opens it after the return
        // The charged amount and the full order amount sit in separate views and are checked
        // separately; the order id and the vehicle id come back as plain text.
        assertEquals(Arrays.asList("未支付", "3元", "3.5元", "20151", "100001"), Arrays.asList(text(a, R.id.tv_status),
                text(a, R.id.tv_pay_amount), text(a, R.id.tv_order_amount), text(a, R.id.tv_id), text(a, R.id.tv_vid)));
        assertEquals("20分钟", text(a, R.id.tv_duration));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_invite).getVisibility());
        assertEquals("确认支付", text(a, R.id.tv_button_blue));

        // While the order is unpaid, the blue button pays from the balance; settle() lets the
        // request and its answer finish before the toast is read.
        click(a, R.id.tv_button_blue);
        settle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已支付", text(a, R.id.tv_status));
        // Once paid, the same button is relabelled, and its click now finishes the screen instead
        // of paying again.
        assertEquals("返回首页", text(a, R.id.tv_button_blue));
        click(a, R.id.tv_button_blue);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tooLittleBalanceLeadsToThePayChoiceAndEachCodeAnswer() {
        login("13800000141");
        // The recorder is installed before any screen opens, so the type field of every
        // CyclingOrder/Pay request, from this screen or the two opened later, lands in the list in
        // send order.
        List<String> types = payTypes();
        MyTraceDetailsActivity a = details("20152"); // as the home dialog's 立即支付 opens it
        assertEquals("7.5元", text(a, R.id.tv_pay_amount));
        PopupWindow pop = payTap(a); // code 3: the balance is short
        // Alipay is picked inside the popup first, then the popup's pay button confirms; the
        // choice must come before tv_pay is clicked.
        pop.getContentView().findViewById(R.id.rl_alipay).performClick();
        pop.getContentView().findViewById(R.id.tv_pay).performClick();
        settle();
        assertEquals("用户取消支付", awaitToast()); // code 2: the Alipay stand-in answers unpaid
        assertEquals("未支付", text(a, R.id.tv_status));

        // The toasts are cleared so the null check below proves the WeChat path shows no toast of
        // its own.
        ShadowToast.reset();
        // The second tap shows the same PopupWindow instance again, not a new one.
        assertEquals(pop, payTap(a));
        pop.getContentView().findViewById(R.id.rl_wx).performClick();
        pop.getContentView().findViewById(R.id.tv_pay).performClick();
        settle();
        // Trace of the four Pay requests: 1 for the first balance tap, 5 for Alipay, 1 for the
        // second balance tap, 6 for WeChat. Each popup choice is reached only after a balance
        // request.
        assertEquals(Arrays.asList("1", "5", "1", "6"), types); // code 2 hands the WeChat parameters on; no WeChat app answers
        assertNull(ShadowToast.getTextOfLatestToast());
        // The subscriber is called directly instead of through EventBus; the success toast comes
        // from the message alone.
        a.onMessageEvent(new MessageEvent("wxpay:0")); // the paid answer that WXPayEntryActivity posts
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("未支付", text(a, R.id.tv_status)); // reloaded: the backend alone says paid

        // Two screens open on one order share the backend's state, so paying on the first leaves
        // the second with a stale unpaid button.
        MyTraceDetailsActivity first = details("20151");
        MyTraceDetailsActivity second = details("20151");
        click(first, R.id.tv_button_blue); // code 1
        settle();
        click(second, R.id.tv_button_blue); // already paid on the other screen: a refusal, no popup
        settle();
        assertEquals("订单无需支付", ShadowToast.getTextOfLatestToast());
        // No new popup was created: the latest popup is still the one from the earlier taps, and
        // it is closed.
        assertEquals(pop, shadowOf(app).getLatestPopupWindow());
        assertFalse(pop.isShowing());
    }

    @Test
    public void rowsOpenTheCostBreakdownFaultReportAndInvite() {
        login("13800000141");
        MyTraceDetailsActivity a = details("20149");
        assertEquals("已支付", text(a, R.id.tv_status));
        assertEquals("2元", text(a, R.id.tv_pay_amount));

        click(a, R.id.ll_cost);
        Intent cost = nextStarted(a);
        // The breakdown screen receives the order id under the key id, not order_id as the details
        // screen does.
        assertEquals("20149", cost.getStringExtra("id"));
        CyclingOrderCostActivity c = Robolectric.buildActivity(CyclingOrderCostActivity.class, cost).setup().get();
        settle();
        // Each fee row reads as three texts in order (name, amount, note), so two fee rows give
        // six strings.
        assertEquals(Arrays.asList("起步费", "1.50元", "起步价", "时长费", "1.50元", "超出15分钟"), texts(c.findViewById(R.id.ll_cost_details)));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_discount).getVisibility());
        // The discount block shows because the order used a coupon; one coupon gives one row of
        // three texts.
        assertEquals(Arrays.asList("优惠券", "1.00元", "满3减1券"), texts(c.findViewById(R.id.ll_discount_details)));

        click(a, R.id.ll_malfunction);
        MalfunctionActivity m = Robolectric.buildActivity(MalfunctionActivity.class, nextStarted(a)).setup().get();
        // The fault report is prefilled with the ride's vehicle number, not with the order id.
        assertEquals("100002", ((EditText) m.findViewById(R.id.et_qr_code)).getText().toString());
        click(a, R.id.tv_invite);
        assertEquals(InviteActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void costBreakdownRefreshedAfterALoginShowsEachRowOnce() {
        login("13800000141");
        Intent cost = new Intent(app, CyclingOrderCostActivity.class).putExtra("id", "20149");
        CyclingOrderCostActivity c = Robolectric.buildActivity(CyclingOrderCostActivity.class, cost).setup().get();
        settle();
        // The onRefresh post reloads the breakdown. The counts below catch rows added twice, since
        // 6 and 3 are what a single load produces.
        EventBus.getDefault().post(new MessageEvent("onRefresh")); // as LoginActivity posts
        settle();
        assertEquals(6, texts(c.findViewById(R.id.ll_cost_details)).size());
        assertEquals(3, texts(c.findViewById(R.id.ll_discount_details)).size());
    }

    @Test
    public void unknownRideLeavesItsButtonAndRowsInert() {
        login("13800000141");
        // The backend has no order with this id, so only the error toast appears and the screen
        // holds no order.
        MyTraceDetailsActivity a = details("99999");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // Neither click may start an activity or finish the screen, because nothing was loaded to
        // act on.
        click(a, R.id.tv_button_blue);
        click(a, R.id.ll_cost);
        assertNull(nextStarted(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void trackPageRefusedHidesTheLoading() {
        login("13800000141");
        // answer() replaces the reply for the track page path before the track screen asks for it;
        // the msg of a status 1 reply becomes the toast.
        answer("VehGps/GetPage", "{\"status\":1,\"msg\":\"系统繁忙\",\"data\":null}");
        MyTraceDetailsActivity a = details("20149");
        click(a, R.id.ll_trace);
        Robolectric.buildActivity(TraceLineActivity.class, nextStarted(a)).setup();
        settle();
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be dismissed on a refused page as well as on success.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void trackIsFetchedPageByPageAndDrawnBetweenStartAndEnd() throws Exception {
        login("13800000141");
        // The recorder is installed before the track screen opens, so the search_after of each
        // page request is kept in order.
        List<String> after = searchAfter();
        MyTraceDetailsActivity a = details("20149");
        click(a, R.id.ll_trace);
        Intent intent = nextStarted(a);
        assertEquals("20149", ((CyclingOrder) intent.getSerializableExtra("order")).getId());
        TraceLineActivity t = Robolectric.buildActivity(TraceLineActivity.class, intent).setup().get();
        settle();
        // Trace: the empty search_after returns 1000 fixes, 1000 returns 501, and 1501 returns
        // none, which ends the loop.
        assertEquals(Arrays.asList("", "1000", "1501"), after); // 1501 fixes in pages of 1000, until an empty page
        AMap map = ((MapView) t.findViewById(R.id.mapView)).getMap();
        // The map's private polylines field is read by reflection from the AMap object.
        List<?> lines = field(map, "polylines");
        assertEquals(1, lines.size());
        // A single polyline carries every point; its options object's points list is read the same
        // way.
        List<LatLng> points = field(field(lines.get(0), "options"), "points");
        assertEquals(1 + 1501 + 1, points.size()); // the ride's start, every fix, its end
        // The two markers are the ride's start and end.
        assertEquals(2, map.getMapScreenMarkers().size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rideWithoutTrackSaysSo() throws Exception {
        login("13800000141");
        // This order has no fixes, so no line or marker is drawn and the toast says so.
        MyTraceDetailsActivity a = details("20150");
        click(a, R.id.ll_trace);
        TraceLineActivity t = Robolectric.buildActivity(TraceLineActivity.class, nextStarted(a)).setup().get();
        settle();
        assertEquals("没有轨迹", ShadowToast.getTextOfLatestToast());
        AMap map = ((MapView) t.findViewById(R.id.mapView)).getMap();
        assertTrue(((List<?>) field(map, "polylines")).isEmpty());
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void rideHistoryPagesRefreshesAndOpensARide() {
        login("13800000141");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        click(mine, R.id.ll_my_trace);
        // The history screen is opened with the intent the profile row starts, after the profile
        // screen has loaded.
        MyTraceActivity a = Robolectric.buildActivity(MyTraceActivity.class, nextStarted(mine)).setup().get();
        settle();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The first page holds ten rows, and a full page keeps the end-of-list footer hidden.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_lastview).getVisibility());
        // layout() lets the RecyclerView create its child views so that texts() can read the first
        // row.
        layout(a);
        // The first row's five texts are start time, status, vehicle, duration and amount, with
        // the newest ride first.
        assertEquals(Arrays.asList("2024-06-13 11:00:00", "未支付", "车辆编号：100002", "骑行时长：70分钟", "7.5元"),
                texts(list).subList(0, 5));

        // pull(-1) loads the next page, where two more rides make 12 and the short page shows the
        // footer. pull(1) refreshes back to page one with ten rows.
        pull(a, -1);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_lastview).getVisibility());
        pull(a, 1);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_lastview).getVisibility());

        // The first child is the newest ride, and its click opens details with order_id set.
        list.getChildAt(0).performClick();
        Intent open = nextStarted(a);
        assertEquals(MyTraceDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("20152", open.getStringExtra("order_id"));
    }

    @Test
    public void noRidesShowTheEmptyView() {
        // This account has no rides, so the empty view replaces the list.
        login("13800000142");
        MyTraceActivity a = Robolectric.buildActivity(MyTraceActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void feedbackOnARideHidesItsRowAfterwards() {
        login("13800000141");
        MyTraceDetailsActivity a = details("20149");
        // The feedback row shows while the ride has no feedback yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_opinion).getVisibility());
        click(a, R.id.ll_opinion);
        OpinionActivity o = Robolectric.buildActivity(OpinionActivity.class, nextStarted(a)).setup().get();
        ((EditText) o.findViewById(R.id.et_content)).setText("车座有点松");
        // Submitting sends the text entered above; on success the form closes.
        click(o, R.id.tv_submit);
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(o.isFinishing());

        // A fresh details screen reloads the order, and the feedback now stored hides the row.
        assertEquals(View.GONE, details("20149").findViewById(R.id.ll_opinion).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private MyTraceDetailsActivity details(String orderId) {
        // The key is order_id, as the history list uses when it opens this screen.
        Intent intent = new Intent(app, MyTraceDetailsActivity.class).putExtra("order_id", orderId);
        MyTraceDetailsActivity a = Robolectric.buildActivity(MyTraceDetailsActivity.class, intent).setup().get();
        // settle() runs before returning so callers can assert on loaded data at once.
        settle();
        return a;
    }

    /** Taps 确认支付 on an order the balance can't cover; returns the pay choice it opens. */
    private PopupWindow payTap(Activity a) {
        click(a, R.id.tv_button_blue);
        settle();
        // The assert fails if the tap led elsewhere, such as to a refusal toast, instead of to a
        // showing popup.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    private List<String> payTypes() {
        return formValues("CyclingOrder/Pay", "type");
    }

    private List<String> searchAfter() {
        return formValues("VehGps/GetPage", "search_after");
    }

    /** Lets the app's requests pass a recorder; returns the values of one multipart field sent to the path. */
    private List<String> formValues(final String path, String name) {
        // The list is synchronized because the interceptor may run on OkHttp worker threads while
        // the test reads it.
        final List<String> values = Collections.synchronizedList(new ArrayList<String>());
        // The pattern matches one multipart part: the name line, any further header lines, a blank
        // line, and then the value line as group 1. For example, name="type" CRLF CRLF 5 CRLF
        // gives 5.
        final Pattern field = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)\r\n");
        // The current client is rebuilt with one more interceptor and installed; each call adds
        // another layer over whatever client is current.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                // Only requests whose path ends with the given path are read; all others pass
                // through untouched.
                if (chain.request().url().encodedPath().endsWith(path)) {
                    Buffer body = new Buffer();
                    // The body is written into a local buffer so it can be matched as UTF-8 text.
                    chain.request().body().writeTo(body);
                    Matcher m = field.matcher(body.readUtf8());
                    // A null entry marks a request that lacked the field, so the list keeps one
                    // entry per matching request.
                    values.add(m.find() ? m.group(1) : null);
                }
                return chain.proceed(chain.request());
            }
        }).build());
        return values;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones; the unchecked cast is resolved at the caller's assignment.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }


}
