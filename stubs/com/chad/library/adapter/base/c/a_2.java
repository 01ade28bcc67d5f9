/*
 * Stand-in for the load-more footer description of the com.chad.library
 * BaseRecyclerViewAdapterHelper library, written from the app's callers, which know it only under
 * its short name com.chad.library.adapter.base.c.a_2 (given to BaseQuickAdapter.a(a_2)).
 * A subclass names the footer's layout, c(), and the ids of the three views in it: the one shown
 * while a page loads, d(), the one shown after a failed load, e(), and the one shown when there
 * is no more data, f().
 */
package com.chad.library.adapter.base.c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    /** Nothing shown: the footer has not been reached since the last page came in. */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /** Layout of the footer row. */
    public abstract int c();

    /** Id of the view shown while the next page loads. */
    protected abstract int d();

    /** Id of the view shown after a failed load; a tap on the footer then loads again. */
    protected abstract int e();

    /** Id of the view shown when there is no more data. */
    protected abstract int f();

    /** Builds the footer row for parent from the layout c(). */
    public View create(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(c(), parent, false);
    }

    /** Shows in footer the view that matches status and hides the other two. */
    public void show(View footer, int status) {
        setVisible(footer, d(), status == STATUS_LOADING);
        setVisible(footer, e(), status == STATUS_FAIL);
        setVisible(footer, f(), status == STATUS_END);
    }

    private static void setVisible(View footer, int id, boolean visible) {
        footer.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
