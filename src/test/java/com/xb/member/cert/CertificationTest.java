/*
 * Robolectric tests of real-name certification, reached from home through the profile screen. ID
 * numbers are typed on a custom keyboard that appears in a popup when the number field is touched.
 * The helpers therefore send raw touch events, lay the popup out and press keys by their label. A
 * passport submission is first answered with a request for photos, which are added through
 * PhotoTestBase's camera and gallery. Each outcome is checked on screen and in the member record
 * read back from the backend.
 */
package com.xb.member.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.activity.CertificationActivity;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.MineActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Real-name certification, and the ID card keyboard. */
public class CertificationTest extends PhotoTestBase {

    /** home tv_mine → MineActivity (not certified) iv_un_certificated → CertificationActivity. */
    private CertificationActivity openFromProfile() {
        MainActivity main = home("13800000002");
        tap(main, R.id.tv_mine);
        MineActivity mine = open(nextStarted(main), MineActivity.class);
        tap(mine, R.id.iv_un_certificated);
        return open(nextStarted(mine), CertificationActivity.class);
    }

    /**
     * Sends a down and up pair at (1,1) through dispatchTouchEvent rather than performClick, so
     * the field's touch handling runs; in these tests that is what opens the keyboard popup.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses the ID keyboard's key that shows the label. */
    private static void key(String label) {
        // The popup content has not been laid out yet, so it is measured at an exact width of 1080
        // with free height and laid out to that size, giving the RecyclerView key views to search.
        View root = latestPopup().getContentView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        RecyclerView keys = root.findViewById(R.id.recyclerview);
        // Only keys attached as children are searched; a label with no matching key fails the test
        // and names the label.
        for (int i = 0; i < keys.getChildCount(); i++) {
            TextView k = keys.getChildAt(i).findViewById(R.id.tv_key);
            if (k.getText().toString().equals(label)) {
                k.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /**
     * Clicks the item at that index in the latest list dialog, then idles the main looper so the
     * work the selection posted reaches the screen.
     */
    private static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String confirmTips() {
        Dialog d = latestDialog();
        String message = ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
        tap(d.findViewById(R.id.tv_confirm));
        return message;
    }

    @Test
    public void residentIdCardIsTypedOnTheIdKeyboardAndSubmitted() throws Exception {
        CertificationActivity c = openFromProfile();
        ((EditText) c.findViewById(R.id.et_name)).setText("张三");
        touch(c.findViewById(R.id.et_idcard_no));
        for (char ch : "11010519491231002X".toCharArray()) {
            key(String.valueOf(ch));
        }
        assertEquals("11010519491231002X", text(c, R.id.et_idcard_no));

        tap(c, R.id.tv_submit);
        settle();
        assertEquals("提交成功，审核中...", confirmTips());
        assertTrue(c.isFinishing());
        JSONObject cert = member().getJSONObject("cert");
        assertEquals("1", cert.getString("card_type"));
        assertEquals("11010519491231002X", cert.getString("idcard"));
        assertEquals(1, member().getInt("cert_status"));
    }

    @Test
    public void passportNeedsSexBirthdayAndPhotosWhenAsked() throws Exception {
        CertificationActivity c = openFromProfile();
        ((EditText) c.findViewById(R.id.et_name)).setText("Maria Chen");
        tap(c, R.id.tv_idcard_type);
        choose(1);
        assertEquals("护照", text(c, R.id.tv_idcard_type));
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_birthday).getVisibility());
        ((EditText) c.findViewById(R.id.et_idcard_no)).setText("e12345678");
        tap(c, R.id.tv_sex);
        choose(1);
        assertEquals("女", text(c, R.id.tv_sex));
        tap(c, R.id.tv_birthday);
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // Calendar months count from zero, so MAY is month 4 and shows as 05.
        date.updateDate(1990, Calendar.MAY, 6);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-05-06", text(c, R.id.tv_birthday));

        tap(c, R.id.tv_submit);
        settle();
        // This first submit carries no photos; the server asks for them, which brings up the photo
        // section.
        assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_photo).getVisibility());

