/*
 * Opens the topic page for a tapped tag, using the tag's position as an index into the fragment's
 * topicList.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.dradevia.wknews.ui.activity.TopicDetailActivity;
import com.dradevia.wknews.ui.supports.flowlayout.MoreFlowLayout;
import com.dradevia.wknews.ui.supports.flowlayout.MoreTagFlowLayout;

/**
 * A tapped hot topic opens its topic page.
 */
class TopicTagClickListener implements MoreTagFlowLayout.OnTagClickListener {
    final DynamicListFragment fragment;

    TopicTagClickListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTagClick(View view, int position, MoreFlowLayout parent) {
        // The tags must be laid out in the same order as topicList, because position is used as
        // the list index unchanged.
        TopicDetailActivity.launch(fragment.context, fragment.topicList.get(position).getId());
        return false;
    }
}
