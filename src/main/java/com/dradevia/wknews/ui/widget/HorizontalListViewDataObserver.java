/*
 * Passes adapter notifications to a HorizontalListView. Both callbacks clear moreDataRequested,
 * release any pressed child and request a new layout. A change also sets dataChanged, while
 * invalidation calls reset instead.
 */
package com.dradevia.wknews.ui.widget;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {

    final HorizontalListView list;

    HorizontalListViewDataObserver(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        this.list.dataChanged = true;
        this.list.moreDataRequested = false;
        this.list.releasePressedChild();
        this.list.invalidate();
        this.list.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.list.moreDataRequested = false;
        this.list.releasePressedChild();
        this.list.reset();
        this.list.invalidate();
        this.list.requestLayout();
    }
}
