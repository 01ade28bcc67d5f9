/*
 * Reports a message row tap to the adapter's listener with the holder's current adapter position,
 * read when the tap happens rather than when the row was bound.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

class MessageClickListener implements View.OnClickListener {
    final MainMessageAdapter adapter;
    final MainMessageAdapter.MessageViewHolder holder;

    MessageClickListener(MainMessageAdapter mainMessageAdapter, MainMessageAdapter.MessageViewHolder messageViewHolder) {
        this.adapter = mainMessageAdapter;
        this.holder = messageViewHolder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPositionClick(holder.getAdapterPosition());
    }
}
