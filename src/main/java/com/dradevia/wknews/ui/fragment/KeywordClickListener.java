/*
 * Reacts to a tapped search result by marking the selected value as read, which redraws the result
 * list. It then passes the same value to the fragment's postVideoView call.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.listener.ItemClickListener;

class KeywordClickListener implements ItemClickListener.ItemSelectListener {
    final SearchResultFragment fragment;

    KeywordClickListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onItemSelected(String html) {
        this.fragment.markReaded(html);
        this.fragment.setValueRequest.postVideoView(false, html);
    }
}
