/*
 * Shows a list of topics, each row holding a name, an author name, a join count, an optional intro
 * and a logo image. Recycled rows are reused through a view holder kept in the view tag.
 * getItemViewType sorts topics into three kinds by whether a background or a logo is present, but
 * getView inflates the same layout for all of them.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.util.DefaultValues;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    List<ItemTopic> topics;

    /**
     * Type values for getItemViewType; together with the base class's 0 they stay within the 0 to
     * 3 range that getViewTypeCount of 4 allows.
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;

    public TopicAdapter(Context context, List<ItemTopic> topics) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TopicViewHolder holder = null;

        // A new row stores its holder as the view's tag and a recycled row gets it back from the
        // tag, so the findViewById lookups run once per row view.
        if (view == null) {
            holder = new TopicViewHolder();
            view = inflater.inflate(R.layout.item_topic_single, null);
            holder.contentView = (TextView) view.findViewById(R.id.topic_content);
            holder.detailView = (TextView) view.findViewById(R.id.topic_detail);
            holder.joinView = (TextView) view.findViewById(R.id.topic_join);
            holder.introView = (TextView) view.findViewById(R.id.topic_intro);
            holder.logoView = (ImageView) view.findViewById(R.id.topic_image);
            view.setTag(holder);
        } else {
            holder = (TopicViewHolder) view.getTag();
        }

        // Both branches set visibility because a recycled row may still carry the previous topic's
        // state.
        if (!TextUtils.isEmpty(topics.get(i).getIntro())) {
            holder.introView.setVisibility(View.VISIBLE);
            holder.introView.setText(topics.get(i).getIntro());
        } else {
            holder.introView.setVisibility(View.GONE);
        }
        holder.contentView.setText(DefaultValues.getInstance().valueOrEmpty(topics.get(i).getName()));
        holder.detailView.setText(topics.get(i).getUsername());
        holder.joinView.setText("/" + topics.get(i).getJoins() + "人参与");
        // The logo is loaded resized to 100 by 100 with a fallback resource id, and this call runs
        // even when the logo is empty.
        ImageLoader2.getInstance().loadResized(context, holder.logoView,
                topics.get(i).getLogo(), 100, 100, R.mipmap.ic_topic_searc_log);


        return view;
    }

    @Override
    public int getItemViewType(int position) {
        if (topics == null || position >= topics.size()) {
            return super.getItemViewType(position);
        }
        if (!TextUtils.isEmpty(topics.get(position).getBackground())) return typeOne;
        if (!TextUtils.isEmpty(topics.get(position).getLogo())) return typeTwo;
        return typeThree;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    class TopicViewHolder {
        private TextView contentView, detailView, joinView, introView;
        private ImageView logoView;
    }
}
