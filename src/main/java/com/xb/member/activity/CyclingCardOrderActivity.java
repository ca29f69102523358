/*
 * Lists the user's cycling-card orders page by page, with pull-to-refresh and load-more. p is the
 * page number sent to the server, and p_total is the page count worked out from each reply.
 * Load-more increments p while pages remain, and refresh resets p to 1, clears totalList and
 * fetches again. Each page is appended to totalList and the whole accumulated list is handed to
 * the adapter. Reaching the last page disables load-more and shows tv_lastview.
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
import com.xb.member.adapter.CyclingCardOrderAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CyclingCardOrder;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CyclingCardOrderActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_empty)
    View rl_empty;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_lastview)
    TextView tv_lastview;

    private CyclingCardOrderAdapter adapter;

    /**
     * p is sent as page_index and starts at 1. p_total is recomputed after every successful reply,
     * and starting it at 1 means load-more does nothing before the first reply.
     */
    private int p = 1, p_total = 1;
    /**
     * Holds every page loaded since the last refresh, in load order.
     */
    private List<CyclingCardOrder> totalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_card_order);
        initView();
        getCyclingCardOrder();
        initListener();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        adapter = new CyclingCardOrderAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void initListener() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // p only advances while it is below p_total. Otherwise the footer is just stopped,
                // without a request.
                if (p < p_total) {
                    p++;
                    getCyclingCardOrder();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh undoes the last-page state as well as the paging: load-more is
                // re-enabled, the end marker is hidden and the accumulated list is emptied before
                // page 1 is requested.
                p = 1;

                smartRefreshLayout.setEnableLoadMore(true);
                tv_lastview.setVisibility(View.GONE);
                totalList.clear();
                getCyclingCardOrder();

            }
        });
    }

    private void getCyclingCardOrder() {
        // The loading dialog appears only for the first page, because later pages already show the
        // load-more footer.
        if (p == 1) {
            showLoading();
        }
        OkGo.<String>post(APIUrl.CYCLING_CARD_ORDER)
                .isMultipart(true)
                .params("page_index", p)
                .params("page_size", 10)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            hideLoading();
                            // Both the refresh and the load-more indicators are finished, so
                            // whichever gesture started the request stops, whatever the outcome.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("status") == 0) {
                                JSONObject object1 = object.getJSONObject("data");

                                // The page count assumes the fixed page size of 10. For example, a
                                // total_count of 25 gives ceil(2.5) = 3 pages, and a total_count
                                // of 30 gives exactly 3.
                                p_total = (int) Math.ceil(object1.getInt("total_count") / (double) 10);
                                // On the last page the footer is disabled and the end marker
                                // shown, before the rows are added.
                                if (p == p_total) {
                                    //最后一页：关闭加载更多，显示已无更多数据
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    tv_lastview.setVisibility(View.VISIBLE);
                                }
                                List<CyclingCardOrder> list = com.alibaba.fastjson.JSONObject.parseArray(object1.optString("data"), CyclingCardOrder.class);
                                if (list != null && list.size() > 0) {
                                    recyclerview.setVisibility(View.VISIBLE);
                                    rl_empty.setVisibility(View.GONE);
                                    totalList.addAll(list);
                                    // The adapter receives the whole accumulated list, not only
                                    // the page just loaded.
                                    adapter.add(totalList);

                                } else {
                                    recyclerview.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                    return;
                                }

                            } else {

                                // A non-zero status hides the list and shows the empty view
                                // together with the server's message.
                                recyclerview.setVisibility(View.GONE);
                                rl_empty.setVisibility(View.VISIBLE);
                                MyToast.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Requests page p again, using its current value.
        getCyclingCardOrder();
    }
}
