/*
 * Shows a fixed help list: initData parses the help_json string resource and reads its "questions"
 * array as CommonValue items, then initView shows them in a vertical list with the first question
 * marked selected. initData must run first because initView reads helpList.
 */
package com.xb.member.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xb.member.R;
import com.xb.member.adapter.HelpAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CommonValue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private HelpAdapter adapter;
    private List<CommonValue> helpList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initData();
        initView();
    }

    private void initData(){
        try {
            // The help content is a JSON string resource rather than a network response.
            JSONObject obj = new JSONObject(getResources().getString(R.string.help_json));
            helpList = com.alibaba.fastjson.JSONObject.parseArray(obj.optString("questions"), CommonValue.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        adapter = new HelpAdapter();
        recyclerview.setAdapter(adapter);
        // Marks the first question selected before the list reaches the adapter; this needs at
        // least one parsed question.
        helpList.get(0).setSelect(true);
        adapter.add(helpList);
    }
}
