/*
 * Shows the message list, one row per MainMessage.ListBean, in a plain RecyclerView adapter.
 * onCreateViewHolder inflates a fixed row layout whose views MessageViewHolder looks up once.
 * onBindViewHolder then fills the unread badge, relative time, title, content and a type icon. Row
 * taps go through MessageClickListener to the OnItemClickListener set with setOnItemClickListener,
 * which must be set before the first tap because the click calls it without a null check.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.MainMessage;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 消息列表适配器
 */
public class MainMessageAdapter extends RecyclerView.Adapter<MainMessageAdapter.MessageViewHolder> {

    private Context context;
    /**
     * Held as given, not copied; getItemCount treats null as empty.
     */
    private List<MainMessage.ListBean> items;
    private LayoutInflater inflater;
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MainMessageAdapter(Context context, List<MainMessage.ListBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fragment_main_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MainMessage.ListBean item = items.get(position);
        String content = item.getContent();
        // count is a numeric string: the badge shows only when it parses above zero, e.g. "3"
        // shows 3 and "0" hides it; a non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(item.getCount()) && Integer.parseInt(item.getCount()) > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(item.getCount());
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        String dateString = item.getAddtime();
        if (dateString != null && !dateString.isEmpty()) {
            Date date = DateUtils.parseTimestamp(dateString);
            //格式化
            String formattedDateString = String.format("%s%s", "|", DateUtils.formatRelativeTime(date));
            holder.time.setText(formattedDateString);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // A new listener per bind keeps the holder rather than a position, so the position
        // reported is read at tap time and follows later moves of the row.
        holder.root.setOnClickListener(new MessageClickListener(this, holder));

        // The title is reset to empty text rather than hidden, so a recycled row never keeps the
        // previous title.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.title.setText(item.getTitle());
        } else {
            holder.title.setText("");
        }

        if (!TextUtils.isEmpty(item.getContent())) {
            holder.content.setText(item.getContent());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // Types 1 to 5 each pick an icon; any other type sets none, so the icon from the previous
        // binding stays.
        switch (item.getType()) {
            case 1:
                holder.icon.setImageResource(R.mipmap.ic_main_message_notify);
                break;
            case 2:
                holder.icon.setImageResource(R.mipmap.ic_main_message_praise);
                break;
            case 3:
                holder.icon.setImageResource(R.mipmap.ic_main_message_comment);
                break;
            case 4:
                holder.icon.setImageResource(R.mipmap.ic_main_message_attention);
                break;
            case 5:
                holder.icon.setImageResource(R.mipmap.ic_main_message_tidings);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the row's views once at creation, so binding needs no lookups.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private FrameLayout frame;
        private CircleImageView icon;
        private TextView title;
        private TextView badge;
        private TextView content;
        private TextView time;

        public MessageViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.notify_rel);
            frame = (FrameLayout) view.findViewById(R.id.notify_frame);
            icon = (CircleImageView) view.findViewById(R.id.notify_img);
            title = (TextView) view.findViewById(R.id.notify_title);
            badge = (TextView) view.findViewById(R.id.notify_circle);
            content = (TextView) view.findViewById(R.id.notify_content);
            time = (TextView) view.findViewById(R.id.notify_time);
        }
    }

    public interface OnItemClickListener {
        void onPositionClick(int position);
    }
}
