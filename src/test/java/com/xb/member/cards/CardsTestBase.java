package com.xb.member.cards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.MineActivity;

import org.robolectric.Robolectric;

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

    /** Calls a member route of the backend directly, as the logged-in member. */
    protected String api(String route) throws Exception {
        return server.client().newCall(new Request.Builder().url("https://api.example/Member/V1.0/" + route)
                .header("member_token", SPUtils.getInstance("user").getString("token")).build()).execute().body().string();
    }

}
