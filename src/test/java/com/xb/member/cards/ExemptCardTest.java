/*
 * Robolectric tests of the deposit and exempt-card screen against the test backend, with one
 * fixture member per credit type, picked by the phone number passed to login. Each test logs in
 * and opens the screen through the profile entry. It then checks which sections show, or drives
 * one of these: a card purchase, the deposit button, the card order list or closing WeChat Pay
 * Score. Results are checked afterwards through the backend API. The service area id is stored in
 * SPUtils before every test so the screen can load, and one test removes it to check the refusal.
 */
package com.xb.member.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.xb.member.R;
import com.xb.member.activity.ExemptCardOrderActivity;
import com.xb.member.activity.PayDepositActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ExemptCardTest extends CardsTestBase {

    /**
     * Runs before each test, so the removal in areaUnknownHidesTheLoader does not carry into later
     * tests.
     */
    @Before
    public void inArea() {
        SPUtils.getInstance().put("service_area_id", "1"); // as home stores it from ServiceArea/GetOpen
    }

    /**
     * Login comes first so the screen opened from the ll_exempt entry shows this member's deposit
     * state; each call builds a new activity.
     */
    private Activity exemptScreen(String phone) throws Exception {
        login(phone);
        return fromMine(R.id.ll_exempt);
    }

    /**
     * Returns one of View.VISIBLE, INVISIBLE or GONE, compared with those constants below.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void sectionsByCreditType() throws Exception {
        // 0: no deposit: the deposit section, unpaid, and the deposit-free cards
        Activity a = exemptScreen("13800000002");
        assertEquals("借车保证金：99元", text(a, R.id.text_1));
        assertEquals("未缴纳", text(a, R.id.tv_pay_deposit));
        assertEquals(View.VISIBLE, shown(a, R.id.ll_exempt));
        // Two card rows here: row 1 is the 90-day card, and row 0 is the one bought for 9.9 in
        // buyExemptCardUnpaid.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertTrue(texts(row(a, 1)).contains("90天免押卡"));

        // 1: deposit paid: 已缴纳, no cards
        a = exemptScreen("13800000001");
        assertEquals("借车保证金：99元", text(a, R.id.text_1));
        assertEquals("已缴纳", text(a, R.id.tv_pay_deposit));
        assertEquals(View.GONE, shown(a, R.id.ll_exempt));
        assertEquals(View.GONE, shown(a, R.id.ll_wx_score));

        // 2: exempt through a card: 已免押, nothing to pay
        a = exemptScreen("13800000003");
        assertEquals("已免押", text(a, R.id.text_1));
        assertEquals(View.GONE, shown(a, R.id.tv_pay_deposit));
        assertEquals(View.GONE, shown(a, R.id.ll_exempt));

        // 4: WeChat Pay Score: only its section
        a = exemptScreen("13800000004");
        assertEquals(View.VISIBLE, shown(a, R.id.ll_wx_score));
        assertEquals(View.GONE, shown(a, R.id.ll_deposit));
        assertEquals(View.GONE, shown(a, R.id.ll_exempt));
    }

    @Test
    public void areaUnknownHidesTheLoader() throws Exception {
        // Runs after the @Before put, so the screen opens with no area id: the load is refused
        // with a toast and the loading dialog must not be left showing.
        SPUtils.getInstance().remove("service_area_id"); // not located yet
        exemptScreen("13800000002");
        assertEquals("服务区不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void buyExemptCardUnpaid() throws Exception {
        Activity a = exemptScreen("13800000002");
        assertEquals(View.GONE, shown(a, R.id.rl_pay));
        // Selecting row 0 reveals the rl_pay bar with that card's price; the order check at the
        // end names it the 30-day card.
        row(a, 0).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.rl_pay));
        assertEquals("9.9", ((TextView) a.findViewById(R.id.rl_pay).findViewById(R.id.tv_price)).getText().toString());
        click(a, R.id.tv_pay);
        popClick(a, R.id.rl_alipay);
        // Clears earlier toasts so awaitToast returns the one produced by this payment attempt.
        ShadowToast.reset();
        popClick(a, R.id.tv_pay);
        settle();
        assertEquals("用户取消支付", awaitToast()); // the Alipay stand-in never pays
        // A cancelled payment keeps the screen open, yet the order is still recorded on the
        // backend with the status value the next lines expect.
        assertFalse(a.isFinishing());
        String orders = api("ExemptCardOrder/GetPage?page_index=1&page_size=10");
        assertTrue(orders, orders.contains("\"exempt_card_name\":\"30天免押卡\"") && orders.contains("\"payment_status\":1"));
    }

    @Test
    public void depositButtonOpensPaymentOrRefund() throws Exception {
        Activity a = exemptScreen("13800000002");
        click(a, R.id.tv_pay_deposit);
        Intent pay = nextStarted(a);
        assertEquals(PayDepositActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("确认支付", text(open(pay), R.id.tv_confirm));

        a = exemptScreen("13800000001");
        click(a, R.id.tv_pay_deposit);
        Activity refund = open(nextStarted(a));
        assertEquals("借车保证金：99元", text(refund, R.id.tv_deposit));
        assertEquals("确认退款", text(refund, R.id.tv_confirm));
    }

    @Test
    public void exemptCardOrders() throws Exception {
        Activity a = exemptScreen("13800000002");
        // Creates an unpaid 90-day order straight through the API before the list opens, so it is
        // row 0 with its price and term text.
        api("ExemptCardOrder/Buy?exempt_card_id=2&type=6&appid=x");
        click(a, R.id.rl_exempt_card);
        Activity orders = open(nextStarted(a));
        assertTrue(orders instanceof ExemptCardOrderActivity);
        List<String> row = texts(row(orders, 0));
        assertTrue(row.toString(), row.contains("90天免押卡") && row.contains("未支付") && row.contains("25元（90天）"));
        assertEquals(View.VISIBLE, shown(orders, R.id.tv_lastview));
    }

    @Test
    public void closeWxPayScore() throws Exception {
        Activity a = exemptScreen("13800000004");
        // Closing Pay Score shows a message dialog; confirming it finishes the screen, and the
        // wallet then reports credit_type 0, the no-deposit state.
        click(a, R.id.tv_wx_score);
        settle();
        Dialog d = latestDialog();
        assertEquals("微信支付分已关闭", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
        assertTrue(a.isFinishing());
        assertTrue(api("MemberWalle/Get"), api("MemberWalle/Get").contains("\"credit_type\":0"));
    }
}
