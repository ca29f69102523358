/*
 * Shows the user's exempt-card orders as a paged vertical list with pull-to-refresh and load-more.
 * onCreate sets up the list and adapter, requests page 1, then attaches the listeners. Each
 * request posts page_index p with a page size of 10. The success callback recomputes p_total from
 * total_count, appends the page to totalList and hands the whole list to the adapter. The
 * listeners and the callback share p, p_total and totalList: load-more advances p only while it is
 * below p_total, and pull-to-refresh resets p to 1 and clears totalList.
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
import com.xb.member.adapter.ExemptCardOrderAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.ExemptCardOrder;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免押订单
 */
public class ExemptCardOrderActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_empty)
    View rl_empty;
    @BindView(R.id.tv_lastview)
    TextView tv_lastview;
    private ExemptCardOrderAdapter adapter;
    /**
     * One-based index of the page most recently requested; each request reads it and the success
     * callback compares it with p_total.
     */
    private int p=1;
    /**
     * Page count from the latest response; it starts at 1, so a load-more before any response
     * finds p<p_total false and only closes the spinner.
     */
    private int p_total =1;
    /**
     * Holds every order loaded since the last pull-to-refresh, which is the only place it is
     * cleared.
     */
    private List<ExemptCardOrder> totalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_card_order);
        initView();
        // The request goes out after initView so the adapter and views exist when the callback
        // fires.
        getExemptCardOrder();
        initListener();
    }

    private void initView(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        adapter = new ExemptCardOrderAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void initListener(){
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if(p<p_total){
                    p++;
                    getExemptCardOrder();
                }else{
                    // Already on the last known page, so the spinner is closed without a request.
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                p=1;
                // Reaching the last page disables load-more and shows the footer, so a refresh
                // undoes both before starting again from page 1.
                smartRefreshLayout.setEnableLoadMore(true);
                tv_lastview.setVisibility(View.GONE);
                totalList.clear();
                getExemptCardOrder();
            }
        });
    }

    private void getExemptCardOrder(){
        // The full-screen loader is used only for the first page; later pages rely on the
        // load-more spinner.
        if(p==1){
            showLoading();
        }
        OkGo.<String>post(APIUrl.EXEMPT_CARD_ORDER)
                .params("page_index",p)
                .params("page_size",10)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            // All indicators are stopped before the body is parsed, so they close
                            // even when the status is an error or the body is not valid JSON.
                            hideLoading();
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            JSONObject object = new JSONObject(response.body());
                            if(object.getInt("status")==0){
                                JSONObject dataObj = object.getJSONObject("data");
                                // Held as a double so the division below is floating point; with
                                // int division 23/10 would give 2 and lose the last partial page.
                                double totalCount = dataObj.getInt("total_count");
                                // Example: total_count 23 gives 23/10 = 2.3, ceil 3 pages;
                                // total_count 0 gives 0 pages.
                                p_total = (int) Math.ceil(totalCount/10);
                                // On the last page load-more is switched off and the end-of-list
                                // footer appears; with 3 pages this happens when p is 3.
                                if(p==p_total){
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    tv_lastview.setVisibility(View.VISIBLE);
                                }
                                // The order rows sit in a nested "data" array inside the outer
                                // "data" object and are parsed with fastjson into ExemptCardOrder
                                // items.
                                List<ExemptCardOrder> orders = com.alibaba.fastjson.JSONObject.parseArray(dataObj.optString("data"),ExemptCardOrder.class);
                                if(orders!=null&&orders.size()>0){
                                    recyclerview.setVisibility(View.VISIBLE);
                                    rl_empty.setVisibility(View.GONE);
                                    totalList.addAll(orders);
                                    // The adapter receives the full accumulated list, not just the
                                    // page that arrived.
                                    adapter.add(totalList);
                                }else{
                                    recyclerview.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                }
                            }else {
                                recyclerview.setVisibility(View.GONE);
                                rl_empty.setVisibility(View.VISIBLE);
                                // A non-zero status shows the server's msg text alongside the
                                // empty view.
                                MyToast.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Re-requests page p as it stands; unlike the pull-to-refresh listener, this path leaves p and
     * totalList unchanged.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getExemptCardOrder();
    }
}
