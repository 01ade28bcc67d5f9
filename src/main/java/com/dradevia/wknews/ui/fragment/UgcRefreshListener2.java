/*
 * Pages SearchUgcFragment's list. A pull refresh resets page to 1 and load-more raises it by one,
 * and each is followed by loadData with no dialog. UgcListCallback clears companies only when page
 * is 1.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

class UgcRefreshListener2 implements PtrListView2.OnRefreshListener {
    final SearchUgcFragment owner;

    UgcRefreshListener2(SearchUgcFragment searchUgcFragment) {
        owner = searchUgcFragment;
    }

    @Override
    public void onRefresh() {
        owner.page = 1;
        owner.loadData(false);
    }

    @Override
    public void onLoadMore() {
        owner.page++;
        owner.loadData(false);
    }
}
