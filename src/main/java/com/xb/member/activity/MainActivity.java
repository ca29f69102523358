/*
 * Runs the home screen of a bike-rental member app. It ties together an AMap one-shot location, a
 * set of OkGo requests and several dialogs. On start it asks for terms acceptance, checks for an
 * update and starts locating, and it fetches the last order and the server URLs at the same time.
 * A location fix resolves the service area, which feeds the home ad and the activity list. Taps on
 * scan, find-bike or station set operateType and then run getLastId. handleLastId then picks, from
 * the last order's state, either a dialog or the step that goes on: scan, find a bike or open a
 * station.
 */
package com.xb.member.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xb.member.R;
import com.xb.member.adapter.ActiveAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.base.PermissionRequestActivity;
import com.xb.member.bean.AccountInfo;
import com.xb.member.bean.ActiveBean;
import com.xb.member.bean.MessageEvent;
import com.xb.member.bean.ServerUrl;
import com.xb.member.bean.ServiceAreaInfo;
import com.xb.member.bean.UpdateBean;
import com.xb.member.bean.WalletInfo;
import com.xb.member.dialog.AdDialog;
import com.xb.member.dialog.AgreeDialog;
import com.xb.member.dialog.CallPhonePop;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.dialog.HomeMorePop;
import com.xb.member.dialog.UpdateDialog;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.MathUtils;
import com.xb.member.utils.QrCodeUtils;
import com.xb.member.view.MyToast;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AMapLocationListener so that each fix requested through mlocationClient comes back in
 * onLocationChanged on this activity.
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {

    //扫码请求码
    private static final int REQUEST_CODE_SCAN_ONE = 0;

    @BindView(R.id.tv_yue)
    TextView tv_yue;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_empty)
    View rl_empty;
    @BindView(R.id.rootview)
    View rootview;

    private HomeMorePop pop;
    private long mExitTime;
    private CallPhonePop callPhonePop;

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    //声明AMapLocation对象
    private AMapLocation mAMapLocation;
    /**
     * Set to the time getServiceArea last succeeded; 0 means no service area has been resolved
     * yet, and onResume uses it to decide when to locate again.
     */
    private long mServiceAreaTime = 0;
    /**
     * The action the user last asked for: 0 scan a QR code, 1 find a bike, 2 find a station. It
     * stays -1 until a button is tapped, so handleLastId acts differently for the launch-time
     * request.
     */
    private int operateType = -1;
    private WalletInfo walletInfo;
    private ActiveAdapter adapter;
    private List<ActiveBean> activeList;
    /**
     * State code of the last order from GET_LAST_ID; handleLastId switches on it.
     */
    private int code;
    /**
     * Id of the last order, passed on to the trip or payment screens.
     */
    private String orderId;
    /**
     * Set only by getServiceArea. getActiveList does nothing while it is empty.
     */
    private String service_area_id;
    private ServiceAreaInfo serviceAreaInfo;
    private AccountInfo accountInfo;
    /**
     * Needed by both the ad dialog and the activity list. Each of them waits until this and its
     * other input are both present.
     */
    private ServerUrl serverUrl;
    /**
     * Home ad returned by getAd, shown by showAdDialog once serverUrl is also known.
     */
    private ActiveBean ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The terms are asked for on each start until the user accepts them once.
        if (!SPUtils.getInstance().getBoolean("agree")) {
            AgreeDialog agreeDialog = new AgreeDialog(this);
            agreeDialog.setConfirmListener(() -> SPUtils.getInstance().put("agree", true));
            agreeDialog.show();
        }

        // The adapter must exist before any response arrives, because getActiveList feeds results
        // into it.
        initView();
        checkVersion();
        // The location fix arrives later through onLocationChanged, so the area-dependent requests
        // start from there and not from here.
        initLocation();
        // Runs alongside the location request; getLastId here fires with operateType still -1.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wallet and account data are refreshed on every return to this screen, but only for a
        // logged-in user.
        if (checkLogin()) {
            getWalletInfo();
            getAccountInfo();
            // Re-locates when the service area was resolved more than 20 minutes ago (1,200,000
            // ms). Because of the non-zero check, no second request is made before the first fix
            // from initLocation has resolved an area.
            if (mServiceAreaTime != 0 && System.currentTimeMillis() - mServiceAreaTime > 1200000) {
                mlocationClient.startLocation();
            }
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(manager);
        adapter = new ActiveAdapter(this);
        recyclerview.setAdapter(adapter);
    }

    //初始化定位
    private void initLocation() {
        //初始化client
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //开始定位
            mlocationClient.startLocation();
        }
    }

    private void initData() {
        getLastId();
        getServerUrl();
    }

    private void checkVersion() {
        // The server decides from the os and current version name whether an update is offered.
        OkGo.<String>get(APIUrl.GET_UPDATE_INFO)
                .params("os", "android")
                .params("version", AppUtils.getAppVersionName())
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.getInt("status") == 0) {
                                UpdateBean update = new Gson().fromJson(json.optString("data"), UpdateBean.class);
                                // A type of 0 means no update dialog; any other type shows
                                // UpdateDialog with the parsed data.
                                if (update.getType() != 0) {
                                    new UpdateDialog(MainActivity.this, update).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getAd() {
        // Reads the area id that getServiceArea stored just before calling this method; the region
        // comes from the last fix.
        String service_area_id = SPUtils.getInstance().getString("service_area_id");
        OkGo.<String>get(APIUrl.GET_HOME_AD)
                .params("region_id", mAMapLocation.getAdCode())
                .params("service_area_id", service_area_id)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.getInt("status") == 0) {
                                // The ad is kept in a field so that showAdDialog can also be
                                // triggered later, from getServerUrl, if the URLs arrive after the
                                // ad.
                                ad = new Gson().fromJson(json.optString("data"), ActiveBean.class);
                                showAdDialog();
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showAdDialog() {
        // Called from both getAd and getServerUrl. Whichever response arrives second actually
        // shows the dialog, since both ad and serverUrl are needed.
        if (ad != null && serverUrl != null) {
            long mTime = SPUtils.getInstance().getLong("ad_time", 0);
            // The show_type 0 rule allows one showing per hour. Example: last shown 30 minutes
            // ago, 1,800,000 < 3,600,000, so the method returns. A single "ad_time" stamp is
            // shared by both rules.
            if (ad.getShow_type() == 0 && System.currentTimeMillis() - mTime < 1000 * 60 * 60) {
                return;
            }
            // The show_type 1 rule allows one showing per 24 hours (86,400,000 ms). Any other
            // show_type is never throttled.
            if (ad.getShow_type() == 1 && System.currentTimeMillis() - mTime < 1000 * 60 * 60 * 24) {
                return;
            }
            long millis = System.currentTimeMillis();
            // The stamp is written before the dialog opens, so the next check measures from this
            // showing.
            SPUtils.getInstance().put("ad_time", millis);
            new AdDialog(this, ad, serverUrl).show();
        }
    }

    private void getServiceArea() {
        // The loading view stays until the response reaches onSucceed; an error path that skips
        // onSucceed does not hide it from here.
        showLoading();
        OkGo.<String>get(APIUrl.GET_SERVICE_AREA)
                .params("region_id", mAMapLocation.getAdCode())
                .params("latitude", mAMapLocation.getLatitude())
                .params("longitude", mAMapLocation.getLongitude())
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        MainActivity.this.hideLoading();
                        // Ends the one-shot location request once the area is known, and the
                        // timestamp starts the 20-minute window that onResume checks.
                        mlocationClient.stopLocation();
                        mServiceAreaTime = System.currentTimeMillis();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.getInt("status") == 0) {
                                service_area_id = json.getJSONObject("data").getString("service_area_id");
                                // Persisted so that getAd and getServiceAreaInfo can read the area
                                // id from preferences, not from the field.
                                SPUtils.getInstance().put("service_area_id", service_area_id);
                                getAd();
                                // May do nothing yet if serverUrl has not arrived; getServerUrl
                                // retries this call when it does.
                                getActiveList();
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getAccountInfo() {
        OkGo.<String>get(APIUrl.GET_ACCOUNT_INFO).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.getInt("status") == 0) {
                        accountInfo = new Gson().fromJson(json.optString("data"), AccountInfo.class);
                        // Cached as JSON under the "user" preferences; getServiceAreaInfo reads
                        // the certification status from this copy, not from the field.
                        SPUtils.getInstance("user").put("accountInfo", new Gson().toJson(accountInfo));
                    } else {
                        MyToast.show(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getWalletInfo() {
        OkGo.<String>get(APIUrl.MEMBER_WALLE_GET).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.getInt("status") == 0) {
                        walletInfo = new Gson().fromJson(json.optString("data"), WalletInfo.class);
                        // Shows the sum of paid and gift balance, formatted by MathUtils. Example:
                        // amount 10 and gift_amount 5 give 15 inside the label.
                        tv_yue.setText("余额（" + MathUtils.getDoubleString(walletInfo.getAmount() + walletInfo.getGift_amount()) + "）");
                    } else {
                        MyToast.show(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getServerUrl() {
        OkGo.<String>get(APIUrl.GET_SERVER_URL).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.getInt("status") == 0) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        serverUrl = new Gson().fromJson(jsonObject.toString(), ServerUrl.class);
                        // Stored as JSON in preferences as well as in the field, so other screens
                        // can read the same URLs.
                        SPUtils.getInstance().put("serverUrl", new Gson().toJson(serverUrl));
                        // These two calls cover the case where location and ad finished first;
                        // each one returns early or does nothing until its other input is present.
                        getActiveList();
                        showAdDialog();
                    } else {
                        MyToast.show(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getActiveList() {
        // Needs both the URLs (for the adapter) and the area id. It is called from getServerUrl
        // and getServiceArea, and only the later of the two gets past this check.
        if (serverUrl == null || TextUtils.isEmpty(service_area_id)) {
            return;
        }
        OkGo.<String>get(APIUrl.ACTIVITY_LIST)
                .params("region_id", mAMapLocation.getAdCode())
                .params("service_area_id", service_area_id)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.getInt("status") == 0) {
                                // The list is parsed with fastjson rather than Gson. The same list
                                // is later passed to ActiveCenterActivity.
                                activeList = com.alibaba.fastjson.JSONObject.parseArray(json.optString("data"), ActiveBean.class);
                                // A null or empty list hides the list and shows the empty view, as
                                // does a non-zero status below.
                                if (activeList == null || activeList.size() <= 0) {
                                    recyclerview.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                    return;
                                }
                                recyclerview.setVisibility(View.VISIBLE);
                                rl_empty.setVisibility(View.GONE);
                                adapter.add(activeList, serverUrl);
                            } else {
                                recyclerview.setVisibility(View.GONE);
                                rl_empty.setVisibility(View.VISIBLE);
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showDepositDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("保证金");
        dialog.setMessage(getResources().getString(R.string.no_deposit));
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                // Leads to the exempt-card screen when the user has no credit or deposit on file
                // (credit type 0).
                startActivitySingleTop(new Intent(MainActivity.this, ExemptCardActivity.class));
            }
        }, "去看看");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {

            }
        }, "取消");
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads URLs, wallet and account; the URL response goes on to reload
        // the activity list and may show the ad.
        super.onRefresh();
        getServerUrl();
        getWalletInfo();
        getAccountInfo();
    }

    @OnClick({R.id.tv_mine, R.id.iv_scan, R.id.tv_find_bike, R.id.tv_more, R.id.tv_station, R.id.rl_wallet, R.id.ll_active_center, R.id.rl_locate_return})
    public void doClick(View view) {
        // Find-bike and station work without login; every other button first sends a logged-out
        // user to LoginActivity.
        if (!checkLogin() && view.getId() != R.id.tv_find_bike && view.getId() != R.id.tv_station) {
            startActivitySingleTop(new Intent(this, LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.tv_mine:
                startActivitySingleTop(new Intent(this, MineActivity.class));
                break;
            case R.id.iv_scan:
                operateType = 0;
                requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
                break;
            case R.id.tv_find_bike:
                operateType = 1;
                // Logged-in users go through the last-order check first. Logged-out users go
                // straight to scan(), which for type 1 or 2 opens FindBikeActivity.
                if (checkLogin()) {
                    if (isLocated) {
                        getLastId();
                    } else {
                        // Without a fix, the permission callback starts locating; the user then
                        // taps again once isLocated is true.
                        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                    }
                } else {
                    scan();
                }
                break;
            case R.id.tv_more:
                showPop();
                break;
            case R.id.tv_station:
                operateType = 2;
                if (checkLogin()) {
                    if (isLocated) {
                        getLastId();
                    } else {
                        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                    }
                } else {
                    scan();
                }
                break;
            case R.id.rl_wallet:
                startActivitySingleTop(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.ll_active_center:
                Intent intent = new Intent(this, ActiveCenterActivity.class);
                // Passes the list last loaded by getActiveList; it is null if no list has been
                // loaded yet.
                intent.putExtra("activeList", (Serializable) activeList);
                startActivitySingleTop(intent);
                break;
            case R.id.rl_locate_return:
                startActivitySingleTop(new Intent(this, LocateReturnActivity.class));
                break;
        }
    }

    public void getLastId() {
        // The loading view is hidden by handleLastId or by the error branch below, whichever path
        // the response takes.
        showLoading();
        OkGo.<String>get(APIUrl.GET_LAST_ID).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.getInt("status") == 0) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        code = jsonObject.getInt("code");
                        orderId = jsonObject.getString("id");
                        // Both code and orderId must be set before handleLastId runs, since it
                        // reads them from fields.
                        handleLastId();
                    } else {
                        MainActivity.this.hideLoading();
                        MyToast.show(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getServiceAreaInfo() {
        // The area id comes from preferences, so it is the one from the last successful
        // getServiceArea.
        String service_area_id = SPUtils.getInstance().getString("service_area_id");
        OkGo.<String>get(APIUrl.SERVICE_AREA_INFO)
                .params("id", service_area_id)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        MainActivity.this.hideLoading();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.getInt("status") == 0) {
                                serviceAreaInfo = new Gson().fromJson(json.optString("data"), ServiceAreaInfo.class);
                                // Depends on getAccountInfo having cached "accountInfo" earlier;
                                // the field of the same name is not used here.
                                String info = SPUtils.getInstance("user").getString("accountInfo");
                                AccountInfo accountInfo = new Gson().fromJson(info, AccountInfo.class);
                                // A user may rent if the area reports a certified order or the
                                // account's certification status is 2. Status 1 shows the "under
                                // review" dialog, and anything else shows the uncertified dialog.
                                if (serviceAreaInfo.getCert_order_count() > 0 || accountInfo.getCert_status() == 2) {
                                    // An area whose deposit amount is 0 and whose deposit flag is
                                    // set goes straight to scanning, without looking at the
                                    // wallet.
                                    if (serviceAreaInfo.getDeposit_amount() == 0 && serviceAreaInfo.isIs_deposit()) {
                                        scan();
                                    } else if (walletInfo == null) {
                                        // The wallet has not been read yet: it is asked for again
                                        // and the user taps once more.
                                        MyToast.show("钱包信息获取失败，请重试");
                                        getWalletInfo();
                                    } else if (walletInfo.getCredit_type() == 0) {
                                        showDepositDialog();
                                    } else if (walletInfo.getCredit_type() == 1000) {
                                        showRefundDialog();
                                    } else {
                                        scan();
                                    }
                                } else if (accountInfo.getCert_status() == 1) {
                                    showCertingDialog();
                                } else {
                                    showUncertDialog();
                                }
                            } else {
                                MyToast.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void scan() {
        // Acts on the last requested operation; with operateType -1 nothing happens.
        switch (operateType) {
            case 0:
                //QRCode为二维码方式
                ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
                break;
            case 1:
                Intent intent = new Intent(this, FindBikeActivity.class);
                // The "tag" extra tells FindBikeActivity whether to show bikes or stations; case 2
                // passes "station".
                intent.putExtra("tag", "bike");
                startActivitySingleTop(intent);
                break;
            case 2:
                Intent intent1 = new Intent(this, FindBikeActivity.class);
                intent1.putExtra("tag", "station");
                startActivitySingleTop(intent1);
                break;
        }
    }

    private void handleLastId() {
        // Codes 0 and 1 let the requested action go on; case 0 first checks the service area's
        // rules through getServiceAreaInfo, which hides the loading view itself.
        switch (code) {
            case 0:
            case 1:
                // At startup operateType is still -1, so codes 0/1 and 3 only hide the loading view
                // here. Only a trip in progress (2), an unpaid order (4) or case 5 acts on launch.
                switch (operateType) {
                    case 0:
                        getServiceAreaInfo();
                        break;
                    case 1:
                    case 2:
                        hideLoading();
                        scan();
                        break;
                    default:
                        hideLoading();
                        break;
                }
                break;
            case 2://行程中
                hideLoading();
                Intent intent = new Intent(this, UsingCarActivity.class);
                intent.putExtra("order_id", orderId);
                // Opened with plain startActivity rather than startActivitySingleTop, whatever the
                // operateType, including the launch-time request.
                startActivity(intent);
                break;
            case 3://订单结算中
                hideLoading();
                // With operateType -1 (the launch-time request) no settling dialog appears.
                switch (operateType) {
                    case 0:
                    case 1:
                    case 2:
                        showOrderingDialog();
                        break;
                }
                break;
            case 4://订单未支付
                hideLoading();
                // Shown for any operateType, so it can also appear right at launch.
                showUnpayDialog();
                break;
            case 5://违章订单，开发中
                hideLoading();
                MyToast.show("违章订单，开发中");
                break;
        }
    }

    private void showRefundDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("保证金");
        dialog.setMessage("保证金退款中，请稍后重试。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        }, "确定");
        dialog.show();
    }

    private void showUncertDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("实名认证");
        dialog.setMessage("身份未认证，请认证后用车。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                startActivitySingleTop(new Intent(MainActivity.this, CertificationActivity.class));
            }
        }, "立即认证");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
            }
        }, "稍后认证");
        dialog.show();
    }

    private void showCertingDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("实名认证");
        dialog.setMessage("认证审核中，请稍后重试。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        }, "确定");
        // Here the cancel button is the one that leads back to certification, labelled for
        // re-certifying.
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
                startActivitySingleTop(new Intent(MainActivity.this, CertificationActivity.class));
            }
        }, "重新认证");
        dialog.show();
    }

    private void showUnpayDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("骑行订单");
        dialog.setMessage("您有一笔订单未支付，请付款后用车。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                // Opens the trip details for the unpaid order; orderId is the one stored by
                // getLastId.
                Intent intent = new Intent(MainActivity.this, MyTraceDetailsActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        }, "立即支付");
        dialog.setCancleListener(new CustomDialog.CancleListener() {
            @Override
            public void onCancleClick() {
            }
        }, "稍后支付");
        dialog.show();
    }

    private void showOrderingDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setTitle("骑行订单");
        dialog.setMessage("订单结算中，请稍后重试。");
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        }, "确定");
        dialog.show();
    }

    public void showPop() {
        // The popup and its call listener are built once and reused on every later tap.
        if (pop == null) {
            pop = new HomeMorePop(this);
            pop.setCallPhoneListener(new HomeMorePop.CallPhoneListener() {
                @Override
                public void onCall() {
                    showCallPhonePop();
                }
            });
        }
        pop.show(tv_more);
    }

    public void showCallPhonePop() {
        if (callPhonePop == null) {
            callPhonePop = new CallPhonePop(this);
        }
        // Anchored on the root view; like the popup above, it is created on first use only.
        callPhonePop.show(rootview);
    }

    private void resolveQrCode(Intent data) {
        // A null result means the scanner returned no parsed code, which shows an error toast and
        // not the unlock screen.
        HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
        if (obj != null) {
            Intent intent = new Intent(this, UnlockActivity.class);
            // The bike id is taken out of the raw QR text by QrCodeUtils, and the last fix's
            // coordinates go along with it.
            intent.putExtra("vid", QrCodeUtils.getBikeId(obj.originalValue));
            intent.putExtra("lat", mAMapLocation.getLatitude());
            intent.putExtra("lon", mAMapLocation.getLongitude());
            startActivitySingleTop(intent);
        } else {
            MyToast.show("二维码信息错误");
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if ("logout".equals(event.getMessage())) {
            // After logout the balance label goes back to zero, without waiting for a wallet
            // request.
            tv_yue.setText("余额（0）");
        }
    }

    public void requestPermission(String[] permissions) {
        requestPermission(new PermissionRequestActivity.CallBack() {
            @Override
            public void hasPermission() {
                // Once permission is granted it either checks the last order right away or first
                // starts locating when no fix has been marked yet.
                if (isLocated) {
                    getLastId();
                } else {
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void lossPermission() {
                // Denial or a trip to settings only clears the loading view; operateType keeps its
                // value.
                MainActivity.this.hideLoading();
            }

            @Override
            public void onSetting() {
                MainActivity.this.hideLoading();
            }
        }, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCAN_ONE:
                // A cancelled scan or one with no data leaves the screen as it is.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    resolveQrCode(data);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //用户按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first Back press always shows the hint. Example: a
            // second press 1500 ms later is within 2000 ms and finishes the activity, while one
            // 2500 ms later shows the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                MyToast.show("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always consumed here, so the base handling never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set once a fix with non-zero latitude arrives; doClick and the permission callback use it to
     * choose between getLastId and starting location.
     */
    private boolean isLocated = false;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        mAMapLocation = aMapLocation;
        if (null != mAMapLocation) {
            // The region code is persisted on every non-null result, before the service-area
            // request goes out.
            SPUtils.getInstance().put("region_id", mAMapLocation.getAdCode());
            // Runs for every non-null result, even one whose latitude is 0 and which therefore
            // leaves isLocated false.
            getServiceArea();
            if (mAMapLocation.getLatitude() != 0) {
                isLocated = true;
            }
        } else {
            Log.e("AmapErr", "定位失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is created only in initLocation, so it can still be null here; stopping it
        // before onDestroy releases the location request.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }
}
