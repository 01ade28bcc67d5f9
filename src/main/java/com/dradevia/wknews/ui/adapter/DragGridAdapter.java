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
 * 频道管理 已选栏目的BaseAdapter, backing the draggable grid. While a cell is dragged its place
 * is left blank until it is dropped; in edit mode the fixed first channels are shown disabled.
 */
public class DragGridAdapter extends BaseAdapter {

    /** The first channels are fixed; DragGrid does not reorder positions below this either. */
    private static final int FIXED_COUNT = 5;

    private final Context context;
    private final List<ChannelItem> channels;
    private boolean lastItemVisible = true;
    private int pendingRemovePosition = -1;
    private boolean editMode;
    /** False while a drag is in progress; the cell at holdPosition is then drawn blank. */
    private boolean dropped = true;
    private int holdPosition = -1;

    public DragGridAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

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
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item_other, null);
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        textView.setText(getChannel(position).getTitle());
        textView.setEnabled(!(editMode && position < FIXED_COUNT));
        if (!lastItemVisible && position == channels.size() - 1) {
            textView.setText("");
        }
        if (pendingRemovePosition == position) {
            textView.setText("");
        }
        if (!dropped && position == holdPosition) {
            textView.setText("");
        }
        return view;
    }

    public void insertChannel(int position, ChannelItem channel) {
        channels.add(position, channel);
        notifyDataSetChanged();
    }

    public void setPendingRemovePosition(int position) {
        this.pendingRemovePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Removes the channel marked by setPendingRemovePosition and clears the mark.
     */
    public void removeChannel() {
        channels.remove(pendingRemovePosition);
        pendingRemovePosition = -1;
        notifyDataSetChanged();
    }

    public void setLastItemVisible(boolean visible) {
        this.lastItemVisible = visible;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setDropped(boolean dropped) {
        this.dropped = dropped;
        if (dropped) {
            holdPosition = -1;
        }
    }

    /**
     * Moves the channel at from to to, shifting the ones between, and keeps the moved cell blank
     * while the drag goes on.
     */
    public void exchange(int from, int to) {
        holdPosition = to;
        ChannelItem item = channels.remove(from);
        channels.add(to, item);
        notifyDataSetChanged();
    }
}
