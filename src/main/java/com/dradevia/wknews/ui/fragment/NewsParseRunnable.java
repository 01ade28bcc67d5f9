/*
 * Turns cached news JSON into list content, using the fragment and refresh flag of the
 * CacheReadRunnable that created it.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.ui.bean.MainListNews;
import com.dradevia.wknews.util.Logger;

import java.util.List;

/**
 * 新闻数据解析Runnable
 */
class NewsParseRunnable implements Runnable {

    final CacheReadRunnable task;
    final String json;

    NewsParseRunnable(CacheReadRunnable task, String s) {
        this.task = task;
        this.json = s;
    }

    /**
     * Runs on the UI thread. Malformed JSON is printed and ignored. Only code "1111" changes the
     * list; a missing or unreadable cache only ends the load state.
     */
    @Override
    public void run() {
        Logger.info("NewsFragment", "request: " + json);
        MainListNews resultEntity = null;
        //解析获取到的数据
        try {
            resultEntity = task.fragment.gson.fromJson(json, MainListNews.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
        }
        if (resultEntity != null) {
            //请求状态码code 为1111 请求成功
            if (resultEntity.getCode().equals("1111")) {
                List<MainListNews.PostFirstBean> postObjects = null;
                // The list is cleared only for a refresh of page 1; otherwise cached posts are
                // added to the entries already shown.
                if (task.fragment.page == 1 && task.refresh) {
                    task.fragment.lists.clear();
                }

                postObjects = resultEntity.getPost_first();
                // A page of fewer than 10 posts is treated as the last one. For example, 7 posts
                // set hasMore to false and show the toast, while 10 posts keep load-more enabled.
                if (postObjects == null || postObjects.size() < 10) {
                    task.fragment.listView.setHasMore(false);//没有更多数据
                    Toast.makeText(task.fragment.context, "没有更多内容", Toast.LENGTH_SHORT).show();
                } else {
                    task.fragment.listView.setHasMore(true);//有更多数据
                }
                if (postObjects != null) {
                    // Posts are added only when present, but the adapter is refreshed and loading
                    // ends either way.
                    task.fragment.addPostsToList(postObjects);
                }
                task.fragment.refreshAdapter();//刷新适配器

                task.fragment.listView.onLoadComplete();
            }
        } else {
            // A null result comes from a missing cache or malformed JSON; this only ends the
            // loading state.
            task.fragment.listView.onLoadComplete();
        }
    }
}
