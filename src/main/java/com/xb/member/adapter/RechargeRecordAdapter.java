/*
 * Lists the user's wallet top-ups in a RecyclerView. add swaps in a whole list and redraws.
 * onBindViewHolder writes each record's pay channel, amount, gift amount and pay time into an
 * item_recharge_record row through the TextViews that ViewHolder caches.
 */
package com.xb.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.bean.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder> {
    /**
     * Empty until add; a null list from add shows as zero rows.
     */
    private List<RechargeRecord> list = new ArrayList<>();

    public void add(List<RechargeRecord> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Channel example: charge_type 5 shows 支付宝充值 and 6 shows 微信充值; any other value, say 7,
        // falls back to the plain 充值 label.
        RechargeRecord record = list.get(position);
        // the pay types the app sends: 5 Alipay, 6 WeChat
        holder.tv_type.setText(record.getCharge_type() == 5 ? "支付宝充值" : record.getCharge_type() == 6 ? "微信充值" : "充值");
        // The plus sign marks money coming in; the amount itself is joined as is.
        holder.tv_amount.setText("+" + record.getAmount() + "元");
        // The gift amount is shown on every row, including a zero gift.
        holder.tv_gift_amount.setText("赠送" + record.getGift_amount() + "元");
        // Pay time appears exactly as the record holds it, without a label.
        holder.tv_pay_time.setText(record.getPay_time());
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_amount;
        TextView tv_gift_amount;
        TextView tv_pay_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_gift_amount = itemView.findViewById(R.id.tv_gift_amount);
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
        }
    }
}
