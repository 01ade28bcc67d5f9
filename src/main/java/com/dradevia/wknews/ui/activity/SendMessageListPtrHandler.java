/*
 * Pull-to-refresh handler for the conversation list: a refresh resets page to 1 and requests data,
 * so the reply replaces the rows instead of appending.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SendMessageListPtrHandler implements PtrHandler {
    final SendMessageListActivity activity;

    SendMessageListPtrHandler(SendMessageListActivity sendMessageListActivity) {
        this.activity = sendMessageListActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        this.activity.page = 1;
        this.activity.requestData(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // Pull-down is allowed only while recyclerView is at its top; recyclerView is checked in
        // place of the passed content view.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, this.activity.recyclerView, view1);
    }
}
