/*
 * A BaseAdapter over CommentList.PostlistEntity rows that inflates item_comment_list only for new
 * views and caches their four child views in a CommentViewHolder tag. The list passed in is kept
 * by reference, so changes the caller makes to it show once the adapter is notified.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.CommentList;
import com.dradevia.wknews.util.DateUtils;

import java.util.List;

/**
 * List adapter for a news item's comments: each row shows the writer's avatar and name, the
 * relative time built from addtime and the comment's text.
 */
public class CommentListAdapter extends BaseAdapter {
    List<CommentList.PostlistEntity> comments;
    Context context;

    public CommentListAdapter(Context context, List<CommentList.PostlistEntity> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list directly; an empty list gives no rows.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id moves to another comment when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Only a null convertView inflates and looks up views. A recycled one reuses the holder
        // stored in its tag, which saves the findViewById calls on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
            holder = new CommentViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        CommentList.PostlistEntity comment = comments.get(position);
        ImageLoader2.getInstance().loadWithPlaceholder(context, holder.avatar, comment.getUserimg(), R.mipmap.ic_discover_user_avatar);
        holder.username.setText(comment.getUsername());
        // addtime is parsed by DateUtils.parseTimestamp here, unlike CommentAdapter2, which
        // appends "000" itself.
        holder.time.setText(DateUtils.formatRelativeTime(DateUtils.parseTimestamp(comment.getAddtime())));
        holder.content.setText(comment.getContent());
        return convertView;
    }

    class CommentViewHolder {
        private ImageView avatar;
        private TextView username;
        private TextView time;
        private TextView content;
    }
}
