/*
 * Handles a tap on the keyword card's subscribe label: a logged-in user triggers a subscription
 * toggle request, and anyone else is sent to the login screen.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.user.UserInfoPrefs;

class AttentionClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    AttentionClickListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onClick(View view) {
        if (UserInfoPrefs.isLoggedIn(this.fragment.context)) {
            // subscribeId and newsId are written before the request because AttentionHttpRequest
            // reads both fields from the fragment when the reply arrives.
            this.fragment.subscribeId = "-1";
            this.fragment.newsId = this.fragment.keywordInfo.getTitle();
            this.fragment.attentionRequest.requestUgcIndex(false, this.fragment.subscribeId, this.fragment.keywordInfo.getTitle(),
                    "3", this.fragment.headerAttention);
            return;
        }
        this.fragment.startActivity(new Intent(this.fragment.context, LoginActivity.class));
    }
}
