/*
 * Shows the cycling cards as a single-choice list. The selection lives in each card's own select
 * flag: a tap clears the flag on every other card in the list, redraws all rows and then reports
 * the tapped card to the listener.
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
import com.xb.member.bean.CyclingCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行卡列表，单选；选中的卡以蓝色底显示
 */
public class CyclingCardAdapter extends RecyclerView.Adapter<CyclingCardAdapter.ViewHolder> {
    private List<CyclingCard> list = new ArrayList<>();
    private ItemClicklistener itemClickListener;

    /**
     * The list is held rather than copied, and its select flags are used exactly as the caller set
     * them.
     */
    public void add(List<CyclingCard> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClicklistener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cycling_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CyclingCard card = list.get(position);
        holder.tv_name.setText(card.getName());
        holder.tv_price.setText(card.getCurrent_price() + "元");
        // Example: day 30, not every day, count 0 and cycling_time 120 give "30天，共免费骑行120分钟";
        // every day with count 2 gives "30天，每天2次，每次免费骑行120分钟".
        holder.tv_content.setText(card.getDay() + "天" + (card.isIs_every_day() ? "，每天" : "，共")
                + (card.getCount() == 0 ? "" : card.getCount() + "次，每次") + "免费骑行" + card.getCycling_time() + "分钟");
        // the selected card: blue with white text
        holder.itemView.setBackgroundResource(card.isSelect() ? R.drawable.blue_r5 : R.drawable.gray_r5);
        // Colours are set on every bind, whether or not the card is selected, because recycled
        // rows keep the previous row's colours.
        int color = card.isSelect() ? Color.WHITE : holder.itemView.getResources().getColor(R.color.text_black);
        holder.tv_name.setTextColor(color);
        holder.tv_price.setTextColor(color);
        holder.tv_content.setTextColor(color);
        holder.itemView.setOnClickListener(view -> {
            for (CyclingCard c : list) {
                // The comparison is by identity, so the tapped object is the only card left
                // selected even if another card has equal fields.
                c.setSelect(c == card);
            }
            // A full refresh redraws both the newly selected row and the previously selected one.
            notifyDataSetChanged();
            // The listener is optional, and the selection changes even when none is set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(card);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface ItemClicklistener {
        void onItemClick(CyclingCard card);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_price;
        TextView tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
