/*
 * Pull-to-refresh listener: a refresh resets to page 1, load-more advances the page by one, and
 * both then call loadNews.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

/**
 * 下拉刷新监听器
 */
class PullRefreshListener implements PtrListView2.OnRefreshListener {
    final NewsFragment2 fragment;

    PullRefreshListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;

        // An automatic refresh with a non-null key and an unexpired cache calls loadNews(false); a
        // manual pull or an expired cache calls loadNews(true).
        if (fragment.listView.isAutoRefresh() && fragment.getCacheKey() != null &&
                !FileCache.isCacheExpired(fragment.getActivity(), fragment.getCacheKey())) {
            fragment.loadNews(false);
        } else {
            fragment.loadNews(true);
        }
    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.loadNews(false);
    }
}
