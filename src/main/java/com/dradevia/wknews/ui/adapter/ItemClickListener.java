/*
 * Forwards a tap on a news row to the adapter's registered listener with the row's position. The
 * position is read from the holder at click time, so it stays current after items move.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 列表项的点击事件。
 */
class ItemClickListener implements View.OnClickListener {
    final MainNewsAdapter adapter;
    final BaseViewHolder holder;

    ItemClickListener(MainNewsAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(holder.getAdapterPosition());
    }
}
