/*
 * Opens CommentDetailActivity for a tapped comment in the discovery detail list, passing the nid
 * and cid from the row's CommentData.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.MultipleDisDetailItem;

class DiscoveryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
     final DiscoveryDetailActivity activity;

     DiscoveryItemClickListener(DiscoveryDetailActivity discoveryDetailActivity) {
        this.activity = discoveryDetailActivity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap whose view id is comment_layout acts. Taps on other rows do nothing, so rows
        // without CommentData are never read.
        switch (view.getId() ){
            case R.id.comment_layout:
                MultipleDisDetailItem item = (MultipleDisDetailItem) adapter.getData().get(position);
                CommentData comTypeData = item.getComTypeData();
                String cid = comTypeData.getCid();
                String nid = comTypeData.getNid();
                CommentDetailActivity.start(activity.context,nid,cid);
                break;
        }
    }
}
