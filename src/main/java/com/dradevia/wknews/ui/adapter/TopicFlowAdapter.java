/*
 * Turns each topic into a colored text tag for a MoreFlowLayout and inflates a fresh TextView for
 * each position. By default the last topic is drawn in orange with every '#' removed from its
 * name. The other topics get a randomly chosen color, so their colors change each time the tags
 * are rebuilt.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.ui.supports.flowlayout.MoreFlowLayout;
import com.dradevia.wknews.ui.supports.flowlayout.TagAdapter;
import com.dradevia.wknews.util.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class TopicFlowAdapter extends TagAdapter<ItemTopic> {

    private List<ItemTopic> topics = new ArrayList<>();
    Context context;
    /**
     * True under the two-argument constructor; the three-argument constructor lets callers turn
     * off the last-item highlight.
     */
    private boolean highlightLast = true;

    public TopicFlowAdapter(Context context, List<ItemTopic> topics) {
        super(topics);
        this.context = context;
        this.topics = topics;
    }
    public TopicFlowAdapter(Context context, List<ItemTopic> topics, boolean highlightLast) {
        super(topics);
        this.context = context;
        this.topics = topics;
        this.highlightLast = highlightLast;
    }

    @Override
    public View getView(MoreFlowLayout parent, int position, ItemTopic s) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_topic_text, null, false);
        if (highlightLast && position == topics.size() - 1) {
            tv.setTextColor(context.getResources().getColor(R.color.orange));
            tv.setText(s.getName().replace("#", ""));
        } else {
            tv.setText(s.getName());
            // Math.random() is below 1, so index runs from 0 to 6, and ResourceIds.resourceIds
            // needs at least seven entries.
            int index = (int) (Math.random() * 7);
            tv.setTextColor(context.getResources().getColor(ResourceIds.resourceIds[index]));
        }
        return tv;
    }
}
