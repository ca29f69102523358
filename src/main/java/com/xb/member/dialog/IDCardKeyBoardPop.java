/*
 * A bottom popup hosting an ID-card keyboard laid out as a 3-column grid, with KeyboardAdapter
 * supplying the keys. Callers reach the keys through getAdapter. The down-arrow icon dismisses the
 * popup, and so do outside touches. Unlike the sibling popups, show leaves the activity window's
 * alpha alone, although the dismiss listener still writes 1.0 back to it.
 */
package com.xb.member.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.xb.member.R;
import com.xb.member.adapter.KeyboardAdapter;
import com.xb.member.view.SpaceItemDecoration;

/**
 * 身份证键盘
 */
public class IDCardKeyBoardPop extends PopupWindow implements View.OnClickListener {

    Activity activity;
    View popRootView;
    Window dialogWindow;
    WindowManager.LayoutParams lp;
    RecyclerView recyclerview;
    KeyboardAdapter adapter;


    public IDCardKeyBoardPop(Activity activity) {
        this.activity = activity;
        popRootView = LayoutInflater.from(activity).inflate(R.layout.pop_id_card_keyboard, null);
        setContentView(popRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim_style);

        recyclerview = popRootView.findViewById(R.id.recyclerview);
        // The span count of 3 arranges the keys three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerview.setLayoutManager(layoutManager);
        // Passes the same 3 as the grid's span count, plus a 5 dp gap converted to pixels.
        recyclerview.addItemDecoration(new SpaceItemDecoration(3, ConvertUtils.dp2px(5)));
        adapter = new KeyboardAdapter();
        recyclerview.setAdapter(adapter);

        dialogWindow = activity.getWindow();
        lp = dialogWindow.getAttributes();
        initListener();
    }

    private void initListener() {
        popRootView.findViewById(R.id.iv_down).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                dialogWindow.setAttributes(lp);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_down:
                dismiss();
                break;
        }
    }

    public void show(View rootview) {
        // No dimming happens here, so the activity keeps its current alpha while the keyboard is
        // shown.
        showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the single adapter built in the constructor; it is the same instance for the popup's
     * whole lifetime.
     */
    public KeyboardAdapter getAdapter() {
        return adapter;
    }
}
