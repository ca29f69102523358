package com.xb.member.home;

import static org.junit.Assert.assertEquals;

import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends BackendTestBase {
    @Test
    public void homeShowsBalance() {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("余额（55）", text(main, R.id.tv_yue));
    }
}
