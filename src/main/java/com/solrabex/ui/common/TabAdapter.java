/*
 * Binds a list of channel items to rows that show "title_author" and a cover image, built from the
 * same URL scheme as the detail page. Tapping the text or the image opens the detail page with the
 * "item" and "channel" keys. The navigation action depends on whether the channel's data path has
 * one segment or more. The list is held by reference, and each public mutator changes it and sends
 * the matching RecyclerView notification. Recycled rows have their image load cleared.
 */
package com.solrabex.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrabex.R;
import com.solrabex.bean.ChannelDataBean;
import com.solrabex.until.Constant;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    /**
     * The caller's list itself; outside edits show up only after a notification.
     */
    private List<ChannelDataBean> mList;
    private String channel;

    /**
     * Must be an AppCompatActivity, because the click handlers cast it to find the navigation
     * controller.
     */
    private Context mContext;

    /**
     * The RecyclerView that shows this adapter. Changes to the list are notified at once, before
     * the view can lay out again.
     */
    private RecyclerView mRecyclerView;

    /**
     * The RecyclerView is kept only to post deferred notifications in updateData.
     */
    public TabAdapter(List<ChannelDataBean> list, String channelStr, Context context, RecyclerView recyclerView) {
        mList = list;
        channel = channelStr;
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int positionAll) {
        if (!(holder instanceof TabAdapter.ViewHolder)) {
            return;
        }
        // For example, title "X" and author "Y" show as "X_Y".
        holder.textView.setText(mList.get(positionAll).getItemTitle() + "_" + mList.get(positionAll).getAuthor());

        String imgPath = Constant.API_BASE_URL + "1.0/channel/" + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + mList.get(positionAll).getItemId() + ".jpg";
        Glide.with(holder.itemView.getContext())
                .load(imgPath)
                .into(holder.imageView);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 获取点击项的位置
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ChannelDataBean clickedItem = mList.get(position);


                    NavController navController = Navigation.findNavController((AppCompatActivity) mContext, R.id.nav_host_fragment_activity_main);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", clickedItem);
                    bundle.putString("channel", channel);

                    // One path segment uses the tingshu action; two or more use the tingxi action.
                    String[] channelDataPart = Constant.CHANNEL_DATA_PATH.get(channel).split("/");
                    if (channelDataPart.length == 1) {
                        navController.navigate(R.id.action_navigation_tingshu_to_detailFragment, bundle);
                    } else {
                        navController.navigate(R.id.action_navigation_tingxi_to_detailFragment, bundle);
                    }
                }
            }
        });

        // Same navigation as the text click, so both parts of the row open the same page.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取点击项的位置
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ChannelDataBean clickedItem = mList.get(position);

                    NavController navController = Navigation.findNavController((AppCompatActivity) mContext, R.id.nav_host_fragment_activity_main);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", clickedItem);
                    bundle.putString("channel", channel);

                    String[] channelDataPart = Constant.CHANNEL_DATA_PATH.get(channel).split("/");
                    if (channelDataPart.length == 1) {
                        navController.navigate(R.id.action_navigation_tingshu_to_detailFragment, bundle);
                    } else {
                        navController.navigate(R.id.action_navigation_tingxi_to_detailFragment, bundle);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending load and drops the image, so a reused row does not briefly show the
        // previous cover.
        if (holder.imageView != null) {
            Glide.with(mContext).clear(holder.imageView);
        }
    }

    public int getMListSize() {
        return mList.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChannelDataBean> getMList() {
        return mList;
    }

    /**
     * The position must be in range, or List.remove throws before any notification.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Counts the items before clearing; for example, 5 items give notifyItemRangeRemoved(0, 5).
     */
    public void removeAllData(int position) {
        int itemCount = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public void updateData(int position, ChannelDataBean item) {
        mList.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Matches by item id and replaces only the first match; with no match nothing changes.
     */
    public void updateData(ChannelDataBean newItem) {
        for (int i = 0; i < mList.size(); i++) {
            if (newItem.getItemId().equals(mList.get(i).getItemId())) {
                // updateData(i, ...) already notifies the change, so this item gets notified
                // twice.
                updateData(i, newItem);
                int finalI = i;
                // The second notification is posted to the RecyclerView's message queue instead of
                // being sent at once.
                mRecyclerView.post(() -> notifyItemChanged(finalI));
                break;
            }
        }
    }

    /**
     * An empty list is replaced by reference through setAllData. Otherwise the existing list is
     * refilled in place and notified as remove-all then insert-all.
     */
    public void updateAllData(List<ChannelDataBean> newItems) {
        int itemCount = mList.size();
        if (itemCount == 0) {
            setAllData(newItems);
        } else {
            mList.clear();
            mList.addAll(newItems);
            // For example, 3 old items and 5 new ones give removed(0, 3) then inserted(0, 5).
            notifyItemRangeRemoved(0, itemCount);
            notifyItemRangeInserted(0, newItems.size());
        }
    }

    /**
     * Swaps the reference, so later edits to the previous list no longer affect the adapter.
     */
    public void setAllData(List<ChannelDataBean> newItems) {
        mList = newItems;
        // The list may grow or shrink, so every position is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Looks up the text and image views once per row so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
            imageView = itemView.findViewById(R.id.item_image);
        }
    }
}
