/*
 * Tests the profile screen and the screens reached from it against the test backend, after login()
 * has stored a token. Each case builds screens with Robolectric and taps through tap() so that
 * requests are answered before assertions. The cases then check texts, visibility, started
 * intents, dialogs and stored preferences. The phone-change and logout cases also rebuild or
 * reread other screens to see the backend's new state.
 */
package com.xb.member.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.xb.member.BackendTestBase;
import com.xb.member.R;
import com.xb.member.activity.AboutUsActivity;
import com.xb.member.activity.AdviseActivity;
import com.xb.member.activity.AgreementActivity;
import com.xb.member.activity.CertificationActivity;
import com.xb.member.activity.CommonWebviewActivity;
import com.xb.member.activity.CyclingCardActivity;
import com.xb.member.activity.ExemptCardActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.MineActivity;
import com.xb.member.activity.MyTraceActivity;
import com.xb.member.activity.MyWalletActivity;
import com.xb.member.activity.RechargeRecordActivity;
import com.xb.member.dialog.ModifyPhoneDialog;
import com.xb.member.net.APIUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The profile, changing the phone, logging out, suggestions / about us / agreements. */
public class ProfileTest extends BackendTestBase {

    /**
     * Logs in before the screen is built so that its first requests carry the stored token;
     * settle() then answers them.
     */
    private MineActivity openMine(String phone) {
        login(phone);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        return mine;
    }

    /**
     * Idling first matters when taps follow one another, as in the row loop below.
     */
    private void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's click debouncer re-enable
        click(a, id);
        settle();
    }

    /**
     * Class name of the screen the activity started next; if nothing was started, getComponent is
     * called on null and throws.
     */
    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void profileShowsMemberAndRowsOpenTheirScreens() {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tv_mine);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, nextStarted(main)).setup().get();
        settle();
        // The phone is shown masked, keeping the first three and the last four digits.
        assertEquals("138****0001", text(mine, R.id.tv_phone));
        assertEquals("55.00元", text(mine, R.id.tv_total_amount));
        // This member is certified, so only the certified badge is visible.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_certificated).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_un_certificated).getVisibility());

        // rows and screens are parallel arrays: the row at index i must start the screen at the
        // same index.
        int[] rows = {R.id.ll_my_trace, R.id.ll_wallet, R.id.ll_recharge_record, R.id.ll_cycling_card, R.id.ll_exempt,
                R.id.ll_advise, R.id.ll_about_us, R.id.ll_agreement};
        Class<?>[] screens = {MyTraceActivity.class, MyWalletActivity.class, RechargeRecordActivity.class,
                CyclingCardActivity.class, ExemptCardActivity.class, AdviseActivity.class, AboutUsActivity.class,
                AgreementActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(mine, rows[i]);
            assertEquals(screens[i].getName(), started(mine));
        }
    }

    @Test
    public void uncertifiedMemberSeesBadgeThatOpensCertification() {
        MineActivity mine = openMine("13800000002");
        assertEquals("138****0002", text(mine, R.id.tv_phone));
        // The second member has no balance and is not certified.
        assertEquals("0.00元", text(mine, R.id.tv_total_amount));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_un_certificated).getVisibility());
        tap(mine, R.id.iv_un_certificated);
        assertEquals(CertificationActivity.class.getName(), started(mine));
    }

    @Test
    public void changePhoneRefusesCurrentNumberThenSucceeds() {
        MineActivity mine = openMine("13800000001");
        tap(mine, R.id.rl_modify_phone);
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ModifyPhoneDialog);
        EditText phone = dialog.findViewById(R.id.et_phone);
        phone.setText("13800000001");
        // The dialog's buttons are clicked directly because tap() takes an Activity; settle() then
        // answers any request the click starts.
        dialog.findViewById(R.id.tv_get_sms_code).performClick();
        settle();
        // Asking for a code for the current number is refused with a toast.
        assertEquals("新号码不能与当前手机号相同", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000001");
        dialog.findViewById(R.id.tv_get_sms_code).performClick();
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_get_sms_code)).getText().toString().startsWith("重新获取（"));
        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(server.smsCode("13900000001"));
        dialog.findViewById(R.id.tv_modify).performClick();
        settle();
        // The success text sits in a dialog that opens after the change, so it is read from the
        // latest dialog's view tree.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("手机号已修改成功，下次登录请使用新手机号登录。"));

        // A newly built profile reloads the member from the backend, so it shows the changed
        // number.
        MineActivity again = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        assertEquals("139****0001", text(again, R.id.tv_phone));
    }

    @Test
    public void logoutClosesProfileClearsUserAndZeroesHomeBalance() {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The balance is checked before logout so that the drop to zero below can be seen.
        assertEquals("余额（55）", text(main, R.id.tv_yue));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        tap(mine, R.id.tv_logout);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("确定要退出登录吗？"));
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertTrue(mine.isFinishing());
        // Logout empties the whole user preferences file, token included.
        assertTrue(SPUtils.getInstance("user").getAll().isEmpty());
        // The home screen was not rebuilt, so its zero balance shows that it reacted to the
        // logout.
        assertEquals("余额（0）", text(main, R.id.tv_yue));
    }

    @Test
    public void adviseAboutUsAndAgreements() {
        login("13800000002");
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        // Submitting with no text is refused with a prompt.
        tap(advise, R.id.tv_submit);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) advise.findViewById(R.id.et_content)).setText("车座有点高");
        tap(advise, R.id.tv_submit);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(advise.isFinishing());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本号：V1.0", text(about, R.id.tv_version));
        // The app name shown must match the application label from the package manager.
        assertEquals(about.getApplicationInfo().loadLabel(about.getPackageManager()).toString(), text(about, R.id.tv_app_name));

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        tap(agreement, R.id.tv_secret_protocol);
        Intent intent = nextStarted(agreement);
        CommonWebviewActivity web = Robolectric.buildActivity(CommonWebviewActivity.class, intent).setup().get();
        assertEquals("隐私政策", text(web, R.id.tv_title));
        View v = web.findViewById(R.id.webviewParent);
        // The WebView sits below webviewParent; following first children reaches it, and the cast
        // throws if a non-group view comes first.
        while (!(v instanceof WebView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        // The privacy-policy entry must load the URL held in APIUrl.
        assertEquals(APIUrl.SECRET_PROTOCOL, shadowOf((WebView) v).getLastLoadedUrl());
    }
}
