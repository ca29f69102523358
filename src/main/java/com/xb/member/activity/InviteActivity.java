/*
 * Invitation screen: it shows how many users were invited and the coupon amount earned, opens a
 * rules dialog, and shares an invite link into a WeChat chat. onCreate restores the saved
 * AccountInfo from the "user" preferences as JSON, and share builds the link from that account's
 * id. Clicks from tv_invite and tv_rull both reach doClick, and a refresh from BaseActivity
 * fetches the counts again.
 */
package com.xb.member.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.AccountInfo;
import com.xb.member.dialog.RullDialog;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.utils.MathUtils;
import com.xb.member.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_amount)
    TextView tv_amount;

    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Dark status-bar icons; the 0.2 alpha darkens the bar instead on devices that cannot show
        // dark icons.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        String userS = SPUtils.getInstance("user").getString("accountInfo");
        // With no saved accountInfo string, accountInfo stays null.
        if(!TextUtils.isEmpty(userS)){
            accountInfo= new Gson().fromJson(userS,AccountInfo.class);
        }
        getInviteInfo();
    }

    private void getInviteInfo(){
        OkGo.<String>get(APIUrl.INVITE_INFO)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if(object.getInt("status")==0){
                                // The int is turned into a String because setText(int) would treat
                                // the number as a resource id.
                                tv_count.setText(object.getJSONObject("data").getInt("invite_user_count")+"");
                                tv_amount.setText(MathUtils.getDoubleString(object.getJSONObject("data").getDouble("invite_coupon_amount")));
                            }else{
                                MyToast.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.tv_invite,R.id.tv_rull})
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                share();
                break;
            case R.id.tv_rull:
                RullDialog dialog = new RullDialog(this);
                dialog.show();
                // The rules text comes from a string resource, and the title is fixed.
                dialog.setRull(getResources().getString(R.string.invite_rule));
                dialog.setTitle("活动规则");
                break;
        }
    }

    public void share(){
        IWXAPI api = WXAPIFactory.createWXAPI(this,null);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is the INVITE base address followed by the current account's id.
        webpage.webpageUrl = APIUrl.INVITE+accountInfo.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邀请好友";
        msg.description = "送你骑行大礼包，不要钱，免费骑！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.appicon_square);
        msg.setThumbImage(thumb);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds makes each share's transaction tag distinct.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the page to a chat instead of a moments post.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    private String buildTransaction(final String type) {
        // A null type yields only the timestamp; otherwise the type is the prefix, e.g. "webpage"
        // followed by the millisecond count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onRefresh() {
        // Refreshes the counts only; the account info loaded in onCreate is not read again.
        super.onRefresh();
        getInviteInfo();
    }
}
