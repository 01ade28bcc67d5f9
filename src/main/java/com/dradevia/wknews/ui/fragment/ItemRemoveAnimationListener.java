/*
 * After a row's removal animation ends, deletes that entry from the fragment's list and refreshes
 * the adapter, loading more when the end of the list is in view.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.animation.Animation;

/**
 * 条目移除动画监听器
 */
class ItemRemoveAnimationListener implements Animation.AnimationListener {

    final NewsFragment2 fragment;
    final int position;

    /**
     * position must still index lists when the animation ends.
     */
    ItemRemoveAnimationListener(NewsFragment2 fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        fragment.lists.remove(position);
        fragment.adapter.notifyDataSetChanged();
        // If the last visible position equals the adapter's last index, the end of the list is on
        // screen, so onLoadMore is called directly and the list is flagged as loading more.
        if (fragment.listView.getRefreshableView().getLastVisiblePosition() == fragment.adapter.getCount() - 1) {
            fragment.listView.getOnRefreshListener().onLoadMore();
            fragment.listView.setmIsRefreshMore(true);
        }
    }
}
