/*
 * Shows help questions with collapsible answers in a RecyclerView. add swaps in the list of
 * CommonValue pairs. onBindViewHolder sets the question and answer text and shows the answer only
 * while that item's select flag is set. Tapping a question flips the flag on the item itself and
 * redraws just that row, so open state travels with the data rather than with the recycled row.
 */
package com.xb.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;
import com.xb.member.bean.CommonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助：问题（key）与答案（value）；选中的问题显示答案，点击问题展开或收起
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    private List<CommonValue> list = new ArrayList<>();

    public void add(List<CommonValue> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommonValue help = list.get(position);
        holder.tv_question.setText(help.getKey());
        holder.tv_answer.setText(help.getValue());
        // GONE rather than INVISIBLE, so a closed row takes only the question's height.
        holder.tv_answer.setVisibility(help.isSelect() ? View.VISIBLE : View.GONE);
        holder.tv_question.setOnClickListener(view -> {
            // Only this item's flag changes, so any number of answers can be open at once.
            help.setSelect(!help.isSelect());
            // Reads the position at tap time rather than the bound one, since the row may have
            // moved since it was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question;
        TextView tv_answer;

        ViewHolder(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_answer = itemView.findViewById(R.id.tv_answer);
        }
    }
}
