/*
 * Collects a member's real-name certification (name, ID type and number, and for ID types other
 * than the resident ID also sex, birth date and photos) and posts it to the server. On create it
 * requests an upload key, which every later photo upload needs. Photos flow from the
 * camera-permission check through a capture-or-pick popup, onActivityResult, Luban compression and
 * upLoadPic, which records the returned id in imgIdList and shows a thumbnail through setImg.
 * Submitting runs checkForm, which validates and joins those ids into images, and only then posts.
 * The shared idCardType decides the keypad, the length limit, which rows show and whether image
 * ids are sent.
 */
package com.xb.member.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.adapter.KeyboardAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.base.PermissionRequestActivity;
import com.xb.member.bean.ServerUrl;
import com.xb.member.bean.UploadKey;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.dialog.CustomPop;
import com.xb.member.dialog.IDCardKeyBoardPop;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.DrawableUtils;
import com.xb.member.utils.PickerUtils;
import com.xb.member.view.MyToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CertificationActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText et_name;//真实姓名
    @BindView(R.id.tv_idcard_type)
    TextView tv_idcard_type;
    @BindView(R.id.tv_sex)
    TextView tv_sex;//性别
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;//生日
    @BindView(R.id.et_idcard_no)
    EditText et_idcard_no;//证件号码
    /**
     * Sex and birthday rows; hidden when the resident ID type (index 0) is picked and shown for
     * the other types.
     */
    @BindView(R.id.rl_sex)
    View rl_sex;
    @BindView(R.id.rl_birthday)
    View rl_birthday;
    /**
     * Photo section; shown when the certification request answers status 2, and hidden again when
     * the resident ID type is picked.
     */
    @BindView(R.id.ll_photo)
    View ll_photo;
    /**
     * Thumbnails are inserted here at index 0, so they appear before any children already present.
     */
    @BindView(R.id.ll_take_pic)
    LinearLayout ll_take_pic;
    @BindView(R.id.iv_take_pic)
    ImageView iv_take_pic;
    /**
     * Anchor view for both the photo popup and the ID keypad popup.
     */
    @BindView(R.id.rootview)
    View rootview;

    /**
     * Picker index plus one becomes the sex code sent to the server: index 0 gives 1 and index 1
     * gives 2.
     */
    private List<String> sexList = new ArrayList<>();
    /**
     * Order matters: index plus one becomes card_type, so 1 is the resident ID, 2 the passport, 3
     * the home-return permit and 4 the Taiwan permit.
     */
    private List<String> idCardTypeList = new ArrayList<>();
    /**
     * Card type code from 1 to 4; it starts at 1, so the custom keypad is used and no image ids
     * are sent until another type is picked.
     */
    private int idCardType = 1;
    /**
     * Sex code sent as gender; stays 1 unless the sex picker is used, and checkForm does not
     * require a choice.
     */
    private int sex = 1;

    /**
     * Built on first use by showTakePicPop and reused afterwards.
     */
    private CustomPop pop;

    /**
     * Built on first use by showKeyBoardPop and reused afterwards.
     */
    private IDCardKeyBoardPop keyBoardPop;

    /**
     * URI of takePhotoFile, handed to the camera as its output target; takePhotoFile is compressed
     * when request code 1 returns.
     */
    private Uri photoUri;
    private File takePhotoFile, imageCropFile;

    /**
     * Stays null until getUploadKey succeeds; upLoadPic refuses to upload while it is null.
     */
    private UploadKey uploadKey;

    private List<String> imgIdList = new ArrayList<>();//照片上传成功返回的id集合
    private String images = "";//照片id拼接


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initData();
        initListener();
    }

    /**
     * Fills the two picker lists in the order the index-to-code mappings rely on, after starting
     * the asynchronous upload-key request.
     */
    private void initData() {
        getUploadKey();
        sexList.add("男");
        sexList.add("女");

        idCardTypeList.add("居民身份证");
        idCardTypeList.add("护照");
        idCardTypeList.add("港澳回乡证");
        idCardTypeList.add("台胞证");
    }

    /**
     * GET with type 202; on status 0 the data object is parsed into uploadKey, otherwise the
     * server's msg is shown. A JSON error is only logged, which leaves uploadKey as it was. Called
     * on create and again by upLoadPic when the key is missing.
     */
    private void getUploadKey() {
        OkGo.<String>get(APIUrl.GET_UPLOAD_KEY)
                .params("type", 202)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                uploadKey = new Gson().fromJson(data.toString(), UploadKey.class);
                            } else {
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initListener() {
        // Touching the number field picks the input method: the custom keypad for the resident ID
        // type, the system soft keyboard for the others.
        et_idcard_no.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (idCardType == 1) {
                    showKeyBoardPop();
                } else {
                    et_idcard_no.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_idcard_no, InputMethodManager.SHOW_IMPLICIT);
                }
                // Returning false lets the EditText still handle the touch itself; the listener
                // runs for each motion event, which is why showKeyBoardPop checks isShowing.
                return false;
            }
        });
    }

    /**
     * Single click handler for the views bound by the view binding; it dispatches on the view id.
     */
    @OnClick({R.id.tv_birthday, R.id.tv_idcard_type, R.id.tv_sex, R.id.iv_take_pic, R.id.tv_submit})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_birthday:
                PickerUtils.showTimePicker(this, tv_birthday);
                break;
            case R.id.tv_idcard_type:
                PickerUtils.showOptionPicker(this, idCardTypeList, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_idcard_type.setText(idCardTypeList.get(options1));
                        // The number is cleared because the old value may not fit the new type's
                        // length limit or keypad.
                        et_idcard_no.setText("");
                        // Picker index 0 to 3 becomes code 1 to 4; picking the passport (index 1)
                        // gives 2 and a 20-character limit.
                        idCardType = options1 + 1;
                        switch (idCardType) {
                            case 1:
                                // setFilters replaces any earlier filter, so only the latest
                                // type's limit applies; the text was just cleared, so no existing
                                // value exceeds it.
                                et_idcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//居民身份证18位
                                break;
                            case 2:
                                et_idcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//护照20位
                                break;
                            case 3:
                                et_idcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//港澳回乡证11位
                                break;
                            case 4:
                                et_idcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//台胞证10位
                                break;
                        }
                        // Choosing the resident ID hides sex, birthday and photos; the other types
                        // show sex and birthday but leave the photo section as it was, so it
                        // appears only after a status 2 reply.
                        if (options1 == 0) {
                            rl_sex.setVisibility(View.GONE);
                            rl_birthday.setVisibility(View.GONE);
                            ll_photo.setVisibility(View.GONE);
                        } else {
                            rl_sex.setVisibility(View.VISIBLE);
                            rl_birthday.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.tv_sex:
                PickerUtils.showOptionPicker(this, sexList, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_sex.setText(sexList.get(options1));
                        sex = options1 + 1;
                    }
                });
                break;
            case R.id.iv_take_pic:
                // Only the camera permission is requested; showTakePicPop runs only when it is
                // granted.
                requestPermission(new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Wraps the base class's permission request; denial and the settings callback take no action.
     */
    public void requestPermission(String[] permissions) {
        requestPermission(new PermissionRequestActivity.CallBack() {
            @Override
            public void hasPermission() {
                showTakePicPop();
            }

            @Override
            public void lossPermission() {
            }

            @Override
            public void onSetting() {
            }
        }, permissions);
    }

    /**
     * The two popup items start different requests: capture (request code 1) writes into a fresh
     * file, pick (request code 2) returns a gallery URI. Each does nothing when no app handles its
     * intent, and a failure to create the capture file is only logged.
     */
    private void showTakePicPop() {
        if (pop == null) {
            pop = new CustomPop(this, "拍摄", "从相册选择");
            pop.setItem1ClickListener(new CustomPop.Item1ClickListener() {
                @Override
                public void onItem1Click() {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            takePhotoFile = DrawableUtils.createImageFile(CertificationActivity.this);
                            photoUri = DrawableUtils.fileToUri(CertificationActivity.this, takePhotoFile);
                            // With EXTRA_OUTPUT the camera writes the image into takePhotoFile, so
                            // onActivityResult for code 1 reads that file instead of the result
                            // intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, 1);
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

    /**
     * Sends nothing unless checkForm passes; checkForm also rebuilds images, so it must run before
     * the params are read. Status 0 or 3 shows the success dialog, status 2 reveals the photo
     * section and shows the message, and any other status shows the message; JSON errors are only
     * logged.
     */
    private void submit() {
        if (checkForm()) {
            OkGo.<String>post(APIUrl.MEMBER_CERT)
                    .params("name", et_name.getText().toString())
                    .params("card_type", idCardType)
                    .params("idcard", et_idcard_no.getText().toString().toUpperCase())//小写转大写
                    .params("gender", sex)//1:男，2：女
                    .params("birth_date", tv_birthday.getText().toString())
                    .params("image_ids", idCardType == 1 ? "" : images)//证件类型为居民身份证，不用传
                    .isMultipart(true)
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSucceed(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int status = jsonObject.getInt("status");
                                if (status == 0 || status == 3) {
                                    showTipsDialog();
                                } else if (status == 2) {
                                    ll_photo.setVisibility(View.VISIBLE);
                                    MyToast.show(jsonObject.getString("msg"));
                                } else {
                                    MyToast.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Confirming the dialog finishes the activity, so a successful submit returns to the previous
     * screen.
     */
    private void showTipsDialog() {
        CustomDialog customDialog = new CustomDialog(this, false);
        customDialog.setTitle("实名认证");
        customDialog.setMessage("提交成功，审核中...");
        customDialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }
        }, "确定");
        customDialog.show();
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The birth date is required
     * only for types other than the resident ID; photos are never required here.
     */
    private boolean checkForm() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            MyToast.show("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(et_idcard_no.getText().toString())) {
            MyToast.show("请输入证件号");
            return false;
        }
        if (idCardType != 1 && TextUtils.isEmpty(tv_birthday.getText().toString())) {
            MyToast.show("请选择出生日期");
            return false;
        }
        // For example, ids a1 and b2 become "a1,b2"; the substring drops the trailing comma. With
        // an empty list, images is left empty.
        images = "";
        if (idCardType != 1 && imgIdList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : imgIdList) {
                stringBuilder.append(str + ",");
            }
            images = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return true;
    }

    private void upLoadPic(File file) {
        // The upload host comes from a ServerUrl JSON stored under "serverUrl". The request goes
        // to url + upload_path with api_id and key as query parameters. Without a key yet, the
        // photo is not sent and the key is asked for again.
        if (uploadKey == null) {
            MyToast.show("上传失败，请重试");
            getUploadKey();
            return;
        }
        String serverUrlJson = SPUtils.getInstance().getString("serverUrl");
        ServerUrl serverUrlObj = new Gson().fromJson(serverUrlJson, ServerUrl.class);
        String url = serverUrlObj.getUrl() + serverUrlObj.getUpload_path() + "?api_id=" + uploadKey.getApi_id() + "&key=" + uploadKey.getKey();
        OkGo.<String>post(url)
                .params("file", file)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                // Only the first element of the data array is taken as the image
                                // id.
                                String imgId = (String) jsonObject.getJSONArray("data").get(0);
                                // The id is recorded before the thumbnail is added, so submit can
                                // send it even if decoding the file fails.
                                imgIdList.add(imgId);
                                setImg(file, imgId);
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
     * Decodes the uploaded file into a thumbnail item whose delete button removes both the view
     * and its id. The add button is hidden when ll_take_pic already holds three children as this
     * item is added, and shown again when a deletion brings the count back to three: 3 children
     * before adding gives 4 and a hidden button, deleting one returns to 3 and shows it.
     */
    public void setImg(File file, String imgId) {
        try {
            Bitmap bitmap = DrawableUtils.fileToBitmap(file.getPath());
            View item = LayoutInflater.from(this).inflate(R.layout.item_upload_pic, null);
            ImageView iv_pic = item.findViewById(R.id.iv_pic);
            ImageView iv_delete = item.findViewById(R.id.iv_delete);
            iv_pic.setImageBitmap(bitmap);
            iv_delete.setOnClickListener((View v) -> {
                ll_take_pic.removeView(item);
                // remove(Object) drops the first equal id, so each thumbnail removes only the id
                // it was created with.
                imgIdList.remove(imgId);
                if (ll_take_pic.getChildCount() == 3) {
                    iv_take_pic.setVisibility(View.VISIBLE);
                }
            });
            if (ll_take_pic.getChildCount() == 3) {
                iv_take_pic.setVisibility(View.GONE);
            }
            // Index 0 puts the newest photo first.
            ll_take_pic.addView(item, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Output goes to the external cache dir and is then uploaded. If compression fails, nothing is
     * uploaded and a message says so.
     */
    public void compress(File file) {
        // Luban writes to the external cache dir; images under the ignoreBy threshold are not
        // compressed and come back as the original file.
        Luban.with(this)
                .load(file)                                  //传人要压缩的图片
                .ignoreBy(1000)                                  //忽略不压缩图片的大小
                .setTargetDir(getExternalCacheDir().getPath())    //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() {  //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // This file is the compressed output, not the method's parameter; it goes
                        // straight to upLoadPic.
                        upLoadPic(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.show("图片压缩失败");
                    }
                }).launch();    //启动压缩
    }

    /**
     * Suppresses the system keyboard before showing the custom keypad: on API 10 and lower by
     * clearing the input type, otherwise by hiding soft input for the window and calling
     * setShowSoftInputOnFocus(false) by reflection. Reflection errors are only logged. The keypad
     * popup is built once and shown only when it is not already showing.
     */
    public void showKeyBoardPop() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            et_idcard_no.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                setSoftInputShownOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(false);
                setSoftInputShownOnFocus.invoke(et_idcard_no, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        if (keyBoardPop == null) {
            keyBoardPop = new IDCardKeyBoardPop(this);
            keyBoardPop.getAdapter().setItemClickListener(new KeyboardAdapter.ItemClickListener() {
                @Override
                public void onItemClick(String number) {
                    String content = et_idcard_no.getText().toString();
                    // An empty key acts as backspace; on an empty field it does nothing.
                    if (TextUtils.isEmpty(number)) {
                        if (!TextUtils.isEmpty(content)) {
                            et_idcard_no.setText(content.substring(0, content.length() - 1));
                            // Moves the cursor to the new end: "12" becomes "1" with the cursor at
                            // 1.
                            et_idcard_no.setSelection(content.length() - 1);
                        }
                    } else {
                        et_idcard_no.setText(content + number);
                        // the length filter may have cut the text, so use its real length
                        et_idcard_no.setSelection(et_idcard_no.getText().toString().length());
                    }
                }
            });
        }
        if (!keyBoardPop.isShowing()) {
            keyBoardPop.show(rootview);
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture or pick changes nothing. Codes 1 and 2 go
     * through compression; code 3 uploads imageCropFile directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            compress(takePhotoFile);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The picked image arrives as a content URI, which is turned into a File for Luban.
            Uri uri = data.getData();
            File file = DrawableUtils.uriToFile(uri);
            compress(file);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            upLoadPic(imageCropFile);
        }
    }
}
