/*
 * Shows the recharge amounts to pick from, with one kept selected. add swaps in the list.
 * onBindViewHolder paints each row from its RechargeConfig's select flag and prints the amount
 * through MathUtils.getDoubleString. A tap moves the selection on the config objects, redraws all
 * rows and passes the chosen config to the optional listener, so the selection is stored in the
 * list passed to add.
 */
package com.xb.member.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.bean.RechargeConfig;
import com.xb.member.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额，单选；选中的金额以蓝色底显示
 */
public class RechargeConfigAdapter extends RecyclerView.Adapter<RechargeConfigAdapter.ViewHolder> {
    /**
     * Empty until add; a null list from add shows as zero rows.
     */
    private List<RechargeConfig> list = new ArrayList<>();
    /**
     * Optional; taps still change the selection when it is null.
     */
    private ItemClickListener itemClickListener;

    public void add(List<RechargeConfig> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_config, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeConfig config = list.get(position);
        holder.tv_amount.setText(MathUtils.getDoubleString(config.getAmount()) + "元");
        // the selected amount: blue with white text
        holder.itemView.setBackgroundResource(config.isSelect() ? R.drawable.blue_r5 : R.drawable.gray_r5);
        // The amount's colour follows the same flag as the background: white on blue when
        // selected, text_black otherwise.
        holder.tv_amount.setTextColor(config.isSelect() ? Color.WHITE : holder.itemView.getResources().getColor(R.color.text_black));
        holder.itemView.setOnClickListener(view -> {
            // Identity comparison leaves exactly the tapped config selected.
            for (RechargeConfig c : list) {
                c.setSelect(c == config);
            }
            // Full redraw, since the previously selected row can be anywhere.
            notifyDataSetChanged();
            // Called after the flags are updated, so the listener sees the new state.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(config);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface ItemClickListener {
        void onItemClick(RechargeConfig c);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount;

        ViewHolder(View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
