/*
 * Stand-in for the load-more footer description of the com.chad.library
 * BaseRecyclerViewAdapterHelper library, LoadMoreView, written from the app's callers (it is given
 * to BaseQuickAdapter.setLoadMoreView(LoadMoreView)).
 * A subclass names the footer's layout, getLayoutId(), and the ids of the three views in it: the
 * one shown while a page loads, getLoadingViewId(), the one shown after a failed load,
 * getLoadFailViewId(), and the one shown when there is no more data, getLoadEndViewId().
 */
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreView {
    /** Nothing shown: the footer has not been reached since the last page came in. */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /** Layout of the footer row. */
    public abstract int getLayoutId();

    /** Id of the view shown while the next page loads. */
    protected abstract int getLoadingViewId();

    /** Id of the view shown after a failed load; a tap on the footer then loads again. */
    protected abstract int getLoadFailViewId();

    /** Id of the view shown when there is no more data. */
    protected abstract int getLoadEndViewId();

    /** Builds the footer row for parent from the layout getLayoutId(). */
    public View create(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows in footer the view that matches status and hides the other two. */
    public void show(View footer, int status) {
        setVisible(footer, getLoadingViewId(), status == STATUS_LOADING);
        setVisible(footer, getLoadFailViewId(), status == STATUS_FAIL);
        setVisible(footer, getLoadEndViewId(), status == STATUS_END);
    }

    private static void setVisible(View footer, int id, boolean visible) {
        footer.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
