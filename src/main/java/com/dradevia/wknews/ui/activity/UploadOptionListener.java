/*
 * Runs when a follow-state confirmation dialog opened from TopicItemClickAdapter is confirmed. It
 * sends an updateFans request through the owning activity with the captured title and tag, then
 * marks the captured item at its position with state "0". The constructor fixes which item and
 * position the confirmation applies to.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.dialog.MessageDialog;

class UploadOptionListener implements MessageDialog.MessageDialogListener {
    final TopicItemClickAdapter owner;
    final String title;
    final String tag;
    final MultipleDynamicItem item;
    final int position;

    UploadOptionListener(TopicItemClickAdapter topicItemClickAdapter, String title, String tag, MultipleDynamicItem item, int position) {
        this.owner = topicItemClickAdapter;
        this.title = title;
        this.tag = tag;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onConfirm(int s) {
        owner.activity.topicListRequest.updateFans(false, owner.activity.userId, owner.activity.deviceUuid, title, tag, "1");
        // The local state changes right away, without waiting for the request's result.
        owner.activity.updateFocusState(item, position, "0");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
