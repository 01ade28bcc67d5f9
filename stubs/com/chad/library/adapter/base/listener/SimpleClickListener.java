/*
 * Stand-in for com.chad.library.adapter.base.listener.SimpleClickListener (the com.chad.library
 * BaseRecyclerViewAdapterHelper library), written from the app's callers: added to a RecyclerView
 * whose adapter is a BaseQuickAdapter, it watches the list's touches and reports taps on rows.
 * A tap on a view given to BaseViewHolder.addOnClickListener goes to c(), any other tap on a row
 * to a(); a long press goes to d() and b() the same way. Taps on views given to
 * BaseViewHolder.d(int), which handle their own taps, and on header, footer and empty rows are not
 * reported. Each gets the adapter, the tapped view and the item's position in getData().
 */
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    /** Log tag that subclasses log under. */
    public static String b = "SimpleClickListener";

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    /** A row was tapped; view is the row. */
    public abstract void a(BaseQuickAdapter adapter, View view, int position);

    /** A row was long pressed; view is the row. */
    public abstract void b(BaseQuickAdapter adapter, View view, int position);

    /** A child view registered with addOnClickListener was tapped. */
    public abstract void c(BaseQuickAdapter adapter, View view, int position);

    /** A child view registered with addOnClickListener was long pressed. */
    public abstract void d(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new TapListener());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** Reports the touch e on the row under it; false when no item row is there. */
    private boolean report(MotionEvent e, boolean longPress) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(row);
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        for (int id : holder.getSelfClickViewIds()) {
            if (isUnder(holder.getView(id), e)) {
                return false;
            }
        }
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (isUnder(child, e)) {
                if (longPress) {
                    d(adapter, child, position);
                } else {
                    c(adapter, child, position);
                }
                return true;
            }
        }
        if (longPress) {
            b(adapter, row, position);
        } else {
            a(adapter, row, position);
        }
        return true;
    }

    private static boolean isUnder(View view, MotionEvent e) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    private final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return report(e, false);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            report(e, true);
        }
    }
}
