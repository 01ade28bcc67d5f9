/*
 * Forwards a click to the CheckInAdapter's listener as onAttentionClick. It passes the row
 * position fixed at construction and the holder's attention field, which is read at click time.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {
    final CheckInAdapter adapter;
    final int position;
    final CheckInAdapter.ViewHolder item;

    ChannelClickListener(CheckInAdapter adapter, int position, CheckInAdapter.ViewHolder item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAttentionClick(position, item.attention);
    }
}
