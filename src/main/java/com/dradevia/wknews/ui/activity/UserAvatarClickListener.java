package com.dradevia.wknews.ui.activity;

import android.view.View;

/**
 * The avatar in the topic header opens the home page of the user who started the topic.
 */
class UserAvatarClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;
    final String userId;

    UserAvatarClickListener(TopicDetailActivity topicDetailActivity, String userId) {
        this.activity = topicDetailActivity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        UserHomePageActivity.start(activity.context, userId);
    }
}
