/*
 * Hands the image URL of a right-side message to MessageAdapter's image listener when that
 * message's picture is tapped.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.Message;

class RightImageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final Message message;

    RightImageClickListener(MessageAdapter adapter,Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onImageClick(message.getImg());
    }
}
