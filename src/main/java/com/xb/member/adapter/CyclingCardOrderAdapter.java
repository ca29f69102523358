/*
 * Lists the user's cycling card purchases in a RecyclerView. A caller passes the whole list to
 * add, which swaps it in and redraws every row. onBindViewHolder then fills one inflated
 * item_cycling_card_order row per order with its name, paid state, usage and times. ViewHolder
 * looks the row's TextViews up once, so binding only sets text.
 */
package com.xb.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.bean.CyclingCardOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行卡购买记录
 */
public class CyclingCardOrderAdapter extends RecyclerView.Adapter<CyclingCardOrderAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before the first add; add may later store null, which
     * getItemCount also reports as 0.
     */
    private List<CyclingCardOrder> list = new ArrayList<>();

    /**
     * Replaces rather than appends, and keeps the caller's list reference, not a copy.
     */
    public void add(List<CyclingCardOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cycling_card_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Usage example: count 0, used_time 30 and cycling_time 60 show 已用30/60分钟; count 10 and
        // used_count 3 show 已用3/10次.
        CyclingCardOrder order = list.get(position);
        holder.tv_name.setText(order.getCycling_card_name());
        // payment_status 1 is unpaid, any other value paid (as for ride orders)
        holder.tv_status.setText(order.getPayment_status() == 1 ? "未支付" : "已支付");
        // a count of 0 means the card gives free minutes only
        holder.tv_used.setText(order.getCount() == 0 ? "已用" + order.getUsed_time() + "/" + order.getCycling_time() + "分钟"
                : "已用" + order.getUsed_count() + "/" + order.getCount() + "次");
        // Pay and expire times are shown as the bean returns them, with only a label put in front;
        // nothing is parsed or formatted here.
        holder.tv_pay_time.setText("购买时间：" + order.getPay_time());
        holder.tv_expire_time.setText("到期时间：" + order.getExpire_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the five TextViews of one row so a recycled row is rebound without new lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_status;
        TextView tv_used;
        TextView tv_pay_time;
        TextView tv_expire_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_used = itemView.findViewById(R.id.tv_used);
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
            tv_expire_time = itemView.findViewById(R.id.tv_expire_time);
        }
    }
}
