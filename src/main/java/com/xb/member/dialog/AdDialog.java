/*
 * Shows a promotional image in a dialog and routes a tap on it. onCreate inflates the layout and
 * runs initView, which finds the image views and starts a Glide load of the ad image, then
 * initEvent, which wires the close button and the image tap. A tap dismisses the dialog and opens
 * either a web page for the ad's H5 link or one of four native screens chosen by its android_url
 * key.
 */
package com.xb.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xb.member.R;
import com.xb.member.activity.CommonWebviewActivity;
import com.xb.member.activity.CyclingCardActivity;
import com.xb.member.activity.ExemptCardActivity;
import com.xb.member.activity.InviteActivity;
import com.xb.member.activity.RechargeActivity;
import com.xb.member.bean.ActiveBean;
import com.xb.member.bean.ServerUrl;
import com.xb.member.utils.DpUtils;

public class AdDialog extends Dialog {
    private ImageView iv_ad;
    private ImageView iv_close;
    private Context context;
    private ActiveBean ad;
    private ServerUrl serverUrl;

    /**
     * ad and serverUrl are read only later, in initView and the click handler, so both must be
     * non-null by the time the dialog is shown.
     */
    public AdDialog(@NonNull Context context,ActiveBean ad,ServerUrl serverUrl) {
        super(context);
        this.context=context;
        this.ad=ad;
        this.serverUrl=serverUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        // initView must run first, because initEvent sets listeners on the views that initView
        // looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        iv_close.setOnClickListener(view -> dismiss());

        iv_ad.setOnClickListener(view -> {
            // Dismissing first closes the dialog whatever branch follows, including a key that
            // opens nothing.
            dismiss();
            // A non-empty H5 link takes priority; android_url is consulted only when the link is
            // null or empty.
            if(!TextUtils.isEmpty(ad.getH5_url())){
                Intent intent = new Intent(context, CommonWebviewActivity.class);
                intent.putExtra("title",ad.getName());
                intent.putExtra("url",ad.getH5_url());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }else{
                //跳转页面
                String android_url = ad.getAndroid_url();
                // A null or unknown android_url opens nothing.
                switch (android_url == null ? "" : android_url){
                    case "deposit":   //免押卡
                        context.startActivity(new Intent(context,ExemptCardActivity.class));
                        break;
                    case "cyclingcard":
                        context.startActivity(new Intent(context,CyclingCardActivity.class));
                        break;
                    case "recharge":
                        context.startActivity(new Intent(context, RechargeActivity.class));
                        break;
                    case "invite":
                        context.startActivity(new Intent(context, InviteActivity.class));
                        break;
                }
            }
        });
    }

    private void initView() {
        iv_ad=findViewById(R.id.iv_ad);
        iv_close=findViewById(R.id.iv_close);
        // The image is fetched by id: with base A, get path B and image_url 42 the request is
        // AB?id=42, so base and path must already carry any separator between them.
        String url=serverUrl.getUrl()+serverUrl.getGet_path()+"?id="+ad.getImage_url();
        // The corner radius of 10 goes through DpUtils.dip2px so the curve keeps its size across
        // screen densities.
        Glide.with(context).
                load(url).
                transform(new RoundedCorners(DpUtils.dip2px(context,10))).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                         // Returning false lets Glide carry on with its normal failure handling;
                         // the close button's visibility is left untouched.
                         return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // This code reveals the close button only after a successful load.
                        iv_close.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(iv_ad);
    }
}
