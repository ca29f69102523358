/*
 * Lists the user's coupons in an expandable list, grouped by coupon config id, with two tabs for
 * coupon statuses 1 and 4. getCoupon posts the current page and status, and its reply groups that
 * page's coupons and hands the accumulated groups to the adapter. The load-more listener advances
 * the page, and a tab click resets the page, list and load-more state before fetching again.
 * couponStatus, p, p_total and couponList are shared by the request, its reply and the listeners,
 * and replies for a status no longer selected are dropped.
 */
package com.xb.member.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xb.member.R;
import com.xb.member.adapter.SimpleExpandableListViewAdapter;
import com.xb.member.base.BaseActivity;
import com.xb.member.bean.Coupon;
import com.xb.member.net.APIUrl;
import com.xb.member.net.MyStringCallback;
import com.xb.member.view.MyToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity {
    @BindView(R.id.listview)
    ExpandableListView listview;
    @BindView(R.id.rl_empty)
    View rl_empty;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_lastview)
    TextView tv_lastview;
    @BindView(R.id.tv_unuse)
    TextView tv_unuse;
    @BindView(R.id.tv_useless)
    TextView tv_useless;
    private SimpleExpandableListViewAdapter adapter;
    /**
     * Current page, counted from 1 and sent as page_index; reset to 1 on each tab switch.
     */
    private int p = 1;
    /**
     * Page count from the last reply; it starts at 1 so load-more sends nothing before the first
     * reply.
     */
    private int p_total = 1;
    /**
     * Status sent to the server: 1 for the tv_unuse tab and 4 for the tv_useless tab, starting on
     * 1.
     */
    private int couponStatus = 1;
    /**
     * Groups from every page loaded for the current tab; cleared on a tab switch.
     */
    private List<Coupon> couponList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
        getCoupon();
        initListener();
    }

    private void initView() {
        adapter = new SimpleExpandableListViewAdapter(this);
        listview.setAdapter(adapter);
        // Pull-to-refresh is off, so this layout is used only for paging by load-more.
        smartRefreshLayout.setEnableRefresh(false);
    }

    private void getCoupon() {
        // The loading dialog shows only for a first page; later pages rely on the load-more
        // indicator.
        if (p == 1) {
            showLoading();
        }
        // Status captured when the request is made, compared with the selected status when the
        // reply arrives.
        final int status = couponStatus;
        OkGo.<String>post(APIUrl.COUPON_LIST)
                .params("page_index", p)
                .params("page_size", 20)
                .params("status", couponStatus)
                .isMultipart(true)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        if (status != couponStatus) {
                            return; // a reply for the tab that was left
                        }
                        try {
                            hideLoading();
                            smartRefreshLayout.finishLoadMore();
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("status") == 0) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                int totalCount = dataObj.getInt("total_count");
                                // Page size is 20 both here and in the request, so total_count 45
                                // gives ceil(2.25) = 3 pages. Changing one of the two values
                                // requires the same change to the other.
                                p_total = (int) Math.ceil(Double.valueOf(totalCount) / 20);
                                // On the last page load-more is disabled and the end marker is
                                // shown; a tab click turns both back.
                                if (p == p_total) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    tv_lastview.setVisibility(View.VISIBLE);
                                }
                                // The inner data array is parsed with fastjson rather than
                                // org.json, and a null result is treated like an empty one.
                                List<Coupon.CouponBean> list = com.alibaba.fastjson.JSONObject.parseArray(dataObj.optString("data"), Coupon.CouponBean.class);
                                if (list != null && list.size() > 0) {
                                    listview.setVisibility(View.VISIBLE);
                                    rl_empty.setVisibility(View.GONE);
                                    // group coupons by their coupon config id, keeping arrival order
                                    LinkedHashMap<String, List<Coupon.CouponBean>> groupMap = new LinkedHashMap<>();
                                    for (Coupon.CouponBean ct : list) {
                                        if (!groupMap.containsKey(ct.getCoupon_config_id())) {
                                            List<Coupon.CouponBean> group = new ArrayList<>();
                                            group.add(ct);
                                            groupMap.put(ct.getCoupon_config_id(), group);
                                        } else {
                                            groupMap.get(ct.getCoupon_config_id()).add(ct);
                                        }
                                    }
                                    // Each group is named after its first coupon and appended to
                                    // couponList, so groups from earlier pages stay ahead. The
                                    // same config id arriving on two pages yields two separate
                                    // groups.
                                    for (String s : groupMap.keySet()) {
                                        Coupon coupon = new Coupon();
                                        coupon.setName(groupMap.get(s).get(0).getName());
                                        coupon.setCouponBeanList(groupMap.get(s));
                                        couponList.add(coupon);
                                    }
                                    // The adapter is given the whole accumulated list together
                                    // with the status, not only the new groups.
                                    adapter.add(couponList, couponStatus);
                                    // Only a first page expands the first group, so loading more
                                    // pages leaves the user's expansion as it was.
                                    if (p == 1) {
                                        listview.expandGroup(0);
                                    }
                                } else {
                                    listview.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A failed later page keeps the groups already shown, while a
                                // failed first page shows the empty view.
                                if (p == 1) {
                                    listview.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                }
                                MyToast.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initListener() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Once p has reached p_total, load-more only stops its spinner and sends no
                // request.
                if (p < p_total) {
                    p++;
                    getCoupon();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        // Expanding a group collapses every other group, so at most one stays open.
        listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        listview.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * Both tabs follow the same steps: highlight the clicked tab and grey the other, reset the
     * page to 1, set the status, re-enable load-more, hide the end marker, clear the collected
     * groups and fetch again.
     */
    @OnClick({R.id.tv_unuse, R.id.tv_useless})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unuse:
                tv_unuse.setBackgroundResource(R.drawable.blue_r25);
                tv_unuse.setTextColor(Color.WHITE);
                tv_useless.setBackground(null);
                tv_useless.setTextColor(getResources().getColor(R.color.text_gray));
                p = 1;
                couponStatus = 1;
                smartRefreshLayout.setEnableLoadMore(true);
                tv_lastview.setVisibility(View.GONE);
                couponList.clear();
                getCoupon();
                break;
            case R.id.tv_useless:
                tv_useless.setBackgroundResource(R.drawable.blue_r25);
                tv_useless.setTextColor(Color.WHITE);
                tv_unuse.setBackground(null);
                tv_unuse.setTextColor(getResources().getColor(R.color.text_gray));
                p = 1;
                couponStatus = 4;
                smartRefreshLayout.setEnableLoadMore(true);
                tv_lastview.setVisibility(View.GONE);
                couponList.clear();
                getCoupon();
                break;
        }
    }
}
