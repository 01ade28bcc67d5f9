/*
 * Applies, on the UI thread, the cached reply that KeywordLoadTask read. It updates the fragment
 * the same way KeywordCallback does, but does not write the cache again. json is null when no
 * cache exists; Gson then returns null, so nothing is applied and only the loading state ends.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.ui.bean.News;
import com.dradevia.wknews.util.Logger;

class KeywordResultTask implements Runnable {

    final KeywordLoadTask loader;
    final String json;

    KeywordResultTask(KeywordLoadTask loader, String json) {
        this.loader = loader;
        this.json = json;
    }

    @Override
    public void run() {
        Logger.debug("KeyWordFragment", "request: " + json);
        News news = null;
        try {
            news = loader.owner.gson.fromJson(json, News.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A reply without code "1111" leaves the current lists and adapters untouched.
        if (news != null
                && news.getCode().equals("1111")) {
            loader.owner.postFirsts = news.getPost_first();
            loader.owner.baiduEntities = news.getBaidu();
            if (loader.owner.postFirsts.size() > 0) {
                try {
                    // The tip is capped at 10 in the same way as in KeywordCallback.
                    loader.owner.showRecommendTip(loader.owner.recommendNumLayout, loader.owner.recommendNumText, loader.owner.postFirsts.size() > 10 ? 10 : loader.owner.postFirsts.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            loader.owner.setupAdapters();
        }
        // Runs whether or not anything was applied, so the refresh indicator never stays on.
        loader.owner.listView.onLoadComplete();
    }


}
