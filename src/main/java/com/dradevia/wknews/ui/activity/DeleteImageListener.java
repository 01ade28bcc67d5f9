package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.adapter.TopicImageAdapter;

/**
 * Removes a picked image from the post. Every cell is rebound, because the cells keep the
 * position they were bound with.
 */
class DeleteImageListener implements TopicImageAdapter.OnDeleteListener {
    final TopicDetailActivity activity;

    DeleteImageListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onDelete(int position) {
        activity.selectedImages.remove(position);
        activity.imageGridAdapter.notifyDataSetChanged();
    }
}
