/*
 * Handles the reply to the keyword search. On code 1111 it parses a News object, replaces the
 * three lists the fragment's adapters read, stores the keyword flag and keyword info, and redraws
 * the header, footer and result list. An unparsable reply or any other code leaves the previous
 * results on screen, and failures are only logged.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.News;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class SearchResultCallback implements HttpHelper.HttpCallback {
    final SearchResultFragment fragment;

    SearchResultCallback(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug("SearchResultFragment", "onSuccess: " + response);
        News news;
        try {
            news = this.fragment.gson.fromJson(response, News.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            news = null;
        }
        if (news != null && news.getCode().equals("1111")) {
            this.fragment.keywordFlag = news.getIs_keyword();
            // All three lists are cleared before refilling, so a null or empty section in the
            // reply empties that area rather than keeping old entries.
            this.fragment.postFirstList.clear();
            this.fragment.companyList.clear();
            this.fragment.baiduList.clear();
            if (news.getPost_first() != null && news.getPost_first().size() > 0) {
                this.fragment.postFirstList.addAll(news.getPost_first());
            }
            if (news.getCompany() != null && news.getCompany().size() > 0) {
                this.fragment.companyList.addAll(news.getCompany());
            }
            if (news.getBaidu() != null && news.getBaidu().size() > 0) {
                this.fragment.baiduList.addAll(news.getBaidu());
            }
            this.fragment.keywordInfo = news.getGuanjianci();
            this.fragment.refreshViews();
        }
    }

    @Override
    public void onFailure(Call request, Exception error) {
        Logger.info("SearchResultFragment", "onFailure--->" + error.getMessage());
    }
}
