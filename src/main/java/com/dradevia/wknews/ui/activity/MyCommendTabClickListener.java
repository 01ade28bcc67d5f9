package com.dradevia.wknews.ui.activity;

import android.view.View;

class MyCommendTabClickListener implements View.OnClickListener {
    final MyCommendActivity activity;

    MyCommendTabClickListener(MyCommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.viewPager.getCurrentItem()) {
            case 0:
                activity.postCommentFragment.toggleEditState();
                activity.checkState(activity.editLabel, activity.postCommentFragment.getEditState());
                break;
            case 1:
                activity.newsCommentFragment.toggleEditState();
                activity.checkState(activity.editLabel, activity.newsCommentFragment.getEditState());
                break;
            default:
        }
    }
}
