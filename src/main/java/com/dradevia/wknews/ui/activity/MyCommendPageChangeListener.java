/*
 * Keeps the right-hand edit label of MyCommendActivity in step with the page shown. Selecting page
 * 0 reads the post-comment fragment's edit mode, and page 1 reads the news-comment fragment's.
 */
package com.dradevia.wknews.ui.activity;

import android.support.v4.view.ViewPager;

class MyCommendPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyCommendActivity activity;

    MyCommendPageChangeListener(MyCommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any other position leaves the label as it was.
        switch (position) {
            case 0:
                activity.setEditLabel(activity.rightText, activity.postCommentFragment.isEditMode());
                break;
            case 1:
                activity.setEditLabel(activity.rightText, activity.newsCommentFragment.isEditMode());
                break;
            default:
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