        // The row starts with one child and gains one per accepted photo, so counts of 2 and 3
        // mean one and two uploads.
        LinearLayout row = c.findViewById(R.id.ll_take_pic);
        // At 1600 by 1200 random pixels the PNG is well over the compression threshold, so it is
        // compressed on another thread before upload.
        takePhoto(c, picture("png", 1600, 1200));
        waitFor(() -> row.getChildCount() == 2);
        byte[] back = picture("jpg", 40, 30);
        pickPhoto(c, back);
        waitFor(() -> row.getChildCount() == 3);

        tap(c, R.id.tv_submit);
        settle();
        assertEquals("提交成功，审核中...", confirmTips());
        assertTrue(c.isFinishing());
        JSONObject cert = member().getJSONObject("cert");
        assertEquals("2", cert.getString("card_type"));
        assertEquals("E12345678", cert.getString("idcard"));
        assertEquals("2", cert.getString("gender"));
        assertEquals("1990-05-06", cert.getString("birth_date"));
        // The ids come back in upload order, so ids[1] is the gallery picture, which the file
        // server returns byte for byte.
        String[] ids = cert.getString("image_ids").split(",");
        assertEquals(2, ids.length);
        assertArrayEquals(back, get("/File/Get?id=" + ids[1]));
    }

    /** The upload key's request failed: the photo is refused once; photos deleted after a lost submit are not sent. */
    @Test
    public void photosFollowTheKeyAndTheRowThroughFailures() throws Exception {
        // The first upload-key request fails, so the first picked photo is refused with a toast
        // and the row stays at one child; the second pick then succeeds.
        failOnce("FileServer/GetUploadKey");
        CertificationActivity c = openFromProfile();
        ((EditText) c.findViewById(R.id.et_name)).setText("Maria Chen");
        tap(c, R.id.tv_idcard_type);
        choose(1);
        ((EditText) c.findViewById(R.id.et_idcard_no)).setText("E12345678");
        tap(c, R.id.tv_birthday);
        tap(((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(c, R.id.tv_submit);
        settle(); // the server asks for photos

        LinearLayout row = c.findViewById(R.id.ll_take_pic);
        byte[] photo = picture("jpg", 40, 30);
        pickPhoto(c, photo);
        waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, row.getChildCount());
        pickPhoto(c, photo);
        waitFor(() -> row.getChildCount() == 2);

        // The next check request fails, so this submit is lost; the photo in child 0 is then
        // deleted, and the second submit leaves cert_status at 0 with the screen still open.
        failOnce("MemberCert/Check");
        tap(c, R.id.tv_submit);
        settle();
        tap(row.getChildAt(0).findViewById(R.id.iv_delete));
        tap(c, R.id.tv_submit);
        settle();
        assertEquals(0, member().getInt("cert_status"));
        assertFalse(c.isFinishing());
    }

    @Test
    public void emptyNameIsRefused() {
        login("13800000002");
        CertificationActivity c = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        settle();
        ((EditText) c.findViewById(R.id.et_idcard_no)).setText("11010519491231002X");
        tap(c, R.id.tv_submit);
        // No settle is needed: the empty name is refused on the tap itself.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void idKeyboardKeys() {
        login("13800000002");
        CertificationActivity c = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        settle();
        EditText no = c.findViewById(R.id.et_idcard_no);
        touch(no);
        key("删除");
        assertEquals("", no.getText().toString());
        key("4");
        key("X");
        key("0");
        assertEquals("4X0", no.getText().toString());
        key("删除");
        assertEquals("4X", no.getText().toString());
        assertEquals(2, no.getSelectionEnd());
        // Seventeen nines after 4X would make 19 characters, but the text stops at 18 with the
        // cursor at 18, so the last press is ignored.
        for (int i = 0; i < 17; i++) {
            key("9");
        }
        assertEquals("4X9999999999999999", no.getText().toString());
        assertEquals(18, no.getSelectionEnd());

        // iv_down hides the keyboard; a new touch on the field shows it again.
        tap(latestPopup().getContentView().findViewById(R.id.iv_down));
        assertFalse(latestPopup().isShowing());
        touch(no);
        assertTrue(latestPopup().isShowing());
        latestPopup().dismiss();

        tap(c, R.id.tv_idcard_type);
        // Item 2 of the type list clears the number, and after that a touch no longer opens the ID
        // keyboard.
        choose(2);
        assertEquals("", no.getText().toString());
        touch(no);
        assertFalse(latestPopup().isShowing());
    }
}
