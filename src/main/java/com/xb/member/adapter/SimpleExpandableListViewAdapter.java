/*
 * Feeds an ExpandableListView of coupons: each group is a Coupon with its name and coupon count,
 * and each child is one CouponBean under it. add copies the incoming list and records which status
 * page it belongs to. getChildView reads that status to draw the coupons either in normal colours
 * or greyed out as expired. Views are reused through convertView and looked up on each call, and
 * no child can be selected.
 */
package com.xb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.xb.member.R;
import com.xb.member.bean.Coupon;
import com.xb.member.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券：组为优惠券配置，子项为该配置下的优惠券；已过期（status 4）页显示为灰色
 */
public class SimpleExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and read colours, so it must outlive the list view.
     */
    private Context context;
    private List<Coupon> list = new ArrayList<>();
    /**
     * Status of the page being shown; 1 until add supplies the first one.
     */
    private int couponStatus = 1;

    public SimpleExpandableListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list passed in must not be null, since copying a null list throws NullPointerException.
     */
    public void add(List<Coupon> list, int couponStatus) {
        // a copy: the screen clears its own list on a tab switch before the new page arrives
        this.list = new ArrayList<>(list);
        this.couponStatus = couponStatus;
        // Group and child counts and the expired styling are all read again on this redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every Coupon has a non-null CouponBeanList; the count also feeds the group row's
        // label.
        return list.get(groupPosition).getCouponBeanList().size();
    }

    @Override
    public Coupon getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Coupon.CouponBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getCouponBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list view does not track
        // items across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The list view passes back an old row when it can; a new one is inflated only when none
        // is free.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_group, parent, false);
        }
        Coupon coupon = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(coupon.getName());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(getChildrenCount(groupPosition) + "张");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        }
        Coupon.CouponBean bean = getChild(groupPosition, childPosition);
        // Only status 4 counts as expired; any other status draws the coupons as valid.
        boolean expired = couponStatus == 4;
        TextView tv_amount = convertView.findViewById(R.id.tv_amount);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_end_time = convertView.findViewById(R.id.tv_end_time);
        tv_amount.setText(MathUtils.getDoubleString(bean.getAmount()) + "元");
        tv_name.setText(bean.getName());
        tv_end_time.setText((expired ? "已过期：" : "有效期至：") + bean.getEnd_time());
        // Expired: amount and name both in text_gray. Otherwise: amount in orange and name in
        // text_black.
        int color = context.getResources().getColor(expired ? R.color.text_gray : R.color.orange);
        tv_amount.setTextColor(color);
        tv_name.setTextColor(expired ? color : context.getResources().getColor(R.color.text_black));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Coupon rows only display; taps on them are not selectable.
        return false;
    }
}
