/*
 * Opens the share dialog for the keyword card with no image and the keyword title. The link is the
 * keyword's share URL with an empty uid, inside=0 and an empty deviceid appended, and results go
 * to the fragment's shareHandler.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.dradevia.wknews.ui.widget.ShareDialog;

class ShareClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    ShareClickListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onClick(View view) {
        ShareDialog dialog = new ShareDialog(this.fragment.context, this.fragment.shareHandler);
        dialog.setImageUrl("");
        dialog.setTitle(this.fragment.keywordInfo.getTitle());
        dialog.setLink(this.fragment.keywordInfo.getFenxiang_url() + "&uid=&inside=0&deviceid=");
        dialog.show();
    }
}
