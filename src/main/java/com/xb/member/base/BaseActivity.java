/*
 * Ties shared screen plumbing to the activity lifecycle. onCreate registers the screen with the
 * default EventBus and onDestroy unregisters it. setContentView binds butterknife views right
 * after the layout is set, and onDestroy unbinds them. The only message handled here is onRefresh,
 * which calls an empty hook that subclasses override.
 */
package com.xb.member.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.xb.member.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: binds the butterknife views of the layout, listens on EventBus, and shows
 * one loading dialog that any number of showLoading calls share and the first hideLoading closes.
 */
public class BaseActivity extends PermissionRequestActivity {

    /**
     * Set only once setContentView has run; stays null for a screen that never sets a layout, so
     * onDestroy checks before unbinding.
     */
    private Unbinder unbinder;
    /**
     * Created on the first showLoading and reused afterwards; each call only changes its message.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before subclass onCreate code runs, so events posted from there already reach
        // this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Must come after super.setContentView: the views being bound only exist once the layout
        // is inflated.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Subclasses override this without the annotation and call super first, so every message
     * still reaches here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Equals is called on the literal, so a null message is ignored instead of throwing.
        if ("onRefresh".equals(event.getMessage())) {
            onRefresh();
        }
    }

    public void onRefresh() {
    }

    public void goBack() {
        finish();
    }

    protected void showLoading() {
        showLoading("加载中...");
    }

    protected void showLoading(String msg) {
        // A finishing activity can no longer show a window, so the dialog is not shown then.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        // A second call while the dialog is showing only updates its text.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Safe to call before any showLoading and repeatedly.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void startActivitySingleTop(Intent intent) {
        // If the target screen is already on top, that instance receives the intent instead of a
        // new copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected void finishOthersWithout(Class<? extends Activity> clz) {
        // Closes every other open activity and keeps those of clz.
        ActivityUtils.finishOtherActivities(clz);
    }

    protected boolean checkLogin() {
        // Logged in means a non-empty token string in the user preferences file.
        return !TextUtils.isEmpty(SPUtils.getInstance("user").getString("token"));
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes, so its window does not outlive the
        // screen.
        hideLoading();
        // Paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
