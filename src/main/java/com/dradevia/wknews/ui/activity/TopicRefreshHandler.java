package com.dradevia.wknews.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A pull-down reloads the topic from page 1, and is allowed only while the list is at its top.
 */
class TopicRefreshHandler implements PtrHandler {
    final TopicDetailActivity activity;

    TopicRefreshHandler(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.pageNum = 1;
        activity.requestData(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.recyclerView, header);
    }
}
