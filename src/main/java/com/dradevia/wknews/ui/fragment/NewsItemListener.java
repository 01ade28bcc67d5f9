/*
 * Adapter click listener for MyNewsFragment that passes the clicked row position to openNews,
 * which opens the post.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.adapter.MainNewsAdapter;

class NewsItemListener implements MainNewsAdapter.OnItemClickListener {
    final MyNewsFragment fragment;

    NewsItemListener(MyNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.openNews(position);
    }
}
