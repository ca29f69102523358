/*
 * Drives the login screen against the test backend. Each case opens it from a freshly built home
 * screen, types into its fields, and taps through settle() so that replies are answered before
 * toasts, stored preferences and the home balance are read. The success case also lets the resend
 * countdown run out. The last case shows that a stored token the backend rejects sends the profile
 * back to login and clears the token.
 */
package com.xb.member.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.AgreementActivity;
import com.xb.member.activity.LoginActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.MineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** SMS login from the home screen, its input checks, and the return to login on a 401 reply. */
public class LoginTest extends BackendTestBase {

    /**
     * Kept so the success case can check that the home screen refreshed its balance after login.
     */
    private MainActivity main;

    /** Opens the home screen logged out and taps "mine", which leads to the login screen. */
    private LoginActivity openLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tv_mine);
        // Tapping mine while logged out must start LoginActivity; that intent is then used to
        // build the screen.
        Intent intent = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void tap(LoginActivity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's click debouncer re-enable
        click(a, id);
        settle();
    }

    private static void type(LoginActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void smsLoginStoresTokenAndRefreshesHome() {
        SPUtils.getInstance().put("invite_id", "10002");
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000001");
        tap(login, R.id.tv_get_sms_code);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(login, R.id.tv_get_sms_code).startsWith("重新获取（"));
        assertFalse(login.findViewById(R.id.tv_get_sms_code).isEnabled());

        // The agreement box is ticked before the wrong code is entered, so the toast comes from
        // the code reply and not from the agreement check.
        tap(login, R.id.iv_agree);
        type(login, R.id.et_sms_code, "wrong1");
        tap(login, R.id.tv_login);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.et_sms_code, server.smsCode("13800000001"));
        tap(login, R.id.tv_login);
        assertTrue(login.isFinishing());
        assertFalse(SPUtils.getInstance("user").getString("token").isEmpty());
        // The invite id seeded at the start is cleared once login succeeds.
        assertEquals("", SPUtils.getInstance().getString("invite_id"));
        // 55 is the balance the backend holds for this member; seeing it shows the home screen
        // reloaded after login.
        assertEquals("余额（55）", text(main, R.id.tv_yue));

        // Sixty seconds of main-looper time lets the resend countdown finish and re-enable the
        // button.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        settle();
        assertEquals("重新获取", text(login, R.id.tv_get_sms_code));
        assertTrue(login.findViewById(R.id.tv_get_sms_code).isEnabled());
    }

    @Test
    public void loginChecksPhoneCodeAndAgreementInTurn() {
        LoginActivity login = openLogin();
        // Each tap fixes only the previous complaint, so the toasts show the order of checks:
        // phone, then code, then agreement.
        tap(login, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000002");
        tap(login, R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_sms_code, "123456");
        tap(login, R.id.tv_login);
        assertEquals("请勾选同意《用户协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.getInstance("user").getString("token"));

        tap(login, R.id.tv_agreement2);
        assertEquals(AgreementActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void unauthorizedReplyReturnsToLogin() {
        // The backend rejects this token, so the profile's first request gets the unauthorized
        // reply.
        SPUtils.getInstance("user").put("token", "expired");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        assertEquals("", SPUtils.getInstance("user").getString("token"));
    }
}
