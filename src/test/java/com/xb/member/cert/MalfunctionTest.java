/*
 * Robolectric tests of the vehicle fault report. The screen is reached from the home screen's more
 * popup or opened directly with a vid extra. It is filled through a QR scan, part buttons, a
 * description and photos from PhotoTestBase's camera and gallery, then submitted. A missing part
 * or vehicle number is refused with a toast, and a failed upload-key request makes the next photo
 * fail once.
 */
package com.xb.member.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.xb.member.R;
import com.xb.member.activity.MainActivity;
import com.xb.member.activity.MalfunctionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reporting a vehicle fault. */
public class MalfunctionTest extends PhotoTestBase {

    @Test
    public void scannedVehicleWithPartsAndTwoPhotosIsReported() throws Exception {
        MainActivity main = home("13800000001");
        tap(main, R.id.tv_more);
        tap(popupView(R.id.ll_report));
        MalfunctionActivity m = open(nextStarted(main), MalfunctionActivity.class);

        tap(m, R.id.ll_scan);
        Intent scan = nextStarted(m);
        // The scanner starts with ScanUtil.SCAN_ACTION; its result carries a URL, and only the vid
        // parameter lands in the field.
        assertEquals(ScanUtil.SCAN_ACTION, scan.getAction());
        shadowOf(m).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.RESULT, new HmsScan("https://qr.example/bike?vid=100002")));
        assertEquals("100002", text(m, R.id.et_qr_code));

        tap(m, R.id.tv_left_1);
        tap(m, R.id.tv_right_2);
        ((EditText) m.findViewById(R.id.et_description)).setText("车把松动，车锁打不开");
        LinearLayout row = m.findViewById(R.id.ll_take_pic);
        takePhoto(m, picture("jpg", 64, 48));
        waitFor(() -> row.getChildCount() == 2);
        pickPhoto(m, picture("png", 48, 64));
        waitFor(() -> row.getChildCount() == 3);

        tap(m, R.id.tv_submit);
        settle();
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
    }

    @Test
    public void photoBeforeTheUploadKeyIsRefusedOnce() throws Exception {
        failOnce("FileServer/GetUploadKey");
        home("13800000001");
        // home() answers the start requests first; the screen is then opened directly with a vid
        // extra.
        MalfunctionActivity m = open(new Intent().putExtra("vid", "100001"), MalfunctionActivity.class);
        LinearLayout row = m.findViewById(R.id.ll_take_pic);
        takePhoto(m, picture("jpg", 64, 48));
        waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, row.getChildCount());
        takePhoto(m, picture("jpg", 64, 48));
        waitFor(() -> row.getChildCount() == 2);
    }

    @Test
    public void vehicleNumberAndPartAreRequired() {
        login("13800000001");
        MalfunctionActivity m = open(new Intent().putExtra("vid", "100001"), MalfunctionActivity.class);
        EditText vid = m.findViewById(R.id.et_qr_code);
        assertEquals("100001", vid.getText().toString());

        tap(m, R.id.tv_left_1);
        // A second tap on the same part clears it, so no part is selected and the part check
        // refuses the submit.
        tap(m, R.id.tv_left_1);
        tap(m, R.id.tv_submit);
        assertEquals("请选择故障部位", ShadowToast.getTextOfLatestToast());

        // A part is chosen again before the vehicle number is cleared, so this toast comes from
        // the number check.
        vid.setText("");
        tap(m, R.id.tv_right_1);
        tap(m, R.id.tv_submit);
        assertEquals("请扫描或填写车辆编号", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }
}
