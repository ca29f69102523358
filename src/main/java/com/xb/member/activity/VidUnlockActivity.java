/*
 * Takes a vehicle number typed by the user and opens UnlockActivity with it as the vid extra. The
 * input field gets focus in onCreate, and a Timer task then raises the keyboard half a second
 * later.
 */
package com.xb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xb.member.R;
import com.xb.member.base.BaseActivity;
import com.xb.member.view.MyToast;

import java.util.Timer;
import java.util.TimerTask;

public class VidUnlockActivity extends BaseActivity {

    @BindView(R.id.et_vid)
    EditText et_vid;
    /**
     * One Timer per activity. Once cancelled it cannot schedule again, so it serves only the
     * single keyboard task.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vid_unlock);
        et_vid.requestFocus();

        // Shows the keyboard 500 ms after onCreate, once et_vid holds focus. The task runs on the
        // Timer's own thread, which onDestroy ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_vid.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_vid, 0);
            }
        },500);//延时后执行
    }

    @OnClick(R.id.tv_unlock)
    public void unLock() {
        // Empty input only shows a toast. Text made of spaces passes this check, because
        // TextUtils.isEmpty tests only for null or zero length.
        if (TextUtils.isEmpty(et_vid.getText().toString())) {
            MyToast.show("请输入车辆编号");
            return;
        }
        Intent intent = new Intent(this, UnlockActivity.class);
        // The text is read again here, so the extra carries whatever the field holds at the moment
        // of the click.
        intent.putExtra("vid", et_vid.getText().toString());
        startActivitySingleTop(intent);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
