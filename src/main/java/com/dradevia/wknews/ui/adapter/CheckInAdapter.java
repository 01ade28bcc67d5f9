/*
 * Binds a list of CheckInCompany rows for a ListView: each row shows the logo, the name and the
 * getJianjie text, plus an attention button. The constructor flag decides whether that button is
 * shown, and getIsugc picks its label. Row views are recycled through a ViewHolder kept in the
 * view's tag, so getView sets every field on every call. Each bind gives the button a new
 * ChannelClickListener that carries this adapter, the position and the holder.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.CheckInCompany;
import com.dradevia.wknews.ui.widget.CircleImageView;

import java.util.List;

public class CheckInAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CheckInCompany> items;
    private boolean showAttention;

    /**
     * items may be null; getCount then reports zero rows. The inflater is built once here and
     * reused by every getView call.
     */
    public CheckInAdapter(Context context, List<CheckInCompany> items, boolean showAttention) {
        this.context = context;
        this.showAttention = showAttention;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // With a null parent, the item layout's root layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.item_check_in, null);

            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_checkin_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_checkin_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_checkin_content);
            holder.attention = (TextView) convertView.findViewById(R.id.item_checkin_attention);

            // The holder is stored in the tag so a recycled row skips the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.getInstance().load2(context, holder.avatar, items.get(position).getLogo());
        holder.title.setText(items.get(position).getName());
        holder.content.setText(items.get(position).getJianjie());

        // Both branches set visibility explicitly, because a recycled row may still carry the
        // other state from its last bind.
        if (showAttention) {
            holder.attention.setVisibility(View.VISIBLE);
        } else {
            holder.attention.setVisibility(View.GONE);
        }
        // Only getIsugc() == 0 gives "关注". Any other value, such as 1, gives "取消".
        if (items.get(position).getIsugc() == 0) {
            holder.attention.setText("关注");
        } else {
            holder.attention.setText("取消");
        }
        // The listener is rebuilt on every bind, so a recycled row carries the position it
        // currently shows, not the one it was inflated for.
        holder.attention.setOnClickListener(new ChannelClickListener(this, position, holder));
        return convertView;
    }

    class ViewHolder {
        private CircleImageView avatar;
        private TextView title;
        private TextView content;
        TextView attention;

        private ViewHolder() {
        }
    }


    /**
     * Callback that receives the row position and its attention TextView. It is stored through
     * setListener and is not read in this file.
     */
    public interface CheckInListener {
        void onAttentionClick(int position,  TextView textView);
    }
    public CheckInListener listener;
    public void setListener(CheckInListener listener) {
        this.listener = listener;
    }
}
