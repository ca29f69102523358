/*
 * Shows the activity_locate_return layout and adds no fields, requests or listeners beyond
 * BaseActivity.
 */
package com.xb.member.activity;

import android.os.Bundle;

import com.xb.member.R;
import com.xb.member.base.BaseActivity;

public class LocateReturnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_return);
    }
}
