/*
 * Opens a ShareDialog for a MultipleDynamicItem. The dialog is filled from the item's share title,
 * content and URL, and adapter.uiHandler is passed in. A new dialog is built on every click.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.widget.ShareDialog;

class ShareDialogClickListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final MultipleDynamicItem item;

    ShareDialogClickListener(MainNewListAdapter mainNewListAdapter, MultipleDynamicItem item) {
        adapter = mainNewListAdapter;

        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // adapter.context must be usable for showing a dialog, since the dialog is built and shown
        // from it here.
        ShareDialog shareDialog = new ShareDialog(adapter.context, adapter.uiHandler);
        shareDialog.setTitle(item.getShareTitle());
        shareDialog.setDescription(item.getShareContent());
        shareDialog.setLink(item.getShareUrl());
        shareDialog.setUseDescriptionForMoments(true);
        shareDialog.show();
    }
}
