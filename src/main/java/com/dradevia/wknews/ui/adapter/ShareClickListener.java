/*
 * Hands the news entity bound at construction to SpecialReportAdapter's share listener on each
 * tap; setShareListener must run first, because the listener is not null-checked.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.SpecialReport;

class ShareClickListener implements View.OnClickListener {
    final SpecialReportAdapter adapter;
    final SpecialReport.ListEntity.NewsEntity entity;

    ShareClickListener(SpecialReportAdapter adapter, SpecialReport.ListEntity.NewsEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        adapter.shareListener.onShare(entity);
    }
}
