/*
 * Handles the network response for a news page. The body is parsed as MainListNews, and on code
 * 1111 the callback updates the fragment's list, its has-more flag and its cache file. Every
 * success ends with onLoadComplete, whatever the parse result or code.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.ui.bean.MainListNews;
import com.dradevia.wknews.ui.bean.MainListTest;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

import java.util.List;

import okhttp3.Call;

/**
 * 网络请求回调
 */
class NewsResponseCallback implements HttpHelper.HttpCallback {

    final NewsFragment2 fragment;

    NewsResponseCallback(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("NewsFragment", "requestData: " + response);
        MainListNews resultEntity = null;
        // A syntax error leaves resultEntity null, so only the load-complete call at the end runs.
        try {
            //解析获取到的数据
            resultEntity = fragment.gson.fromJson(response, MainListNews.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
        }
        try {
            fragment.gson.fromJson(response, MainListTest.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
        }
        if (resultEntity != null) {
            if (resultEntity.getCode().equals("1111")) {
                List<MainListNews.PostFirstBean> postObjects = null;
                // The end time is recorded only for a response with code 1111.
                fragment.endTime = AppUtils.getCurrentTime();
                // Page 1 with at least one post clears the list before anything is added.
                if (fragment.page == 1 && resultEntity.getPost_first() != null && resultEntity.getPost_first().size() > 0) {
                    fragment.lists.clear();
                }

                // When page 1 comes back empty and a cache file exists for this key,
                // loadNews(false) is called and the current list is kept.
                if (fragment.page == 1 && resultEntity.getPost_first() != null && resultEntity.getPost_first().size() == 0) {
                    //请求频道内容为空 取缓存
                    if (FileCache.exists(fragment.getActivity(), fragment.getCacheKey())) {
                        fragment.loadNews(false);
                    }
                }

                //请求频道内容不为空 根据请求页码获取数据 第一次请求则清空列表
                if (resultEntity.getPost_first() != null && resultEntity.getPost_first().size() > 0) {
                    // 刷新界面且缓存
                    Logger.info("NewsFragment", "--写入-->" + fragment.getCacheKey());
                    // The raw response string is saved, so a later cache read can parse it with
                    // the same MainListNews type.
                    fragment.onNewsLoaded(resultEntity.getPost_first());
                    FileCache.saveObject(fragment.getActivity(), response, fragment.getCacheKey());
                    postObjects = resultEntity.getPost_first();
                    // Example: 8 posts set hasMore to false and show the toast; 10 or more keep
                    // load-more enabled.
                    if (resultEntity.getPost_first().size() < 10) {
                        fragment.listView.setHasMore(false);//没有更多数据
                        Toast.makeText(fragment.context, "没有更多内容", Toast.LENGTH_SHORT).show();
                    } else {
                        fragment.listView.setHasMore(true);//有更多数据
                    }
                    //第一次请求重置列表
                    if (fragment.page == 1) {
                        // Channel "15" keeps its earlier entries on page 1; every other channel
                        // starts from an empty list.
                        if (!fragment.key.equals("15")) {
                            fragment.lists.clear();
                        }
                        // Page 1 goes through prependNewsList; later pages append.
                        fragment.prependNewsList(postObjects);

                    } else {
                        // Later pages append, so page 3's posts follow those of pages 1 and 2.
                        fragment.lists.addAll(postObjects);
                        Logger.info("NewsFragment", "resultEntity大小: " + fragment.lists.size());
                    }
                    fragment.refreshAdapter();
                    //推荐频道第一页显示推荐条数
                    if (fragment.page == 1 && fragment.key.equals("15")) {
                        try {
                            // The count shown is capped at 10, so 14 posts show 10 and 6 posts
                            // show 6; any exception here is printed and ignored.
                            fragment.showRecommendResult(fragment.recommendNumLayout, fragment.recommendNumText, (postObjects.size() > 10) ? 10 : postObjects.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A 1111 response with null or empty posts turns load-more off without
                    // touching the list.
                    fragment.listView.setHasMore(false);//没有更多数据

                }

            }
        }

        fragment.listView.onLoadComplete();
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A failed request leaves the list and page unchanged and only ends the loading state.
        fragment.listView.onLoadComplete();
    }

}
