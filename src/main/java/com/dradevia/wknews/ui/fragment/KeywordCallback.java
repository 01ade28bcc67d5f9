/*
 * Applies a keyword search reply to KeywordFragment. A reply that parses with code "1111" is
 * written to the file cache under the current cache key. Its post and link lists then replace the
 * fragment's lists, a count tip is shown, and the adapters are rebuilt. The list's loading state
 * ends on success, on a rejected reply and on failure.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.News;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class KeywordCallback implements HttpHelper.HttpCallback {

    final KeywordFragment owner;

    KeywordCallback(KeywordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug("KeyWordFragment", "onSuccess: " + response);
        News news = null;
        try {
            news = owner. gson.fromJson(response, News.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A parse error leaves news null, and then the fragment keeps its previous lists.
        if (news != null
                && news.getCode().equals("1111")) {
            // The raw text is cached, not the parsed object, so KeywordResultTask can parse it
            // later in the same way.
            FileCache.saveObject(owner.getActivity(), response, owner.getCacheKey());
            owner.postFirsts = news.getPost_first();
            owner.baiduEntities = news.getBaidu();
            if (owner.postFirsts.size() > 0) {
                try {
                    // The tip is capped at 10: a reply with 25 posts shows 10, and one with 4
                    // shows 4.
                    owner. showRecommendTip(owner.recommendNumLayout, owner.recommendNumText, owner. postFirsts.size() > 10 ? 10 : owner.postFirsts.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            owner.setupAdapters();
        }
        owner.listView.onLoadComplete();
    }

    @Override
    public void onFailure(Call call, Exception e) {
        owner. listView.onLoadComplete();
    }
}
