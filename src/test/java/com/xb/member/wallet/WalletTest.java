/*
 * Covers the wallet screen and where its rows lead, top-up by both pay methods, top-up history
 * paging, coupon tabs, paying and refunding the deposit, and the deposit records. Pay flows go
 * through pay(), which taps a button, picks a method in the popup and confirms. Results come back
 * as a toast, read with awaitToast, or as an EventBus message like the one the WeChat callback
 * posts. countCalls wraps the OkGo client to record every request path, so paging tests can prove
 * that no extra page was asked for.
 */
package com.xb.member.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.CouponActivity;
import com.xb.member.activity.DepositOrderActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.MineActivity;
import com.xb.member.activity.MyWalletActivity;
import com.xb.member.activity.PayDepositActivity;
import com.xb.member.activity.RechargeActivity;
import com.xb.member.activity.RechargeRecordActivity;
import com.xb.member.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/** The wallet, top-up, top-up history, coupons and the deposit. */
public class WalletTest extends BackendTestBase {

    @Test
    public void walletShowsFiguresAndCreditTypeAndLeadsOn() {
        login("13800000001");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        click(mine, R.id.ll_wallet);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, nextStarted(mine)).setup().get();
        settle();
        // The total is the balance plus the gift: 50 + 5 = 55.
        assertEquals("55元", text(wallet, R.id.tv_total));
        assertEquals("50元", text(wallet, R.id.tv_amount));
        assertEquals("5元", text(wallet, R.id.tv_gift));
        assertEquals("100分", text(wallet, R.id.tv_credit_score));
        assertEquals("20分", text(wallet, R.id.tv_integral));
        assertEquals("3张", text(wallet, R.id.tv_coupon_num)); // one of the four has run out
        assertEquals("已缴纳保证金（99元）", text(wallet, R.id.tv_credit_type));
        // The arrow shows while the deposit is paid, leading to its refund.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.iv_right).getVisibility());

