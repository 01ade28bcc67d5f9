/*
 * Click handler for the MyCommendActivity edit label. It toggles edit mode on the fragment of the
 * current ViewPager page (0 for post comments, 1 for news comments) and then refreshes the label
 * from that fragment's new state.
 */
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
                activity.postCommentFragment.toggleEditMode();
                // The label is set after toggling so that it shows the new mode.
                activity.setEditLabel(activity.rightText, activity.postCommentFragment.isEditMode());
                break;
            case 1:
                activity.newsCommentFragment.toggleEditMode();
                activity.setEditLabel(activity.rightText, activity.newsCommentFragment.isEditMode());
                break;
            default:
        }
    }
}
