/*
 * Handles per-post actions from NewsAdapter2 in MainUGCActivity. A share opens a ShareDialog
 * filled from the post, and a delete passes the post id to the activity's specialReportRequest.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.adapter.NewsAdapter2;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.widget.ShareDialog;

class MainUGCPostActionListener implements NewsAdapter2.OnNewsActionListener {

    final MainUGCActivity activity;

    MainUGCPostActionListener(MainUGCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick2(PostFirst postFirst) {
        //分享逻辑
        ShareDialog dialog = new ShareDialog(activity.context,activity.handler);
        dialog.setImageUrl(postFirst.getImg());
        dialog.setTitle(postFirst.getTitle());
        // The uid and deviceid parameters are appended with no value, and inside is set to 0.
        dialog.setLink(postFirst.getUrl() + "&uid=" + "" + "&inside=" + 0 + "&deviceid=" + "");
        dialog.show();
    }

    @Override
    public void onItemDelete(PostFirst postFirst) {
        // The delete action passes false together with the post id to postVideoView.
        activity.specialReportRequest.postVideoView(false, postFirst.getId());
    }
}
