/*
 * Shows the deposit-free cards the user can buy and keeps one of them selected. add swaps in the
 * list. onBindViewHolder paints each row from its card's select flag. A tap rewrites the flags on
 * the cards themselves, redraws all rows and then tells the optional listener which card was
 * chosen. Selection lives in the ExemptCard objects, not in the adapter, so it stays with the list
 * passed to add.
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
import com.xb.member.bean.ExemptCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 免押卡列表，单选；选中的卡以蓝色底显示
 */
public class ExemptCardAdapter extends RecyclerView.Adapter<ExemptCardAdapter.ViewHolder> {
    private List<ExemptCard> list = new ArrayList<>();
    /**
     * Optional; a tap with no listener set still moves the selection.
     */
    private ItemClicklistener itemClickListener;

    public void add(List<ExemptCard> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClicklistener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exempt_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExemptCard card = list.get(position);
        holder.tv_name.setText(card.getName());
        holder.tv_day.setText("有效期" + card.getDay() + "天");
        holder.tv_price.setText(card.getCurrent_price() + "元");
        // the selected card: blue with white text
        holder.itemView.setBackgroundResource(card.isSelect() ? R.drawable.blue_r5 : R.drawable.gray_r5);
        // Text colour follows the same select flag as the background, so a row never mixes the two
        // looks.
        int color = card.isSelect() ? Color.WHITE : holder.itemView.getResources().getColor(R.color.text_black);
        holder.tv_name.setTextColor(color);
        holder.tv_day.setTextColor(color);
        holder.tv_price.setTextColor(color);
        holder.itemView.setOnClickListener(view -> {
            // Compares by identity, so exactly the tapped card ends up selected even if another
            // card holds equal values.
            for (ExemptCard c : list) {
                c.setSelect(c == card);
            }
            // Redraws every row, because the card that lost its selection may be anywhere in the
            // list.
            notifyDataSetChanged();
            // Runs after the flags change, so a listener that reads the list already sees the new
            // choice.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(card);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Receives the card that was tapped, after it became the only selected one.
     */
    public interface ItemClicklistener {
        void onItemClick(ExemptCard exemptCard);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_day;
        TextView tv_price;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
