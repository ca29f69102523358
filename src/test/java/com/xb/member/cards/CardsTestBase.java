package com.xb.member.cards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.MineActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;

/** What the card tests share: reaching a screen from the profile, rows, popups, drags. */
public abstract class CardsTestBase extends BackendTestBase {

    /** Opens the profile, taps the entry and builds the screen that it starts. */
    protected Activity fromMine(int entry) throws Exception {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        click(mine, entry);
        return open(nextStarted(mine));
    }

    /** Builds the activity that the intent names, with its extras, and answers its requests. */
    @SuppressWarnings("unchecked")
    protected Activity open(Intent i) throws Exception {
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        settle();
        return a;
    }

    /** The row at the position, laid out as the user sees it. */
    protected static View row(Activity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static PopupWindow popup(Activity a) {
        return shadowOf(a.getApplication()).getLatestPopupWindow();
    }

    protected static void popClick(Activity a, int id) {
        popup(a).getContentView().findViewById(id).performClick();
    }

    /** Runs the main looper until a toast shows (the Alipay answer comes from its own thread). */
    protected static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 3000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls a member route of the backend directly, as the logged-in member. */
    protected String api(String route) throws Exception {
        return server.client().newCall(new Request.Builder().url("https://api.example/Member/V1.0/" + route)
                .header("member_token", SPUtils.getInstance("user").getString("token")).build()).execute().body().string();
    }

    /** Drags the content by dy pixels, as a finger would. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }
}
