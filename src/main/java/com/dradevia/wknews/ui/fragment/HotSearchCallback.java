/*
 * Fills the search screen's hot search grid from the server: a reply is parsed into a HotSearch
 * object, and it then replaces the fragment's list and rebinds the grid adapter.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HotSearch;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class HotSearchCallback implements HttpHelper.HttpCallback {
    final SearchHistoryFragment fragment;

    HotSearchCallback(SearchHistoryFragment searchHistoryFragment) {
        this.fragment = searchHistoryFragment;
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("SearchHistoryFragment", "requestHotSearch: " + response);
        HotSearch hotSearch = this.fragment.gson.fromJson(response, HotSearch.class);
        // A code other than 1111 keeps the previous list, and a failed request is ignored.
        if (hotSearch != null && hotSearch.getCode() == 1111) {
            this.fragment.hotSearchList = hotSearch.getData();
            this.fragment.bindHotSearch();
        }
    }

    @Override
    public void onFailure(Call request, Exception error) {
    }
}