        click(wallet, R.id.tv_recharge);
        assertEquals(RechargeActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
        click(wallet, R.id.rl_coupon);
        assertEquals(CouponActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
        click(wallet, R.id.rl_credit_type);
        Intent refund = nextStarted(wallet);
        assertEquals(PayDepositActivity.class.getName(), refund.getComponent().getClassName());
        // isPayDeposit true marks a deposit already paid, so the next screen offers a refund;
        // deposit_amount carries 99 as a double.
        assertTrue(refund.getBooleanExtra("isPayDeposit", false));
        assertEquals(99.0, refund.getDoubleExtra("deposit_amount", 0), 0);
    }

    @Test
    public void topUpByAlipayStaysUnpaidAndAPaidWechatAnswerSucceeds() {
        login("13800000001");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        settle();
        RecyclerView grid = a.findViewById(R.id.recyclerview);
        layout(a);
        // There are three amounts; the first is preselected, shown by its white text and the 10 in
        // the button.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("（￥10）确认支付", text(a, R.id.tv_recharge));
        assertEquals(Color.WHITE, amountColor(grid, 0));
        // Tapping the second item moves the selection: its amount turns white, the first's does
        // not, and the button follows with 50.
        grid.getChildAt(1).performClick();
        layout(a);
        assertEquals("（￥50）确认支付", text(a, R.id.tv_recharge));
        assertEquals(Color.WHITE, amountColor(grid, 1));
        assertTrue(amountColor(grid, 0) != Color.WHITE);

        // Alipay answers unpaid, so the screen stays open for another try.
        pay(a, R.id.tv_recharge, R.id.rl_alipay);
        assertEquals("用户取消支付", awaitToast());
        assertFalse(a.isFinishing());

        pay(a, R.id.tv_recharge, R.id.rl_wx);
        // WeChat leaves no answer of its own; this post makes the screen show success and close.
        EventBus.getDefault().post(new MessageEvent("wxpay:0")); // the paid answer WXPayEntryActivity posts
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidAlipayAnswerSucceeds() throws Exception {
        login("13800000001");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        settle();
        // deliverAlipay hands this result map to the screen, which treats resultStatus 9000 as
        // paid.
        deliverAlipay(a, Collections.singletonMap("resultStatus", "9000"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void alipayFailureWithoutMemoOnTopUpAndDeposit() throws Exception {
        login("13800000002");
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "4000");
        // An empty memo gives the generic failure toast on both the top-up and the deposit
        // screens.
        unpaid.put("memo", "");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        settle();
        deliverAlipay(a, unpaid);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // isPayDeposit false marks an unpaid deposit, so this screen pays.
        Intent intent = new Intent().putExtra("deposit_amount", 99.0).putExtra("isPayDeposit", false);
        deliverAlipay(Robolectric.buildActivity(PayDepositActivity.class, intent).setup().get(), unpaid);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpOrderFailingLeavesPayEnabled() {
        login("13800000001");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        settle();
        // The top-up order request fails, and the pay button must stay enabled for a retry.
        failOnce("ChargeOrder/Buy");
        pay(a, R.id.tv_recharge, R.id.rl_alipay);
        assertTrue(a.findViewById(R.id.tv_recharge).isEnabled());
    }

    @Test
    public void topUpHistoryPagesToTheLastPage() {
        login("13800000004");
        // The counter is installed before the screens open, so the first page request is counted.
        List<String> calls = countCalls();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        click(mine, R.id.ll_recharge_record);
        RechargeRecordActivity a = Robolectric.buildActivity(RechargeRecordActivity.class, nextStarted(mine)).setup().get();
        settle();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_lastview).getVisibility());

        pull(a, -1);
        // Page two holds one more record, making 11; being short, it shows the footer.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_lastview).getVisibility());
        layout(a);
        // Scrolling to the eleventh row lays it out so its texts can be read.
        list.scrollToPosition(10);
        layout(a);
        assertTrue(texts(list).contains("+50.00元"));
        assertTrue(texts(list).contains("2024-04-10 09:00:00")); // the oldest one, on page 2

        // Counting before and after shows that a pull past the last page sends no GetPage.
        int pages = count(calls, "ChargeOrder/GetPage");
        pull(a, -1); // past the last page nothing more is asked
        assertEquals(pages, count(calls, "ChargeOrder/GetPage"));
        assertEquals(11, list.getAdapter().getItemCount());

        pull(a, 1); // refresh starts again at page 1
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_lastview).getVisibility());
    }

    @Test
    public void emptyTopUpHistoryShowsEmptyViewAndLoadsNoMore() {
        login("13800000002");
        List<String> calls = countCalls();
        RechargeRecordActivity a = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_lastview).getVisibility());
        pull(a, -1);
        // Only the first load was requested, since an empty first page ends paging.
        assertEquals(1, count(calls, "ChargeOrder/GetPage"));
    }

    @Test
    public void couponTabsGroupedByConfig() {
        login("13800000001");
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        settle();
        layout(a);
        // Rows are group headers (title and count) followed by the open group's coupons.
        List<String> shown = texts(a.findViewById(R.id.listview));
        // newest first: the first group is open
        assertEquals(shows("邀请奖励", "1张", "邀请奖励", "5元", "有效期至：2099-12-31 23:59:59", "骑行券", "2张"), shown);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_lastview).getVisibility());

        // The other tab lists used or expired coupons: here one group holding one coupon.
        click(a, R.id.tv_useless);
        settle();
        layout(a);
        assertEquals(shows("新人券", "1张", "新人券", "3元", "已过期：2024-01-31 23:59:59"), texts(a.findViewById(R.id.listview)));
    }

    @Test
    public void payingTheDepositStaysUnpaid() {
        login("13800000002");
        SPUtils.getInstance().put("service_area_id", "1"); // as home stores it after the area lookup
        Intent intent = new Intent().putExtra("deposit_amount", 99.0).putExtra("isPayDeposit", false);
        PayDepositActivity a = Robolectric.buildActivity(PayDepositActivity.class, intent).setup().get();
        // No settle() is needed here, because the amount comes straight from the intent extra.
        assertEquals("借车保证金：99元", text(a, R.id.tv_deposit));
        assertEquals("确认支付", text(a, R.id.tv_confirm));
        pay(a, R.id.tv_confirm, R.id.rl_alipay);
        assertEquals("用户取消支付", awaitToast());
        assertFalse(a.isFinishing());

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        settle();
        // After the unpaid attempt, the wallet still reports no deposit.
        assertEquals("未缴纳保证金", text(wallet, R.id.tv_credit_type));
    }

    @Test
    public void depositRefundThenRidingIsRefused() {
        login("13800000001");
        Intent intent = new Intent().putExtra("deposit_amount", 99.0).putExtra("isPayDeposit", true);
        PayDepositActivity a = Robolectric.buildActivity(PayDepositActivity.class, intent).setup().get();
        // With isPayDeposit true the button reads refund; one click requests the refund and closes
        // the screen.
        assertEquals("确认退款", text(a, R.id.tv_confirm));
        click(a, R.id.tv_confirm);
        settle();
        assertTrue(a.isFinishing());

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        settle();
        assertEquals("保证金退款中", text(wallet, R.id.tv_credit_type));
        // While the refund is pending the arrow hides, so the row leads nowhere.
        assertEquals(View.GONE, wallet.findViewById(R.id.iv_right).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.iv_scan);
        settle();
        // Home's scan now meets the gate refusal for a deposit being refunded.
        assertTrue(latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("保证金退款中，请稍后重试。"));
    }

    @Test
    public void depositRecordsShowOnOneLastPage() {
        login("13800000001");
        DepositOrderActivity a = Robolectric.buildActivity(DepositOrderActivity.class).setup().get();
        settle();
        layout(a);
        // One record gives three texts (amount, status, pay time), and its short page shows the
        // footer.
        assertEquals(shows("押金99元", "已支付", "支付时间：2024-03-01 10:05:00"), texts(a.findViewById(R.id.recyclerview)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_lastview).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> shows(String... s) {
        return java.util.Arrays.asList(s);
    }

    /** Opens the pay choice from the given button, picks a method and pays. */
    private void pay(Activity a, int button, int method) {
        click(a, button);
        // The popup is checked before choosing, so a button that opens no popup fails here.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(method).performClick();
        pop.getContentView().findViewById(R.id.tv_pay).performClick();
        // One settle() after confirming lets the order and pay answers arrive before the caller
        // asserts.
        settle();
    }

    private static int amountColor(RecyclerView grid, int i) {
        // Selection is read from the text color, where white marks the selected amount.
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_amount)).getCurrentTextColor();
    }

    /** Lets the app's requests pass through a counter; returns the paths asked. */
    private List<String> countCalls() {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // Each call adds one interceptor over the current client, and it records every path, not
        // just one.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                calls.add(chain.request().url().encodedPath());
                return chain.proceed(chain.request());
            }
        }).build());
        return calls;
    }

    private static int count(List<String> calls, String path) {
        int n = 0;
        // The loop iterates a copy, since OkHttp threads may add to the synchronized list during
        // the count.
        for (String c : new ArrayList<>(calls)) {
            n += c.endsWith(path) ? 1 : 0;
        }
        return n;
    }
}
