/*
 * Forwards a tap on a company row's follow button to the listener held by its
 * CompanySearchAdapter. It passes the row position and that row's attention TextView.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

/**
 * 关注按钮点击事件
 */
class CompanyAttentionClickListener implements View.OnClickListener{

    final CompanySearchAdapter adapter;
    final int position;
    final CompanySearchAdapter.CompanyViewHolder holder;

    CompanyAttentionClickListener(CompanySearchAdapter adapter, int position, CompanySearchAdapter.CompanyViewHolder holder){
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, so it only has to be set before the
        // tap.
        adapter.onAttentionClickListener.onAttentionClick(position,holder.attention);
    }
}
