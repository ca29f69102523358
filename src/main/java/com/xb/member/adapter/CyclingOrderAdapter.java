/*
 * Lists ride orders in a RecyclerView and opens a ride's detail screen when its row is tapped. add
 * swaps in a whole list and redraws. onBindViewHolder writes start time, paid state, vehicle
 * number, duration and the payable amount into an item_cycling_order row, and sets the row's tap
 * handler. ViewHolder caches the row's TextViews.
 */
package com.xb.member.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.activity.MyTraceDetailsActivity;
import com.xb.member.bean.CyclingOrder;
import com.xb.member.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行记录；点击打开订单详情
 */
public class CyclingOrderAdapter extends RecyclerView.Adapter<CyclingOrderAdapter.ViewHolder> {
    /**
     * Empty until add is called; a null list stored by add shows as zero rows.
     */
    private List<CyclingOrder> list = new ArrayList<>();

    public void add(List<CyclingOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cycling_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CyclingOrder order = list.get(position);
        holder.tv_start_time.setText(order.getStart_time());
        // payment_status 1 shows as unpaid; every other value shows as paid.
        holder.tv_status.setText(order.getPayment_status() == 1 ? "未支付" : "已支付");
        holder.tv_vid.setText("车辆编号：" + order.getVid());
        // Duration is printed as the bean gives it, followed by the minutes unit.
        holder.tv_duration.setText("骑行时长：" + order.getTotal_duration() + "分钟");
        // payable = order amount - discount - subtraction, as on the details screen
        double amount = order.getOrder_amount() - order.getDiscount_amount() - order.getSubtraction_amount();
        // Example: order_amount 5.0, discount_amount 1.0 and subtraction_amount 0.5 give 3.5,
        // which MathUtils.getDoubleString turns into text before 元 is added.
        holder.tv_amount.setText(MathUtils.getDoubleString(amount) + "元");
        // Set again on every bind because rows are recycled; the lambda captures this bind's
        // order, so a reused row opens the order it now shows.
        holder.itemView.setOnClickListener(view -> {
            // MyTraceDetailsActivity loads the order named by the "order_id" extra
            Intent intent = new Intent(view.getContext(), MyTraceDetailsActivity.class);
            intent.putExtra("order_id", order.getId());
            view.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Null list means zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_start_time;
        TextView tv_status;
        TextView tv_vid;
        TextView tv_duration;
        TextView tv_amount;

        ViewHolder(View itemView) {
            super(itemView);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_vid = itemView.findViewById(R.id.tv_vid);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
