/*
 * Lists past purchases of deposit-free cards in a RecyclerView. add swaps in a whole list and
 * redraws. onBindViewHolder writes each order's card name, paid state, price with length, purchase
 * time and expiry time into an item_exempt_card_order row through the TextViews that ViewHolder
 * caches.
 */
package com.xb.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.bean.ExemptCardOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 免押卡订单
 */
public class ExemptCardOrderAdapter extends RecyclerView.Adapter<ExemptCardOrderAdapter.ViewHolder> {
    /**
     * Empty until add; a null list from add shows as zero rows.
     */
    private List<ExemptCardOrder> list = new ArrayList<>();

    public void add(List<ExemptCardOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exempt_card_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExemptCardOrder order = list.get(position);
        holder.tv_name.setText(order.getExempt_card_name());
        // payment_status 1 is unpaid; every other value counts as paid.
        holder.tv_status.setText(order.getPayment_status() == 1 ? "未支付" : "已支付");
        // Example: an amount that prints as 30 with day 90 gives 30元（90天）.
        holder.tv_amount.setText(order.getAmount() + "元（" + order.getDay() + "天）");
        holder.tv_pay_time.setText("购买时间：" + order.getPay_time());
        // Expiry time is shown raw, with only the label in front.
        holder.tv_expire_time.setText("到期时间：" + order.getExpire_time());
    }

    @Override
    public int getItemCount() {
        // Null-safe row count.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_status;
        TextView tv_amount;
        TextView tv_pay_time;
        TextView tv_expire_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
            tv_expire_time = itemView.findViewById(R.id.tv_expire_time);
        }
    }
}
