/*
 * Handles an item's content being loaded: it stops the recommendation banner's animation, marks
 * the item read, reports a view of it through postVideoView, then saves the read history.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.listener.ItemClickListener2;

/**
 * 内容加载监听器
 */
class ContentLoadListener implements ItemClickListener2.ContentListener {

    final NewsFragment2 fragment;

    ContentLoadListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContentLoaded(String id) {
        // 清除普通动画
        fragment.recommendNumLayout.clearAnimation();

        //标记为已读
        fragment.markAsRead(id);
        //浏览上报
        fragment.postApi.postVideoView(false, id);
        fragment.saveReadHistory();
    }
}
