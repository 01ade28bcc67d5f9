package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.TopicDetalResult;
import com.dradevia.wknews.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * One page of the topic: the topic header and the posts. isRefresh holds whether page 1 was asked
 * for; it replaces the list and ends the pull-down, later pages append and end the load-more.
 */
class TopicDetailCallback implements HttpHelper.HttpCallback {
    final TopicDetailActivity activity;
    final boolean isRefresh;

    TopicDetailCallback(TopicDetailActivity topicDetailActivity, boolean isRefresh) {
        this.activity = topicDetailActivity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(String response) {
        TopicDetalResult result = null;
        try {
            result = activity.gson.fromJson(response, TopicDetalResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            activity.fillTopicHeader(result.getTitle());
            List<MultipleDynamicItem> posts = result.getData();
            if (posts != null && posts.size() > 0) {
                if (isRefresh) {
                    activity.topicAdapter.setNewData(posts);
                    activity.refreshLayout.refreshComplete();
                } else {
                    activity.topicAdapter.addData(posts);
                }
                // A page shorter than 10 posts is the last one.
                if (posts.size() < 10) {
                    activity.topicAdapter.loadMoreEnd();
                } else {
                    activity.topicAdapter.loadMoreComplete();
                }
            } else if (isRefresh) {
                // A topic without posts shows the empty view under its header.
                activity.topicAdapter.setNewData(new ArrayList<MultipleDynamicItem>());
                activity.topicAdapter.setEmptyView(activity.createEmptyView());
                activity.refreshLayout.refreshComplete();
            } else {
                activity.topicAdapter.loadMoreEnd();
            }
        } else {
            endLoading();
            ToastUtil.show(result == null ? "话题详情请求失败" : result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        endLoading();
    }

    private void endLoading() {
        if (isRefresh) {
            activity.refreshLayout.refreshComplete();
        } else {
            activity.topicAdapter.loadMoreFail();
        }
    }
}
