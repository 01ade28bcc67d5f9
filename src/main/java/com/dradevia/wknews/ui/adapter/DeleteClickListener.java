/*
 * Forwards a tap on a topic image's delete button to the owning TopicImageAdapter's delete
 * listener, passing the position given at construction.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final TopicImageAdapter adapter;
    final int position;

    DeleteClickListener(TopicImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteListener.onDelete(position);
    }
}
