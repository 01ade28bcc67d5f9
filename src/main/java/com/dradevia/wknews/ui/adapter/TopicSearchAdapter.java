/*
 * Shows topic search results as rows with a logo, a name and an optional intro line. getView
 * inflates item_topic_search_result once for each new row and keeps its views in a TopicViewHolder
 * in the tag. On every call it then loads the logo, sets the name, and shows or collapses the
 * intro. A null topic list is treated as empty.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.ItemTopic;

import java.util.List;

public class TopicSearchAdapter extends BaseAdapter{
    private Context context;
    private List<ItemTopic> topics;

    public TopicSearchAdapter(Context context, List<ItemTopic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return topics == null ? 0 : topics.size();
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
        TopicViewHolder topicViewHolder;

        // Child views are found only once, when a row is first inflated; recycled rows take their
        // holder from the tag.
        if (convertView ==null){
            topicViewHolder = new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_search_result, null);

            topicViewHolder.logo = (ImageView) convertView.findViewById(R.id.search_topic_logo);
            topicViewHolder.linear = (LinearLayout)convertView.findViewById(R.id.search_topic_linear);
            topicViewHolder.name = (TextView) convertView.findViewById(R.id.search_topic_name);
            topicViewHolder.content = (TextView) convertView.findViewById(R.id.search_topic_content);

            convertView.setTag(topicViewHolder);
        }else {
            topicViewHolder = (TopicViewHolder) convertView.getTag();
        }

        // The logo is loaded on every bind, with ic_topic_searc_log as the placeholder.
        ImageLoader2.getInstance().loadWithPlaceholder(context,topicViewHolder.logo,topics.get(position).getLogo(),R.mipmap.ic_topic_searc_log);
        topicViewHolder.name.setText(topics.get(position).getName());
        // A null or empty intro collapses the content view (GONE) so the row shrinks; otherwise
        // the text is set and the view is made visible again, which a recycled row that was
        // collapsed needs.
        if (!TextUtils.isEmpty(topics.get(position).getIntro())){
            topicViewHolder.content.setText(topics.get(position).getIntro());
            topicViewHolder.content.setVisibility(View.VISIBLE);
        }else {
            topicViewHolder.content.setVisibility(View.GONE);
        }

        return convertView;
    }

    class TopicViewHolder{
        private ImageView logo;
        private LinearLayout linear;
        private TextView name;
        private TextView content;
    }


}
