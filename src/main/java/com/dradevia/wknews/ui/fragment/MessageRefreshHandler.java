/*
 * Connects MessageFragment's pull-to-refresh: a started refresh calls loadMessages, and a pull is
 * allowed only when the list can scroll no further up.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MessageRefreshHandler implements PtrHandler {

    final MessageFragment owner;

    MessageRefreshHandler(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.loadMessages(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses owner.recyclerView instead of the content parameter.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.recyclerView, header);
    }
}
