/*
 * Handles the network reply for a check-in page. On code 1111 it caches the raw JSON under the
 * page's key, stores the mode flag, replaces the company list on page 1 or extends it on later
 * pages, sets whether more pages exist, and rebuilds the adapter.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.CheckInResult;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class UgcDataCallback implements HttpHelper.HttpCallback {
    final CheckInFragment fragment;

    UgcDataCallback(CheckInFragment checkInFragment) {
        this.fragment = checkInFragment;
    }

    @Override
    public void onSuccess(String string) {
        Logger.debug("NewsUGCFragment", "requestData-->" + string);
        CheckInResult ugcResult;
        try {
            ugcResult = fragment.gson.fromJson(string, CheckInResult.class);
        } catch (JsonSyntaxException e) {
            Logger.debug("NewsUGCFragment", e.toString());
            e.printStackTrace();
            ugcResult = null;
        }
        if (ugcResult != null && ugcResult.getCode() == 1111) {
            // The JSON is cached before the list changes, so UgcCacheUiTask can later replay it
            // for this page key.
            FileCache.saveObject(fragment.getActivity(), string, fragment.getPageCacheKey());
            fragment.searchMode = ugcResult.getIstuijian();
            if (fragment.page == 1) {
                fragment.companies.clear();
            }
            fragment.companies.addAll(ugcResult.getCompany());
            // For example, 10 companies set hasMore to true and 9 set it to false, so a full page
            // of 10 allows one more load.
            if (ugcResult.getCompany().size() >= 10) {
                fragment.listView.setHasMore(true);
            } else {
                fragment.listView.setHasMore(false);
            }
            fragment.setupAdapter();
        }
        fragment.listView.onLoadComplete();
    }

    @Override
    public void onFailure(Call request, Exception error) {
        // A failure only ends the loading state and leaves the company list unchanged.
        fragment.listView.onLoadComplete();
    }
}
