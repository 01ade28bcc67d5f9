/*
 * Applies one page to SearchUgcFragment's list. A reply with code 1111 replaces companies on page
 * 1 or appends on later pages, sets whether more pages exist and calls refreshList. In every case
 * the list's load state is then released.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.CheckInResult;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class UgcListCallback implements HttpHelper.HttpCallback {
    final SearchUgcFragment owner;

    UgcListCallback(SearchUgcFragment searchUgcFragment) {
        owner = searchUgcFragment;
    }

    @Override
    public void onSuccess(String results) {
        Logger.debug("SearchUGCFragment", "requestData-->" + results);
        CheckInResult checkInResult = null;
        try {
            checkInResult = owner.gson.fromJson(results, CheckInResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A JSON parse error leaves checkInResult null, so the list keeps its current items.
        if (checkInResult != null && checkInResult.getCode() == 1111) {
            if (owner.page == 1) {
                owner.companies.clear();
            }
            owner.companies.addAll(checkInResult.getCompany());
            // Ten or more entries allow another load-more; for example, 10 keeps it on and 9 ends
            // it.
            if (checkInResult.getCompany().size() >= 10) {
                owner.listView.setHasMore(true);
            } else {
                owner.listView.setHasMore(false);
            }
            owner.refreshList();
        }
        owner.listView.onLoadComplete();
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        owner.listView.onLoadComplete();
    }
}
