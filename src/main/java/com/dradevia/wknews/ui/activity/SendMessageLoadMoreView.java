/*
 * Supplies the custom load-more footer for the chat list: a layout and the ids of its loading,
 * failed and ended views, one of which the adapter shows for its current load-more state.
 */
package com.dradevia.wknews.ui.activity;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dradevia.wknews.R;

class SendMessageLoadMoreView extends LoadMoreView {
    final SendMessageActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.send_message_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    SendMessageLoadMoreView(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }
}
