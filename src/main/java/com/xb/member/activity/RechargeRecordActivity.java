/*
 * Lists the user's recharge records ten per page in a RecyclerView with pull-to-refresh and
 * load-more. The page number p and the page count p_total are shared between the listeners and
 * getRechargeRecord: refresh resets p to 1 and clears totalList, load-more advances p only while
 * pages remain. Each successful reply recomputes p_total from total_count, appends the page to
 * totalList and hands that list to the adapter. Reaching the last page disables load-more and
 * shows the end-of-list view, and an empty page or a non-zero status shows the empty view instead.
 */
package com.xb.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xb.member.R;
import com.xb.member.adapter.RechargeRecordAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.RechargeRecord;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rl_empty)
    View rl_empty;

    @BindView(R.id.tv_lastview)
    TextView tv_lastview;

    /**
     * 1-based index of the page last requested, sent as page_index.
     */
    private int p = 1;
    /**
     * Page count derived from the latest reply's total_count; stays 1 until the first reply
     * arrives.
     */
    private int p_total = 1;

    private RechargeRecordAdapter adapter;
    /**
     * Accumulates the records of every page loaded since the last pull-to-refresh.
     */
    private List<RechargeRecord> totalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initView();
        getRechargeRecord();
        initListener();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(manager);
        adapter = new RechargeRecordAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void initListener() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Only request another page while the last known page count allows; otherwise just
                // stop the footer animation so it does not spin forever.
                if (p < p_total) {
                    p++;
                    getRechargeRecord();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restart from page 1 and re-enable load-more, which the last-page branch of
                // getRechargeRecord may have turned off, then drop earlier rows so they are not
                // appended twice.
                p = 1;
                smartRefreshLayout.setEnableLoadMore(true);
                tv_lastview.setVisibility(View.GONE);
                totalList.clear();
                getRechargeRecord();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Re-requests the page currently held in p without resetting it or the accumulated list.
        super.onRefresh();
        getRechargeRecord();
    }

    private void getRechargeRecord() {
        // The full-screen loading view is shown only for the first page; later pages rely on the
        // refresh layout's own footer indicator.
        if (p == 1) {
            showLoading();
        }
        OkGo.<String>post(APIUrl.RECHARGE_RECORD)
                .params("page_index", p)
                .params("page_size", 10)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            // The loading view and both refresh indicators are stopped before
                            // parsing, so a JSONException still leaves none of them running.
                            hideLoading();
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                jsonObject = jsonObject.getJSONObject("data");
                                // Page count rounds up with the fixed page size of 10, e.g.
                                // total_count 25 gives 25/10 = 2.5, ceil 3 pages; total_count 20
                                // gives exactly 2.
                                p_total = (int) Math.ceil((double) jsonObject.getInt("total_count") / 10);
                                // On the last page, further load-more is disabled and the
                                // end-of-list marker is shown.
                                if (p == p_total) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    tv_lastview.setVisibility(View.VISIBLE);
                                }
                                List<RechargeRecord> list = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("data"), RechargeRecord.class);
                                // A null or empty data array switches to the empty view.
                                if (list != null && list.size() > 0) {
                                    recyclerview.setVisibility(View.VISIBLE);
                                    rl_empty.setVisibility(View.GONE);
                                    totalList.addAll(list);
                                    adapter.add(totalList);
                                } else {
                                    recyclerview.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-zero status shows the empty view and the server's msg text
                                // as a toast.
                                recyclerview.setVisibility(View.GONE);
                                rl_empty.setVisibility(View.VISIBLE);
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
