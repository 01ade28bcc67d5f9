/*
 * Runs when the subscribe control on a SearchResultFragment company row is tapped. It stores the
 * row's id in subscribeId and its name in newsId, then sends the request with "2" and the tapped
 * TextView.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.TextView;

import com.dradevia.wknews.ui.adapter.CompanySearchAdapter;

class TopicSelectListener implements CompanySearchAdapter.OnAttentionClickListener {
    final SearchResultFragment owner;

    TopicSelectListener(SearchResultFragment searchResultFragment) {
        owner = searchResultFragment;
    }

    @Override
    public void onAttentionClick(int position, TextView tv) {
        owner.subscribeId = owner.companyList.get(position).getId();
        owner.newsId = owner.companyList.get(position).getName();
        owner.attentionRequest.requestUgcIndex(
                false,
                owner.subscribeId, owner.newsId, "2", tv
        );

    }
}
