/*
 * Lists the user's deposit orders in pages of ten, with pull-to-refresh and load-more handled by a
 * SmartRefreshLayout. onCreate sets up the RecyclerView, requests page 1 and then attaches the
 * listeners. Each response updates p_total from the server's total count, appends the page to
 * totalList and hands the accumulated list to the adapter. The page counter p and totalList are
 * shared between the listeners and the response callback, so they must be reset together when
 * starting over.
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
import com.xb.member.adapter.DepositOrderAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.DepositOrder;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositOrderActivity extends BaseActivity {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_empty)
    View rl_empty;
    @BindView(R.id.tv_lastview)
    TextView tv_lastview;

    private DepositOrderAdapter adapter;
    /**
     * 1-based index of the last page requested.
     */
    private int p = 1;
    /**
     * Page count from the last response; starting at 1 makes load-more do nothing before the first
     * answer arrives.
     */
    private int p_total = 1;
    /**
     * Every order received since the last pull-to-refresh, in page order.
     */
    private List<DepositOrder> totalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_order);

        initView();
        getDepositRecord();
        initListener();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new DepositOrderAdapter();
        recyclerview.setAdapter(adapter);

    }

    private void initListener() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page only while one remains; otherwise it just stops the
                // load-more spinner so it does not hang.
                if (p < p_total) {
                    p++;
                    getDepositRecord();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging: the last page may have disabled load-more and shown the end
                // footer, and old rows must go before page 1 is appended again.
                p = 1;
                smartRefreshLayout.setEnableLoadMore(true);
                tv_lastview.setVisibility(View.GONE);
                totalList.clear();
                getDepositRecord();
            }
        });
    }

    private void getDepositRecord() {
        // The full-screen loader is for first pages only; later pages rely on the load-more
        // spinner.
        if (p == 1) {
            showLoading();
        }
        // The page size of 10 here must match the 10.0 divisor used to compute p_total.
        OkGo.<String>post(APIUrl.DESIPOT_RECORD).params("page_index", p).params("page_size", 10).isMultipart(true).execute(new MyStringCallback() {
            @Override
            public void onSucceed(Response<String> response) {
                try {
                    // Spinners are stopped before parsing, so they end even if the body is not
                    // valid JSON.
                    hideLoading();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("status") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Rounds the page count up, e.g. total_count 23 gives 23 / 10.0 = 2.3, so
                        // 3 pages. A total of 0 gives 0 pages; then p never equals p_total, so
                        // load-more stays enabled while onLoadMore just finishes.
                        p_total = (int) Math.ceil(data.getInt("total_count") / 10.0);
                        // Reaching the last page turns off load-more and shows the end-of-list
                        // footer.
                        if (p == p_total) {
                            smartRefreshLayout.setEnableLoadMore(false);
                            tv_lastview.setVisibility(View.VISIBLE);
                        }
                        List<DepositOrder> list = com.alibaba.fastjson.JSONObject.parseArray(data.optString("data"), DepositOrder.class);
                        if (list != null && list.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                            totalList.addAll(list);
                            // Passes the whole accumulated list, not just this page.
                            adapter.add(totalList);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-zero status shows the empty state and the server's msg.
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

    @Override
    public void onRefresh() {
        super.onRefresh();
        getDepositRecord();
    }
}
