/*
 * Checks where each entry on the home screen leads for a logged-in member. Every test builds the
 * screen through home(), clicks the ad image, a view on the screen or a row in the popup that
 * tv_more shows, and then checks the intent the screen started. follow() then builds the named
 * screen from that intent, so its own list or text can be checked too. The ad cases call answer()
 * before home(), because the interceptor only rewrites requests made after it is installed.
 */
package com.xb.member.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.activity.ActiveCenterActivity;
import com.xb.member.activity.CommonWebviewActivity;
import com.xb.member.activity.CyclingCardActivity;
import com.xb.member.activity.HelpActivity;
import com.xb.member.activity.LocateReturnActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.RechargeActivity;
import com.xb.member.dialog.AdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** What the home screen leads to: the ad, the promotions, customer service, help and the return guide. */
public class HomeEntriesTest extends HomeBase {

    /**
     * The tests look for the ad dialog and read lists as soon as this returns, so it returns only
     * after settle() has run on the freshly opened screen.
     */
    private MainActivity home() {
        login("13800000001");
        MainActivity main = open();
        settle();
        return main;
    }

    /** Starts the screen that the intent names, as the system would. */
    private static <T extends Activity> T follow(Class<T> type, Intent intent) {
        // The class name is compared first, so a wrong target fails with both names shown and
        // never reaches the build step.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed to the new screen unchanged, so any extras the home screen put in
        // it reach that screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * This reads the newest popup on every call instead of keeping one, so after a row opens
     * another popup the next call finds that one.
     */
    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void adImageOpensTheScreenItNames() {
        MainActivity main = home();
        AdDialog ad = showing(AdDialog.class);
        click(ad, R.id.iv_ad);
        assertFalse(ad.isShowing());
        assertEquals(CyclingCardActivity.class.getName(), nextStarted(main).getComponent().getClassName()); // android_url "cyclingcard"
    }

    @Test
    public void adWithPageOpensItInWebview() {
        // The seeded ad still names the screen "cyclingcard", yet the webview opens, so a page
        // address wins over a screen name.
        answer("AdHomeConfig/Get", "h5_url", "https://admin.bikeapp.example/h5/ad.html");
        MainActivity main = home();
        click(showing(AdDialog.class), R.id.iv_ad);
        Intent web = nextStarted(main);
        assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("骑行卡特惠", web.getStringExtra("title"));
        assertEquals("https://admin.bikeapp.example/h5/ad.html", web.getStringExtra("url"));
    }

    @Test
    public void adWithNeitherPageNorScreenOnlyCloses() {
        // The seeded ad has no page, which is why the case above must add h5_url; clearing
        // android_url leaves the image with no target at all.
        answer("AdHomeConfig/Get", "android_url", null);
        MainActivity main = home();
        AdDialog ad = showing(AdDialog.class);
        click(ad, R.id.iv_ad);
        assertFalse(ad.isShowing());
        assertNull(nextStarted(main));
    }

    @Test
    public void activeCenterShowsTheHomeList() {
        MainActivity main = home();
        click(main, R.id.ll_active_center);
        ActiveCenterActivity center = follow(ActiveCenterActivity.class, nextStarted(main));
        RecyclerView list = center.findViewById(R.id.recyclerview);
        // The list holds exactly the two entries that the backend returns.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("邀请有礼"));
        list.getChildAt(0).performClick(); // android_url "recharge"
        assertEquals(RechargeActivity.class.getName(), nextStarted(center).getComponent().getClassName());
    }

    @Test
    public void serviceRowOpensDialerWithNumber() {
        MainActivity main = home();
        click(main, R.id.tv_more);
        // Reaching the dialer takes two clicks: the service row first, and then the phone row
        // inside what that click shows.
        popup().getContentView().findViewById(R.id.ll_service).performClick();
        popup().getContentView().findViewById(R.id.rl_phone).performClick();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void helpOpensWithFirstQuestionOpen() {
        MainActivity main = home();
        click(main, R.id.tv_more);
        popup().getContentView().findViewById(R.id.ll_help).performClick();
        HelpActivity help = follow(HelpActivity.class, nextStarted(main));
        RecyclerView list = help.findViewById(R.id.recyclerview);
        // The first question's answer shows and the second stays GONE, so only the first one
        // starts open.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_answer).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_answer).getVisibility());
    }

    @Test
    public void locateReturnShowsTheGuide() {
        MainActivity main = home();
        click(main, R.id.rl_locate_return);
        LocateReturnActivity guide = follow(LocateReturnActivity.class, nextStarted(main));
        assertTrue(texts(guide.getWindow().getDecorView()).contains("定位还车"));
    }
}
