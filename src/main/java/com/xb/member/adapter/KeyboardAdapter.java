/*
 * Supplies the fixed key grid of an ID-number keypad. The twelve keys come from KEYS, and
 * getItemCount reports that array's length. Binding labels each key and sets a tap handler that
 * passes the key's string to the optional listener, which does the actual editing.
 */
package com.xb.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.member.R;

/**
 * 身份证键盘的按键：1-9、X、0、删除（以空字符串交给监听）
 */
public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.ViewHolder> {
    /**
     * Display order: index 9 is X, index 10 is 0, index 11 is the empty string that the bind
     * labels as the delete key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", ""};
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String key = KEYS[position];
        // Only the label changes for the last key; the listener still receives the empty string
        // itself.
        holder.tv_key.setText(key.isEmpty() ? "删除" : key);
        holder.tv_key.setOnClickListener(view -> {
            // Without a listener a tap does nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(key);
            }
        });
    }

    @Override
    public int getItemCount() {
        return KEYS.length;
    }

    public interface ItemClickListener {
        void onItemClick(String number);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_key;

        ViewHolder(View itemView) {
            super(itemView);
            tv_key = itemView.findViewById(R.id.tv_key);
        }
    }
}
