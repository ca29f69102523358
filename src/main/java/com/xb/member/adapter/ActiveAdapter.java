/*
 * Feeds the activity list into a RecyclerView. add swaps in the list and the file server together,
 * each bound row shows the name and loads an image from that server, and a tap goes through open
 * to choose a screen. A row whose entry has neither an H5 page nor a known android_url does
 * nothing when tapped.
 */
package com.xb.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xb.member.R;
import com.xb.member.activity.CommonWebviewActivity;
import com.xb.member.activity.CyclingCardActivity;
import com.xb.member.activity.ExemptCardActivity;
import com.xb.member.activity.InviteActivity;
import com.xb.member.activity.RechargeActivity;
import com.xb.member.bean.ActiveBean;
import com.xb.member.bean.ServerUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表：图片与名称，点击打开活动页面（与首页广告相同的跳转规则）
 */
public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.ViewHolder> {
    private Context context;
    private List<ActiveBean> list = new ArrayList<>();
    /**
     * Stays null until add supplies a server, and rows bound while it is null show only their
     * names.
     */
    private ServerUrl serverUrl;

    public ActiveAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is kept rather than copied, so later changes to it appear on the next bind; a
     * null list is allowed and counts as zero rows.
     */
    public void add(List<ActiveBean> list, ServerUrl serverUrl) {
        this.list = list;
        this.serverUrl = serverUrl;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_active, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActiveBean active = list.get(position);
        holder.tv_name.setText(active.getName());
        if (serverUrl != null) {
            // the same image address AdDialog builds: file server + get path + file id
            Glide.with(context).load(serverUrl.getUrl() + serverUrl.getGet_path() + "?id=" + active.getImage_url()).into(holder.iv_image);
        }
        // The lambda captures the entry from this bind, and rebinding the holder replaces the
        // listener.
        holder.itemView.setOnClickListener(view -> open(active));
    }

    /**
     * The H5 page wins; otherwise android_url names the screen, as in AdDialog.
     */
    private void open(ActiveBean active) {
        Intent intent;
        // Example: an entry with h5_url set and android_url "recharge" opens the web page, not
        // RechargeActivity.
        if (!TextUtils.isEmpty(active.getH5_url())) {
            intent = new Intent(context, CommonWebviewActivity.class);
            intent.putExtra("title", active.getName());
            intent.putExtra("url", active.getH5_url());
        } else if ("deposit".equals(active.getAndroid_url())) {
            intent = new Intent(context, ExemptCardActivity.class);
        } else if ("cyclingcard".equals(active.getAndroid_url())) {
            intent = new Intent(context, CyclingCardActivity.class);
        } else if ("recharge".equals(active.getAndroid_url())) {
            intent = new Intent(context, RechargeActivity.class);
        } else if ("invite".equals(active.getAndroid_url())) {
            intent = new Intent(context, InviteActivity.class);
        } else {
            // With no H5 page and an empty or unknown android_url, nothing is started.
            return;
        }
        // setFlags replaces any earlier flags, and SINGLE_TOP reuses the target screen if it is
        // already on top instead of stacking a copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
