/*
 * Routes a tap on an upload tile to UploadImageAdapter's action listener, reading the holder's
 * layout position at tap time so the index follows later inserts and removals.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final UploadImageAdapter adapter;
    final UploadImageAdapter.UploadImageViewHolder viewHolder;

    ImageClickListener(UploadImageAdapter adapter, UploadImageAdapter.UploadImageViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while no listener is registered.
        if (adapter.listener != null) {
            adapter.listener.onImageClick(view, viewHolder.getLayoutPosition());
        }
    }
}
