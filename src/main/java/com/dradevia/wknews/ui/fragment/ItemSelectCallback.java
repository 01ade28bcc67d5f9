/*
 * Handles a tap on a KeywordFragment result: clears the count tip's animation, marks the id as
 * read and passes it to dataLoader.postVideoView.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.listener.ItemClickListener;

class ItemSelectCallback implements ItemClickListener.ItemSelectListener {
    final KeywordFragment owner;

    ItemSelectCallback(KeywordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(String id) {
        owner. recommendNumLayout.clearAnimation();
        owner.markAsRead(id);
        owner.dataLoader.postVideoView(false, id);

    }
}
