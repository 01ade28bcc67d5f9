/*
 * Opens the topic detail screen for a tapped row of a classic AdapterView, looking up the topic by
 * position in TopicMainFragment's items list and passing its id.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dradevia.wknews.ui.activity.TopicDetailActivity;
import com.dradevia.wknews.ui.bean.ItemTopic;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicMainFragment fragment;

    TopicItemClickListener(TopicMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //对应的item内容
        ItemTopic itemTopic = fragment.items.get(i);
        //跳转至详情页
        TopicDetailActivity.launch(fragment.context, itemTopic.getId());
    }
}
