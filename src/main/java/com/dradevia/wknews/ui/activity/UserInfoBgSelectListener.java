/*
 * Forwards a grid item click from the pinned-section adapter to the background selector activity,
 * passing the clicked item's URL and ignoring its position.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.adapter.PinnedSectionAdapter;

class UserInfoBgSelectListener implements PinnedSectionAdapter.OnGridItemClickListener {

    final UserInfoBgSelectorActivity activity;

    UserInfoBgSelectListener(UserInfoBgSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGridItemClick(int position, String url) {
        activity.showBackgroundDialog(url);
    }
}
