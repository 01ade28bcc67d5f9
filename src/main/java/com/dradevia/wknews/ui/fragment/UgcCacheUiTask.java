/*
 * Applies a cached check-in page on the UI thread, using the same steps as UgcDataCallback. On
 * code 1111 it writes the JSON back to the cache, stores the mode flag, replaces or extends the
 * company list, sets whether more pages exist, and rebuilds the adapter.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.ui.bean.CheckInResult;
import com.dradevia.wknews.util.Logger;

class UgcCacheUiTask implements Runnable {
    final String json;

    final UgcCacheLoadTask task;

    UgcCacheUiTask(UgcCacheLoadTask ugcCacheLoadTask, String str) {
        this.task = ugcCacheLoadTask;
        this.json = str;
    }

    @Override
    public void run() {
        Logger.debug("NewsUGCFragment", "request: " + this.json);
        CheckInResult ugcResult;
        try {
            ugcResult = this.task.fragment.gson.fromJson(this.json, CheckInResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ugcResult = null;
        }
        if (ugcResult != null && ugcResult.getCode() == 1111) {
            FileCache.saveObject(this.task.fragment.getActivity(), this.json, this.task.fragment.getPageCacheKey());
            this.task.fragment.searchMode = ugcResult.getIstuijian();
            // Page 1 replaces the list and later pages append, so the fragment's page counter must
            // already match the page this JSON was cached for.
            if (this.task.fragment.page == 1) {
                this.task.fragment.companies.clear();
            }
            this.task.fragment.companies.addAll(ugcResult.getCompany());
            // Here "has more" needs at least 10 companies, so a cached page of exactly 10 offers
            // a further page.
            if (ugcResult.getCompany().size() >= 10) {
                this.task.fragment.listView.setHasMore(true);
            } else {
                this.task.fragment.listView.setHasMore(false);
            }
            this.task.fragment.setupAdapter();
        }
        this.task.fragment.listView.onLoadComplete();
    }
}
