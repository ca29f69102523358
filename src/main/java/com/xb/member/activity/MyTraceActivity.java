/*
 * Lists the member's ride orders in pages of ten, with pull-to-refresh and load-more from a
 * SmartRefreshLayout. Page state lives in p (the current page, starting at 1) and p_total (the
 * page count derived from the server total). Rows accumulate in totalList, which goes to the
 * adapter after each page. Refresh resets p to 1 and clears totalList before fetching again.
 * Orders with an empty end time are dropped before display. After the last page loads, load-more
 * is disabled and an end-of-list view is shown until the next refresh.
 */
package com.xb.member.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.xb.member.adapter.CyclingOrderAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.CyclingOrder;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTraceActivity extends BaseActivity {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_empty)
    View rl_empty;
    @BindView(R.id.tv_lastview) TextView tv_lastview;

    private CyclingOrderAdapter adapter;
    /**
     * Both start at 1, so a load-more before the first response just ends the spinner.
     */
    private int p=1,p_total=1;
    /**
     * Grows by one filtered page per response and is cleared only by the pull-to-refresh listener.
     */
    private List<CyclingOrder> totalList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trace);

        // The adapter must exist before the first response arrives, so initView runs before the
        // request.
        initView();
        getCyclingOrder();
        initListener();
    }

    private void initView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        adapter=new CyclingOrderAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void initListener() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Fetches the next page only while pages remain; otherwise it only stops the
                // spinner. For example, 25 orders give p_total 3, so load-more fetches pages 2 and
                // 3 and then stops.
                if (p < p_total) {
                    p++;
                    getCyclingOrder();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Undoes the last-page state: load-more is re-enabled and the end marker hidden,
                // and the list is rebuilt from page 1.
                p=1;
                smartRefreshLayout.setEnableLoadMore(true);
                tv_lastview.setVisibility(View.GONE);
                totalList.clear();
                getCyclingOrder();
            }
        });
    }

    private void getCyclingOrder() {
        // The full-screen loading indicator appears only for the first page. Later pages rely on
        // the footer spinner.
        if(p==1){
            showLoading();
        }
        OkGo.<String>post(APIUrl.CYCLING_ORDER)
                .params("page_index", p)
                .params("page_size", 10)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        try {
                            // Spinners stop before parsing, so they end for success, server
                            // failure and malformed bodies alike.
                            hideLoading();
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();

                            JSONObject jsonObject = new JSONObject(response.body());
                            //status  0：成功，其他：失败
                            if(jsonObject.getInt("status")==0){
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                int total_count = dataObj.getInt("total_count");
                                // Rounds up to whole pages: 25 gives 2.5, so 3 pages, and exactly
                                // 20 gives 2. A total of 0 gives 0, so the last-page branch is not
                                // taken.
                                p_total=(int)Math.ceil(total_count/10.0);
                                if(p==p_total){
                                    //最后了
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    tv_lastview.setVisibility(View.VISIBLE);
                                }

                                // The page's rows sit in a nested data field and are parsed with
                                // fastjson.
                                List<CyclingOrder> cyclingOrders = com.alibaba.fastjson.JSONObject.parseArray(dataObj.optString("data"), CyclingOrder.class);
                                // The empty check looks at the raw page, so a page whose orders
                                // all lack an end time still shows the list with nothing added.
                                if(cyclingOrders!=null && cyclingOrders.size()>0){
                                    recyclerview.setVisibility(View.VISIBLE);
                                    rl_empty.setVisibility(View.GONE);

                                    //隐藏没有结束的骑行记录
                                    List<CyclingOrder> goodList=new ArrayList<>();
                                    for (CyclingOrder order : cyclingOrders) {
                                        if(!TextUtils.isEmpty(order.getEnd_time())){
                                            goodList.add(order);
                                        }
                                    }

                                    // The whole accumulated list, not just this page, is passed to
                                    // adapter.add each time.
                                    totalList.addAll(goodList);
                                    adapter.add(totalList);

                                }else{
                                    //数据为空
                                    recyclerview.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // A failure status hides the list and shows the empty view even if
                                // earlier pages had loaded.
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
        getCyclingOrder();
    }
}
