/*
 * Lists deposit payments in a RecyclerView. add swaps in a whole list and redraws it.
 * onBindViewHolder writes amount, paid state and pay time into an item_deposit_order row through
 * the TextViews that ViewHolder caches.
 */
package com.xb.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.bean.DepositOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 押金记录
 */
public class DepositOrderAdapter extends RecyclerView.Adapter<DepositOrderAdapter.ViewHolder> {
    /**
     * Empty until add; a null list later passed to add shows as zero rows.
     */
    private List<DepositOrder> list = new ArrayList<>();

    public void add(List<DepositOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepositOrder order = list.get(position);
        // The amount is joined to the text as is, without going through MathUtils.
        holder.tv_amount.setText("押金" + order.getAmount() + "元");
        // payment_status 1 is unpaid; any other value is shown as paid.
        holder.tv_status.setText(order.getPayment_status() == 1 ? "未支付" : "已支付");
        holder.tv_pay_time.setText("支付时间：" + order.getPay_time());
    }

    @Override
    public int getItemCount() {
        // Guards against a null list from add.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount;
        TextView tv_status;
        TextView tv_pay_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
        }
    }
}
