/*
 * Binds a list of stored bookmarks to RecyclerView rows, each with title, author, count, last-read
 * note and a cover image loaded by Glide. A one-item list whose title is the empty string is drawn
 * as a single no-data row instead. Tapping a real row builds a ChannelDataBean from the bookmark
 * and navigates to the detail screen. updateData swaps the whole list and redraws.
 */
package com.solrabex.ui.bookmark;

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
import com.solrabex.db.tbl.BookmarkTbl;
import com.solrabex.until.Constant;

import java.text.SimpleDateFormat;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

    /**
     * Replaced wholesale by updateData; getItemCount reads its size, so the placeholder list
     * yields exactly one row.
     */
    private List<BookmarkTbl> dataList;

    public BookmarkAdapter(List<BookmarkTbl> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 只有占位项时显示无数据提示
        if (dataList.size() == 1 && dataList.get(0).getTitle() == "") {
            // The other views and the click listener are cleared too, so a holder that showed a
            // bookmark keeps none of it.
            holder.textViewTitle.setText(R.string.book_no_data);
            holder.textViewAuthor.setText("");
            holder.textViewCount.setText("");
            holder.textViewLastRecord.setText("");
            Glide.with(holder.itemView.getContext()).clear(holder.imageView);
            holder.itemView.setOnClickListener(null);
        } else {
            BookmarkTbl item = dataList.get(position);
            holder.textViewTitle.setText(item.getTitle());
            holder.textViewAuthor.setText(item.getAuthor());
            holder.textViewCount.setText(holder.itemView.getContext().getString(R.string.item_count, item.getCount()));
            // A bookmark never read has a null time and shows "-"; otherwise the text combines the
            // last read index with the time formatted as year/month/day and 24-hour clock time.
            if (item.getLastReadTime() == null) {
                holder.textViewLastRecord.setText("-");
            } else {
                holder.textViewLastRecord.setText(holder.itemView.getContext().getString(R.string.last_read, item.getLastReadIndex(), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(item.getLastReadTime())));
            }
            // Cover URL is the base URL, then "1.0/channel/", then the path CHANNEL_DATA_PATH maps
            // the bookmark's channel to, then the id plus ".jpg".
            String imageUrl = Constant.API_BASE_URL + "1.0/channel/" + Constant.CHANNEL_DATA_PATH.get(item.getChannel()) + "/" + item.getId() + ".jpg";
            Glide.with(holder.itemView.getContext()).load(imageUrl).into(holder.imageView);
            holder.itemView.setOnClickListener(view -> {
                // Assumes the row's context is the hosting AppCompatActivity, whose nav host
                // fragment owns the navigation graph.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
                // 传递数据到 DetailFragment
                Bundle bundle = new Bundle();
                ChannelDataBean channelDataBean = new ChannelDataBean();
                channelDataBean.setItemId(item.getId());
                channelDataBean.setItemTitle(item.getTitle());
                channelDataBean.setAuthor(item.getAuthor());
                channelDataBean.setItemCount(item.getCount());
                // The bean goes under the key "item" and the channel string under "channel"; only
                // id, title, author and count are copied from the bookmark.
                bundle.putParcelable("item", channelDataBean);
                // 传递类型
                bundle.putString("channel", item.getChannel());
                // 跳转到 DetailFragment
                navController.navigate(R.id.action_navigation_bookmark_to_detailFragment, bundle);
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewTitle;
        TextView textViewAuthor;
        TextView textViewCount;
        TextView textViewLastRecord;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            textViewTitle = itemView.findViewById(R.id.item_title);
            textViewAuthor = itemView.findViewById(R.id.item_author);
            textViewCount = itemView.findViewById(R.id.item_count);
            textViewLastRecord = itemView.findViewById(R.id.item_last_record);
        }
    }

    /**
     * Takes the given list as is and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public void updateData(List<BookmarkTbl> newDataList) {
        this.dataList = newDataList;
        notifyDataSetChanged();
    }
}
