/*
 * Backs the "other" channel cells in channel management, drawing each cell from a mutable
 * List<ChannelItem> that the adapter shares with its caller. Callers add a channel with
 * insertChannel, or mark a cell with setPendingRemovePosition, which blanks that cell, and later
 * delete it with removeChannel. Each of these three calls ends in notifyDataSetChanged so the view
 * redraws. lastItemVisible can also blank the last cell, but setting it does not redraw by itself.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.ChannelItem;

import java.util.List;

/**
 * 频道管理 其他栏目BaseAdapter
 */
public class ChannelAdapter extends BaseAdapter {
    /**
     * Read only in getView, where false clears the last cell's text. setLastItemVisible does not
     * notify, so a change shows at the next redraw.
     */
    boolean lastItemVisible = true;//最后一项的可见性
    /**
     * -1 means nothing is pending. Any other value blanks that cell and is the index removeChannel
     * deletes.
     */
    public int pendingRemovePosition = -1;
    /**
     * Holds the caller's list itself rather than a copy, so outside edits show after the next
     * notifyDataSetChanged.
     */
    public List<ChannelItem> channels;
    private TextView textView;
    private Context context;

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * Returns null for a null or empty list. Otherwise the index is passed to get without a range
     * check.
     */
    public ChannelItem getChannel(int position) {
        if (channels != null && channels.size() != 0) {
            return channels.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call because convertView is ignored, so cells are
        // never recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item_other, null);
        textView = (TextView) view.findViewById(R.id.text_item);
        ChannelItem channel = getChannel(position);
        textView.setText(channel.getTitle());

        // 最后一项不可见时 设置为空白
        if (!lastItemVisible && (position == (channels.size() - 1))) {
            textView.setText("");
        }
        // 当该position与pendingRemovePosition一致 设置为空白
        if (pendingRemovePosition == position) {
            textView.setText("");
        }
        return view;
    }

    /**
     * 其他栏目 增加频道
     */
    public void insertChannel(int position, ChannelItem channel) {
        channels.add(position, channel);
        notifyDataSetChanged();//重新加载数据
    }

    public void setPendingRemovePosition(int remove_position) {
        this.pendingRemovePosition = remove_position;
        notifyDataSetChanged();
    }

    /**
     * Deletes the entry at pendingRemovePosition, so a position must have been set first. It then
     * resets to -1 so no cell stays blank after the redraw.
     */
    public void removeChannel() {
        channels.remove(pendingRemovePosition);
        this.pendingRemovePosition = -1;
        notifyDataSetChanged();
    }

    public void setLastItemVisible(boolean visible) {
        this.lastItemVisible = visible;
    }
}
