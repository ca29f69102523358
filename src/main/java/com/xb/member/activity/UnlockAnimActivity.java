/*
 * Unlocks the vehicle for one order, using the server first and Bluetooth as a fallback. unLock
 * posts order_id. A returned command id leads to getVehCmd and handleCmdStatus, which poll until
 * the command ends. Server status 2 leads to initBlueTooth, then getVehecu, then connectXiaoan or
 * connectTbt, chosen by the vehicle's protocol_type. A server-side success goes straight to
 * toUsingCar, while a Bluetooth unlock is first reported through blueToothUnlockSuccess.
 * Connection and command failures end in showConnectFailDialog, which finishes the screen.
 * onDestroy releases the Bluetooth state held in the fields.
 */
package com.xb.member.activity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tbit.tbitblesdk.Bike.TbitBle;
import com.tbit.tbitblesdk.protocol.callback.ResultCallback;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CarInfo;
import com.xb.member.bluetooth.ClientManager;
import com.xb.member.dialog.CustomDialog;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.StringUtils;
import com.xb.member.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlockAnimActivity extends BaseActivity {

    @BindView(R.id.iv_anim_1)
    ImageView iv_anim_1;
    @BindView(R.id.iv_anim_2)
    ImageView iv_anim_2;
    @BindView(R.id.tv_vid)
    TextView tv_vid;

    /**
     * vid and order_id come from the starting intent. cmdId is set only when unLock's response has
     * status 0, and it is the id that getVehCmd polls.
     */
    private String vid, cmdId, order_id;
    /**
     * Vehicle record from getVehecu. connectXiaoan and connectTbt read its sn and blue_token, so
     * they may run only after that response has arrived.
     */
    private CarInfo carInfo;
    /**
     * The scan match is kept so that onDestroy can disconnect from its address.
     */
    private SearchResult mResult;
    /**
     * Number of re-polls made so far; handleCmdStatus compares it against 5.
     */
    private int requestCmdStatusCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_anim);

        // Both extras are read before unLock, which sends order_id at once; vid is only sent
        // later, by getVehecu.
        vid = getIntent().getStringExtra("vid");
        tv_vid.setText("车辆编号：" + vid);
        order_id = getIntent().getStringExtra("order_id");
        unLock();
    }

    //开锁指令
    public void unLock() {
        // The server's status picks the path. Status 0 carries a command id in data, status 2
        // switches to Bluetooth, and any other status shows the server's msg and leaves the screen
        // waiting. JSON errors are only printed.
        OkGo.<String>post(APIUrl.OPEN_LOCK)
                .params("order_id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {
                                cmdId = object.getString("data");
                                getVehCmd();
                            } else if (object.getInt("status") == 2) {
                                initBlueTooth();
                            } else {
                                MyToast.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getVehCmd() {
        // One status query for cmdId. A status 0 answer hands data.status to handleCmdStatus,
        // which may schedule this call again; a non-zero answer shows msg and polling stops.
        OkGo.<String>get(APIUrl.GET_VEH_CMD)
                .params("id", cmdId)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {
                                JSONObject dataObject = object.getJSONObject("data");
                                int dataStatus = dataObject.getInt("status");
                                handleCmdStatus(dataStatus);
                            } else {
                                MyToast.show(object.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //处理指令状态
    private void handleCmdStatus(int cmdStatus) {
        // Once the user has left this screen, polling stops here. Status 3 moves on to the trip
        // screen, and 4 or 5 end with the failure dialog. Any other value polls again after 500 ms.
        if (isFinishing()) {
            return;
        }
        if (cmdStatus == 3) {
            toUsingCar();
        } else if (cmdStatus == 4 || cmdStatus == 5) {
            showConnectFailDialog("请求超时或失败");
        } else {
            // Trace: the count goes 0→1 up to 5→6 over six re-polls spaced 500 ms apart. The
            // seventh non-final status, seen with the count at 6, shows the failure dialog
            // instead.
            if (requestCmdStatusCount <= 5) {
                requestCmdStatusCount++;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getVehCmd();
                    }
                }, 500);
            } else {
                showConnectFailDialog("请求超时或失败");
            }
        }
    }

    private void initBlueTooth() {
        // If the adapter is already on, the vehicle data is fetched at once. Otherwise a listener
        // waits for the adapter to turn on while a dialog asks the user.
        if (ClientManager.getClient().isBluetoothOpened()) {
            getVehecu();
        } else {
            // Stored in the field so that onDestroy can unregister it. It reacts only when
            // Bluetooth turns on; turning it off does nothing here.
            mBluetoothStateListener = new BluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    if (openOrClosed) {
                        getVehecu();
                    }
                }
            };
            ClientManager.getClient().registerBluetoothStateListener(mBluetoothStateListener);

            CustomDialog dialog = new CustomDialog(this, false);
            dialog.setTitle("蓝牙");
            dialog.setMessage("网络设备连接失败，是否启用蓝牙连接？");
            dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    // Confirming only asks for Bluetooth to be turned on. getVehecu runs later,
                    // from the listener, once the state change arrives. Cancelling leaves the
                    // screen.
                    ClientManager.getClient().openBluetooth();
                }
            }, "确定");
            dialog.setCancleListener(new CustomDialog.CancleListener() {
                @Override
                public void onCancleClick() {
                    finish();
                }
            }, "取消");
            dialog.show();
        }
    }

    private BluetoothStateListener mBluetoothStateListener;

    //获取车辆ecu
    private void getVehecu() {
        // Fetches the vehicle record for vid and order_id into carInfo. protocol_type 1 uses the
        // scan-and-write path, 3 uses the Tbit SDK, and any other value starts no connection.
        OkGo.<String>post(APIUrl.GET_VEHECU)
                .params("vid", vid)
                .params("order_id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {
                                JSONObject dataObject = object.getJSONObject("data");
                                carInfo = new Gson().fromJson(dataObject.toString(), CarInfo.class);
                                if (carInfo.getProtocol_type() == 1) {
                                    connectXiaoan();
                                } else if (carInfo.getProtocol_type() == 3) {
                                    connectTbt();
                                }
                            } else {
                                MyToast.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void connectTbt() {
        // Connects by the vehicle's sn with a token built from blue_token. A nonzero connect or
        // unlock result shows the failure dialog.
        TbitBle.connect(carInfo.getSn(), StringUtils.getTbtToken(carInfo.getBlue_token()), new ResultCallback() {
            @Override
            public void onResult(int resultCode) {
                if (resultCode == 0) {
                    TbitBle.unlock(new ResultCallback() {
                        @Override
                        public void onResult(int resultCode) {
                            if (resultCode == 0) {
                                blueToothUnlockSuccess();
                            } else {
                                showConnectFailDialog("设备连接失败");
                            }
                        }
                    });
                } else {
                    showConnectFailDialog("设备连接失败");
                }
            }
        }, null);
    }

    //小安连接
    private void connectXiaoan() {
        SearchResponse searchResponse = new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult searchResult) {
                // Scan results are matched by advertised name, which must equal carInfo's sn
                // exactly. The first match stops the scan and connects with up to 3 connect
                // retries of 20 s each and 3 service-discovery retries of 10 s each.
                if (carInfo.getSn().equals(searchResult.getName())) {
                    mResult = searchResult;
                    ClientManager.getClient().stopSearch();
                    BleConnectOptions options = new BleConnectOptions.Builder()
                            .setConnectRetry(3)
                            .setConnectTimeout(20000)
                            .setServiceDiscoverRetry(3)
                            .setServiceDiscoverTimeout(10000)
                            .build();
                    ClientManager.getClient().connect(searchResult.getAddress(), options, new BleConnectResponse() {
                        @Override
                        public void onResponse(int code, BleGattProfile data) {
                            if (code == 0) {
                                //连接成功后，写入开锁指令
                                for (BleGattService service : data.getServices()) {
                                    // After a successful connect, the profile is searched for the
                                    // service with this fixed UUID. Within it, only
                                    // characteristics whose property value equals
                                    // PROPERTY_WRITE_NO_RESPONSE exactly receive the command; a
                                    // characteristic that combines that flag with others does not
                                    // match.
                                    if ("0783b03e-8535-b5a0-7140-a304d2495cb7".equals(service.getUUID().toString())) {
                                        for (BleGattCharacter character : service.getCharacters()) {
                                            if (character.getProperty() == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
                                                // The write's own result decides the outcome: code 0
                                                // reports the unlock to the server, and any other
                                                // code shows the failure dialog.
                                                ClientManager.getClient().write(searchResult.getAddress(), service.getUUID(), character.getUuid(), StringUtils.getHexCommand("0x2C", "0A0A0505"), new BleWriteResponse() {
                                                    @Override
                                                    public void onResponse(int code) {
                                                        if (code == 0) {
                                                            blueToothUnlockSuccess();
                                                        } else {
                                                            showConnectFailDialog("设备连接失败");
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    }
                                }
                            } else {
                                showConnectFailDialog("设备连接失败");
                            }
                        }
                    });
                }
            }

            @Override
            public void onSearchStopped() {
                // The search ran its full time without finding the vehicle.
                showConnectFailDialog("设备连接失败");
            }

            @Override
            public void onSearchCanceled() {
            }
        };

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, 2)   // 先扫BLE设备2次，每次5s
                .build();

        ClientManager.getClient().search(request, searchResponse);
    }

    /**
     * Shared exit for connection and command failures. Its single button finishes this screen and
     * returns the user to the previous one.
     */
    public void showConnectFailDialog(String msg) {
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setConfirmListener(new CustomDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }
        }, "返回上一页");
        dialog.show();
    }

    //解锁成功后通知后台
    public void blueToothUnlockSuccess() {
        // Tells the server that the Bluetooth unlock worked, sending order_id under the name id.
        // Only status 0 together with data true moves on; any other answer shows msg and keeps the
        // screen open.
        OkGo.<String>post(APIUrl.OPEN_LOCK_SUCCESS)
                .params("id", order_id)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {
                                if (object.getBoolean("data")) {
                                    toUsingCar();
                                } else {
                                    MyToast.show(object.getString("msg"));
                                }
                            } else {
                                MyToast.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //跳转行程
    public void toUsingCar() {
        // The trip screen receives order_id plus a from marker naming this activity.
        Intent intent = new Intent(UnlockAnimActivity.this, UsingCarActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("from", "UnlockAnimActivity");
        startActivity(intent);
        // The new screen is started first, and then the four listed unlock-flow activities are
        // finished by class, this one included, so going back does not return into the unlock
        // flow.
        ActivityUtils.finishActivity(FindBikeActivity.class);
        ActivityUtils.finishActivity(VidUnlockActivity.class);
        ActivityUtils.finishActivity(UnlockActivity.class);
        ActivityUtils.finishActivity(UnlockAnimActivity.class);

    }

    @Override
    protected void onDestroy() {
        // Both Bluetooth paths are torn down whichever one ran, a scan still running included.
        // mResult is set only after a scan match.
        TbitBle.disConnect();
        ClientManager.getClient().stopSearch();
        if (mResult != null) {
            ClientManager.getClient().disconnect(mResult.getAddress());
        }
        ClientManager.getClient().unregisterBluetoothStateListener(mBluetoothStateListener);
        super.onDestroy();
    }
}
