/*
 * Routes a tap on an upload tile's delete icon to UploadImageAdapter's onDeleteClick with the
 * holder's current layout position; nothing happens until setOnImageActionListener has supplied a
 * listener.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener {
    final UploadImageAdapter adapter;
    final UploadImageAdapter.UploadImageViewHolder viewHolder;

    ImageDeleteClickListener(UploadImageAdapter adapter, UploadImageAdapter.UploadImageViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(view, viewHolder.getLayoutPosition());
        }
    }
}
