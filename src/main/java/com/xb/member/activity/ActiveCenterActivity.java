package com.xb.member.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.xb.member.R;
import com.xb.member.adapter.ActiveAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.ActiveBean;
import com.xb.member.bean.ServerUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心: the activities the home screen loaded, passed in the "activeList" extra. The images
 * need the file server that the home screen stored under "serverUrl".
 */
public class ActiveCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_center);
        List<ActiveBean> activeList = (List<ActiveBean>) getIntent().getSerializableExtra("activeList");
        // The home list may not have loaded yet when the entry is tapped.
        if (activeList == null) {
            activeList = new ArrayList<>();
        }
        ServerUrl serverUrl = new Gson().fromJson(SPUtils.getInstance().getString("serverUrl"), ServerUrl.class);
        ActiveAdapter adapter = new ActiveAdapter(this);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        adapter.add(activeList, serverUrl);
    }
}
