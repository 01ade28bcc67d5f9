/*
 * List adapter for the user's uploaded posts that shows each title with its relative time. Rows
 * reuse views through a holder kept in the view tag. getItem returns null and getItemId returns 0,
 * so callers work by position against the uploads list.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.MyUpload;
import com.dradevia.wknews.util.DateUtils;

import java.util.List;

public class PostUploadAdapter extends BaseAdapter {
    List<MyUpload.PostlistEntity> uploads;
    Context context;
    public PostUploadAdapter(Context context, List<MyUpload.PostlistEntity> uploads) {
        this.context = context;
        this.uploads = uploads;
    }

    @Override
    public int getCount() {
        return uploads == null ? 0 : uploads.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostUploadViewHolder holder;
        // Inflates and caches the two TextViews only for a new row. Recycled rows read their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_provider, null);
            holder = new PostUploadViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.provider_title);
            holder.time = (TextView) convertView.findViewById(R.id.provider_time);
            convertView.setTag(holder);
        } else {
            holder = (PostUploadViewHolder) convertView.getTag();
        }
        holder.title.setText(uploads.get(position).getTitle());
        // addtime is parsed by DateUtils.parseTimestamp and then formatted as relative text.
        holder.time.setText(DateUtils.formatRelativeTime(DateUtils.parseTimestamp(uploads.get(position).getAddtime())));
        return convertView;
    }

    class PostUploadViewHolder{
        private TextView title;
        private TextView time;
    }
}
