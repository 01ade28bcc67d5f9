package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a header view pinned over its top edge. The adapter decides per section
 * whether the header is hidden, shown, or pushed up by the next section, and fills it in.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Adapter side of the pinned header. getHeaderState returns 0 (hidden), 1 (shown at the top)
     * or 2 (shown, and pushed up as the bottom of the first visible row passes under it).
     */
    public interface PinnedHeaderAdapter {
        int getHeaderState(int section);

        void configureHeader(View header, int position);
    }

    private static final int HEADER_GONE = 0;
    private static final int HEADER_VISIBLE = 1;
    private static final int HEADER_PUSHED_UP = 2;

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter headerAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // A fading edge would draw over the pinned header.
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        headerAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Updates the pinned header for the section at position, normally the first visible one.
     */
    public void configureHeaderView(int position) {
        if (headerView == null || headerAdapter == null) {
            return;
        }
        // With no rows there is no section to show.
        if (getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        switch (headerAdapter.getHeaderState(position)) {
            case HEADER_GONE:
                headerVisible = false;
                break;
            case HEADER_VISIBLE:
                headerAdapter.configureHeader(headerView, position);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int height = headerView.getHeight();
                // Once the first row's bottom rises above the header's height, the header moves
                // up with it.
                int y = bottom < height ? bottom - height : 0;
                headerAdapter.configureHeader(headerView, position);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
