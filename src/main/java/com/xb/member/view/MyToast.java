/*
 * Shows toasts through blankj's application context, so callers need no Activity; the one-argument
 * form shows a short toast.
 */
package com.xb.member.view;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

//全局提示，使用应用 Context
public class MyToast {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    //duration：Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
    public static void show(String msg, int duration) {
        Toast.makeText(Utils.getApp(), msg, duration).show();
    }
}
