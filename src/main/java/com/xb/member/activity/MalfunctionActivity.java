/*
 * Builds a vehicle fault report from a vehicle number, chosen fault parts, optional photos and a
 * description. The vehicle number comes from the "vid" extra, a QR scan or typing, and tapping a
 * part label toggles its text in partList. Photos from the camera or gallery are compressed, then
 * uploaded using a key fetched at creation, and each returned id goes into imgIdList.
 * onActivityResult routes the camera, gallery and scan results by request code. submit joins the
 * parts and image ids with commas and posts them as a multipart form, closing the screen when the
 * status is 0.
 */
package com.xb.member.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.base.PermissionRequestActivity;
import com.xb.member.bean.ServerUrl;
import com.xb.member.bean.UploadKey;
import com.xb.member.dialog.CustomPop;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.DrawableUtils;
import com.xb.member.utils.QrCodeUtils;
import com.xb.member.view.MyToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MalfunctionActivity extends BaseActivity {

    @BindView(R.id.et_qr_code)
    EditText et_qr_code;
    @BindView(R.id.et_description)
    EditText et_description;
    @BindView(R.id.ll_take_pic)
    LinearLayout ll_take_pic;
    @BindView(R.id.iv_take_pic)
    ImageView iv_take_pic;
    @BindView(R.id.rootview)
    View rootview;

    /**
     * Set just before the camera is launched and read back for request code 1, because the photo
     * is taken from this file rather than from the returned intent.
     */
    private File takePhotoFile;
    private File imageCropFile;
    private Uri photoUri;

    /**
     * Created on the first photo tap and reused on later taps, so its two listeners are attached
     * only once.
     */
    private CustomPop pop;
    /**
     * Label texts of the selected part buttons in tap order; joined with commas, they become the
     * report title.
     */
    private List<String> partList = new ArrayList<>();
    private UploadKey uploadKey;
    /**
     * Server ids of uploaded photos in upload order; an id is removed when its thumbnail's delete
     * icon is tapped.
     */
    private List<String> imgIdList = new ArrayList<>();
    private String vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malfunction);
        vid = getIntent().getStringExtra("vid");
        if (!TextUtils.isEmpty(vid)) {
            et_qr_code.setText(vid);
        }
        // Fetched at creation so that a key is usually present before the first photo reaches
        // upLoadPic.
        getUploadKey();
    }

    /**
     * The label text is the key, so two labels with the same text would share one selection state.
     * Example: the first tap on a label adds its text and paints it orange, and a second tap
     * removes the text and restores the black stroke.
     */
    @OnClick({R.id.tv_left_1, R.id.tv_right_1, R.id.tv_left_2, R.id.tv_right_2, R.id.tv_left_3, R.id.tv_right_3})
    public void selectPart(View view) {
        TextView textView = (TextView) view;
        String s = textView.getText().toString();
        if (partList.contains(s)) {
            partList.remove(s);
            view.setBackgroundResource(R.drawable.black_stroke_r3);
            textView.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            partList.add(s);
            view.setBackgroundResource(R.drawable.orange_r3);
            textView.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    @OnClick({R.id.ll_scan, R.id.iv_take_pic, R.id.tv_submit})
    public void doClick(View view) {
        // Both the photo button and the scan row need the camera permission; the second argument,
        // 0 or 1, selects what runs once it is granted.
        switch (view.getId()) {
            case R.id.iv_take_pic:
                requestPermission(new String[]{Manifest.permission.CAMERA}, 0);
                break;
            case R.id.ll_scan:
                requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    public void requestPermission(String[] permisions, int operateType) {
        // Only the granted branch acts, so a denial or a trip to settings leaves the screen
        // unchanged.
        requestPermission(new PermissionRequestActivity.CallBack() {
            @Override
            public void hasPermission() {
                if (operateType == 0) {
                    showTakePicPop();
                } else {
                    // The scan uses request code 0 and is limited to QR codes; its result comes
                    // back through onActivityResult to resolveQrCode.
                    ScanUtil.startScan(MalfunctionActivity.this, 0, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
                }
            }

            @Override
            public void lossPermission() {

            }

            @Override
            public void onSetting() {

            }
        }, permisions);
    }

    /**
     * Checks run in order, so an empty vehicle number is reported before an empty part selection.
     */
    private void submit() {
        String qrCode = et_qr_code.getText().toString();
        if (TextUtils.isEmpty(qrCode)) {
            MyToast.show("请扫描或填写车辆编号");
            return;
        }
        if (partList.size() == 0) {
            MyToast.show("请选择故障部位");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String title : partList) {
            builder.append(title + ",");
        }
        // Cuts the trailing comma, which is safe because partList was checked to be non-empty.
        // Example: ["A","B"] builds "A,B," and becomes "A,B".
        String title = builder.substring(0, builder.length() - 1);

        // With no uploaded photos, the images parameter is still sent as an empty string.
        String images = "";
        if (imgIdList.size() > 0) {
            StringBuilder builder1 = new StringBuilder();
            for (String image : imgIdList) {
                builder1.append(image + ",");
            }
            images = builder1.substring(0, builder1.length() - 1);
        }
        OkGo.<String>post(APIUrl.REPORT_MALFUNCTION)
                .params("vid", qrCode)
                .params("title", title)
                .params("description", et_description.getText().toString())
                .params("images", images)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A status of 0 means the report was accepted; any other value shows
                            // the server's msg and keeps the form open.
                            if (jsonObject.getInt("status") == 0) {
                                MyToast.show("上报成功");
                                finish();
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The first option opens the camera with request code 1, and the second opens the gallery with
     * request code 2.
     */
    private void showTakePicPop() {
        if (pop == null) {
            pop = new CustomPop(this, "拍摄", "从相册选择");
            pop.setItem1ClickListener(new CustomPop.Item1ClickListener() {
                @Override
                public void onItem1Click() {
                    try {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // If no app can handle the capture intent, the tap does nothing and no
                        // temporary file is created.
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // 创建临时文件
                            takePhotoFile = DrawableUtils.createImageFile(MalfunctionActivity.this);
                            photoUri = DrawableUtils.fileToUri(MalfunctionActivity.this, takePhotoFile);

                            // Makes the camera write the full image to photoUri, which points at
                            // takePhotoFile.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(takePictureIntent, 1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            pop.setItem2ClickListener(new CustomPop.Item2ClickListener() {
                @Override
                public void onItem2Click() {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 2);
                    }
                }
            });
        }
        pop.show(rootview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled camera, gallery or scan screen is
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) { //相机
            compress(takePhotoFile);
        } else if (requestCode == 2 && resultCode == RESULT_OK) { //相册
            Uri uri = data.getData();
            // The picked content Uri is turned into a File so that it can follow the same
            // compress-then-upload path as a camera photo.
            File f = DrawableUtils.uriToFile(uri);
            compress(f);
        } else if (requestCode == 3 && resultCode == RESULT_OK) { // 裁减结果
            upLoadPic(imageCropFile);
        } else if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            resolveQrCode(data);
        }
    }

    public void compress(File file) {
        // Compressed copies go to the external cache directory, and on success the copy, not the
        // original, is uploaded. On a compression error nothing is uploaded and a message says so.
        Luban.with(this)
                .load(file)
                .ignoreBy(1000)// 不压缩的阈值，单位为K
                .setTargetDir(getExternalCacheDir().getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Every photo reaches upLoadPic through here, whether it came from the
                        // camera or the gallery.
                        upLoadPic(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.show("图片压缩失败");
                    }
                }).launch();
    }

    private void resolveQrCode(Intent data) {
        // The scan result is read from the "SCAN_RESULT" extra; its raw text passes through
        // QrCodeUtils.getBikeId, and the result replaces whatever is in the vehicle number field.
        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
        if (obj != null) {
            String qrCode = obj.originalValue;
            String bikeId = QrCodeUtils.getBikeId(qrCode);
            et_qr_code.setText(bikeId);
        } else {
            MyToast.show("二维码信息错误");
        }
    }

    private void getUploadKey() {
        // Requests a key of type 201. On success it is parsed into uploadKey; on failure only the
        // message is shown, and upLoadPic asks again later.
        OkGo.<String>get(APIUrl.GET_UPLOAD_KEY)
                .params("type", 201)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONObject jo = jsonObject.getJSONObject("data");
                                uploadKey = new Gson().fromJson(jo.toString(), UploadKey.class);
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void upLoadPic(File file) {
        // Without a key yet, the photo is not sent and the key is asked for again.
        if (uploadKey == null) {
            MyToast.show("上传失败，请重试");
            getUploadKey();
            return;
        }
        showLoading();
        // The upload server is read as JSON stored under "serverUrl". The request URL is its url,
        // then its upload path, then api_id and key as query parameters.
        String serverUrlJson = SPUtils.getInstance().getString("serverUrl");
        ServerUrl serverUrl = new Gson().fromJson(serverUrlJson, ServerUrl.class);
        OkGo.<String>post(serverUrl.getUrl() + serverUrl.getUpload_path() + "?api_id=" + uploadKey.getApi_id() + "&key=" + uploadKey.getKey())
                .params("file", file)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONArray jo = jsonObject.getJSONArray("data");
                                // The first element of the data array is taken as the new image's
                                // id; it is stored before the thumbnail is built.
                                String img_id = (String) jo.get(0);
                                imgIdList.add(img_id);
                                setImg(file, img_id);
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Inflates a thumbnail with a delete icon and inserts it at index 0, so the newest photo comes
     * first in ll_take_pic.
     */
    public void setImg(File file, String imgId) {
        try {
            Bitmap bitmap = DrawableUtils.fileToBitmap(file.getPath());
            View view = LayoutInflater.from(this).inflate(R.layout.item_upload_pic, null);
            ImageView iv_pic = view.findViewById(R.id.iv_pic);
            ImageView iv_delete = view.findViewById(R.id.iv_delete);
            iv_pic.setImageBitmap(bitmap);
            iv_delete.setOnClickListener(v -> {
                ll_take_pic.removeView(view);
                imgIdList.remove(imgId);
                // Deleting a thumbnail from a container of 4 children leaves 3, which shows
                // iv_take_pic again and mirrors the hide check below.
                if (ll_take_pic.getChildCount() == 3) {
                    iv_take_pic.setVisibility(View.VISIBLE);
                }
            });
            // Checked before the add: if the container already has 3 children, iv_take_pic is
            // hidden and the new thumbnail makes 4.
            if (ll_take_pic.getChildCount() == 3) {
                iv_take_pic.setVisibility(View.GONE);
            }
            ll_take_pic.addView(view, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
