/*
 * Tests buying cycling cards and listing their orders against the test backend. The purchase case
 * checks the card list, the rule text each card's popup shows, and both payment routes. With
 * Alipay the order stays unpaid in the backend; with WeChat the test posts the pay-result event
 * itself. Other cases feed an Alipay failure straight to the screen's handler and page through
 * orders created by direct backend calls.
 */
package com.xb.member.cards;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.activity.CyclingCardOrderActivity;
import com.xb.member.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class CyclingCardTest extends CardsTestBase {

    @Test
    public void buyCyclingCard() throws Exception {
        login("13800000001");
        Activity a = fromMine(R.id.ll_cycling_card);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // The backend seeds two cards: a daily-minutes card and a ten-ride card, as the rule texts
        // below show.
        assertEquals(2, rv.getAdapter().getItemCount());
        // the first card starts out selected, the other not
        assertEquals(Color.WHITE, ((TextView) row(a, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) row(a, 1).findViewById(R.id.tv_name)).getCurrentTextColor());

        // a daily card counted in minutes: the daily-minutes rule, no exemption paragraph
        row(a, 0).performClick();
        // Tapping a row opens its rule popup, and the latest popup window is read for its text.
        String rule = ((TextView) popup(a).getContentView().findViewById(R.id.tv_rule)).getText().toString();
        assertTrue(rule, rule.startsWith("1.本骑行卡在30天内，每天免费抵扣骑行时长120分钟"));
        assertFalse(rule.contains("免押权益"));
        popClick(a, R.id.iv_close);

        // a card of rides over the period, with exemption
        row(a, 1).performClick();
        PopupWindow rulePop = popup(a);
        rule = ((TextView) rulePop.getContentView().findViewById(R.id.tv_rule)).getText().toString();
        assertTrue(rule, rule.startsWith("1.本骑行卡在30天内共可使用10次，每次使用可免费骑行30分钟"));
        assertTrue(rule.contains("免押权益") && rule.endsWith("4000000000"));
        // The popup shows a price of 12 for the ten-ride card.
        assertEquals("12", ((TextView) rulePop.getContentView().findViewById(R.id.tv_price)).getText().toString());

        popClick(a, R.id.tv_pay);
        // Pay closes the rule popup and opens a new popup for choosing the payment method.
        assertFalse(rulePop.isShowing());
        assertNotEquals(rulePop, popup(a)); // PayTypePop
        popClick(a, R.id.rl_alipay);
        // Clearing toasts matters: awaitToast() returns as soon as any toast exists, so an earlier
        // toast would be read instead of the payment answer.
        ShadowToast.reset();
        popClick(a, R.id.tv_pay);
        settle();
        assertEquals("用户取消支付", awaitToast()); // Alipay stand-in: unpaid
        assertFalse(a.isFinishing());
        // The order made by the unpaid attempt stays in the backend with payment_status 1, as read
        // through a direct API call.
        String orders = api("CyclingCardOrder/GetPage?page_index=1&page_size=10");
        assertTrue(orders, orders.contains("\"cycling_card_name\":\"10次卡\"") && orders.contains("\"payment_status\":1"));

        // WeChat: no WeChat app sends nothing; the test then delivers a paid answer
        row(a, 1).performClick();
        popClick(a, R.id.tv_pay);
        popClick(a, R.id.rl_wx);
        popClick(a, R.id.tv_pay);
        settle();
        assertFalse(a.isFinishing());
        // Posts the event WXPayEntryActivity sends for errCode 0, the paid result.
        EventBus.getDefault().post(new MessageEvent("wxpay:0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void alipayFailureWithoutMemo() throws Exception {
        login("13800000001");
        Activity a = fromMine(R.id.ll_cycling_card);
        Map<String, String> unpaid = new HashMap<>();
        // A failure status with an empty memo makes the screen show its generic failure toast.
        unpaid.put("resultStatus", "4000");
        unpaid.put("memo", "");
        deliverAlipay(a, unpaid);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** Orders the given number of cards for the logged-in member, as CyclingCardActivity's pay does. */
    private void buyCards(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Each call creates one order for card id 1.
            api("CyclingCardOrder/Buy?cycling_card_id=1&type=6&appid=x");
        }
    }

    @Test
    public void cyclingCardOrdersPageAndEmpty() throws Exception {
        login("13800000001");
        buyCards(11); // 12 orders with the seeded one: two pages
        Activity a = fromMine(R.id.ll_cycling_card);
        click(a, R.id.rl_record);
        Activity orders = open(nextStarted(a));
        assertTrue(orders instanceof CyclingCardOrderActivity);
        RecyclerView rv = orders.findViewById(R.id.recyclerview);
        // The first page holds 10 of the 12 orders, and the end-of-list marker stays hidden.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, orders.findViewById(R.id.tv_lastview).getVisibility());
        assertTrue(texts(row(orders, 0)).containsAll(asList("月卡", "未支付", "已用0/120分钟")));

        // Loading more adds the last 2 orders, and the marker then shows that there are no more.
        pull(orders, -1); // load more
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_lastview).getVisibility());
        // Position 11 is the seeded order, which is paid and listed last.
        assertTrue(texts(row(orders, 11)).containsAll(asList("10次卡", "已支付", "购买时间：2024-04-30 12:05:00")));

        // Refreshing reloads page one only, so the list drops back to 10 and the marker hides
        // again.
        pull(orders, 1); // refresh
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, orders.findViewById(R.id.tv_lastview).getVisibility());

        // Logging in again replaces the stored token, so the newly built orders screen loads this
        // member's empty list.
        login("13800000002"); // no purchases: the empty view
        Activity empty = Robolectric.buildActivity(CyclingCardOrderActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerview).getVisibility());
    }
}
