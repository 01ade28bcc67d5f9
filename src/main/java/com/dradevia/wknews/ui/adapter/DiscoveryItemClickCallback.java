/*
 * Opens the discovery detail screen for a clicked link in a discovery row's content, passing that
 * row's nid and the owning adapter's context to DiscoveryDetailActivity.startDetail.
 */
package com.dradevia.wknews.ui.adapter;

import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.widget.LinkTouchMethod;

class DiscoveryItemClickCallback implements LinkTouchMethod.OnLinkClickListener {

    final DiscoveryListAdapter adapter;

    DiscoveryItemClickCallback(DiscoveryListAdapter discoveryListAdapter) {
        this.adapter = discoveryListAdapter;
    }

    @Override
    public void onLinkClick(MultipleDynamicItem item) {
        String sid = item.getNid();
        DiscoveryDetailActivity.startDetail(adapter.mContext, sid);
    }
}
