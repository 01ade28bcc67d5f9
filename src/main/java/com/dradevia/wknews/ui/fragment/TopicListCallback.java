/*
 * Applies one page of the topic list response to TopicMainFragment's items, refresh layout and
 * adapter. A response with code "1111" updates the has-more flag, replaces the items on page 1 or
 * appends them on later pages, and refreshes the adapter. Any other code, or a parse failure,
 * turns has-more off. Both success and failure end with onLoadComplete.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.ListTopic;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class TopicListCallback implements HttpHelper.HttpCallback {
    final TopicMainFragment fragment;

    TopicListCallback(TopicMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("TopicMainActivity", "requestData: " + result);
        ListTopic listTopic = null;
        try {
            listTopic = fragment.gson.fromJson(result, ListTopic.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (null != listTopic && listTopic.getCode().equals("1111")) {
            //判断数据是否小于每页大小
            if (listTopic.getData() == null || listTopic.getData().size() < 10) {
                //没有更多数据
                fragment.refreshLayout.setHasMore(false);
                // Fewer than 10 topics, or none, means there is no further page, e.g. 4 topics on
                // page 2 are still appended but load-more stops.
                Toast.makeText(fragment.context, "没有更多内容", Toast.LENGTH_SHORT).show();
            } else {
                fragment.refreshLayout.setHasMore(true);
            }

            //如果是刷新的话，先把之前的移除，在添加新的
            if (fragment.page == 1) {
                // Page 1 means a refresh, so the old topics are dropped before the new ones are
                // added.
                fragment.items.clear();
            }

            //添加数据至列表
            if (listTopic.getData() != null) {
                fragment.items.addAll(listTopic.getData());
            }

            //刷新数据
            fragment.refreshAdapter();
        } else {
            //数据加载失败
            fragment.refreshLayout.setHasMore(false);
            if (null != listTopic) {
                Toast.makeText(fragment.context, "" + listTopic.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }


        fragment.refreshLayout.onLoadComplete();
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        // A network failure only ends the loading state; page and items are left unchanged.
        fragment.refreshLayout.onLoadComplete();
    }
}
