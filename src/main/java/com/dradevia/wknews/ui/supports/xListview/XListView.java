/*
 * Extends ListView with a zero-height header strip and a footer whose bottom padding grows as the
 * list is dragged past either end. onTouchEvent turns each move into header height or footer
 * padding at a reduced rate. On release it starts a refresh or load-more if the pull went far
 * enough, then animates the strip back with one shared Scroller that computeScroll steps each
 * frame. The refreshing and loadingMore flags block a second start until stopRefresh or
 * stopLoadMore clears them; load-more stays off until setPullLoadEnable(true).
 */
package com.dradevia.wknews.ui.supports.xListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up (or tap on the footer) load-more. The listener is
 * told when either starts; stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView {

    public interface XListViewRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Hint states shared by header and footer: resting, armed for release, and loading.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    /** Pull distance is divided by this, so the header follows the finger with some resistance. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Pull-up distance, in dp, that arms load-more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Length of the spring-back animation in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Which strip the running Scroller animation drives, kept in scrollBack.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private XListViewRefreshListener listener;
    private final Scroller scroller;
    private int scrollBack;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is in progress.
     */
    private float lastY = -1;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final ProgressBar headerProgress;
    /**
     * 60 dp in pixels: the header height that arms a refresh and where the header rests while
     * refreshing; also the footer's minimum height.
     */
    private final int headerContentHeight;
    private boolean enablePullRefresh = true;
    private boolean refreshing;

    private final LinearLayout footerView;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private final int pullLoadDelta;
    private boolean enablePullLoad;
    private boolean loadingMore;
    /**
     * Keeps a second setAdapter call from adding the footer again.
     */
    private boolean footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        float density = getResources().getDisplayMetrics().density;
        headerContentHeight = (int) (60 * density);
        pullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * density);

        // The header is an empty strip whose height grows as the list is pulled down.
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        headerHint = new TextView(context);
        headerView.addView(headerProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        headerView.addView(headerHint);
        // Height 0 hides the header until a pull gives it height through these layout params.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the list does not treat the header as a selectable row.
        addHeaderView(headerView, null, false);
        setHeaderState(STATE_NORMAL);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinimumHeight(headerContentHeight);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(GONE);
        footerHint = new TextView(context);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        footerView.addView(footerHint);
        // A tap on the footer goes through the same checks in startLoadMore as a pull does.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(STATE_NORMAL);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter, as older list versions require.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Only the hint is hidden; the header still stretches under a pull but no longer arms a
        // refresh.
        headerHint.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            footerView.setVisibility(VISIBLE);
            // Zero padding removes any pull still applied to the footer.
            footerView.setPadding(0, 0, 0, 0);
            setFooterState(STATE_NORMAL);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    public void stopRefresh() {
        // With a refresh running, clearing the flag first makes resetHeaderHeight animate the
        // header down to zero.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            setFooterState(STATE_NORMAL);
        }
    }

    private void setHeaderState(int state) {
        // The progress bar shows only while loading; each state sets its own hint text.
        headerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                headerHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                headerHint.setText("正在加载...");
                break;
            default:
                headerHint.setText("下拉刷新");
                break;
        }
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                footerHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                footerHint.setText("正在加载...");
                break;
            default:
                footerHint.setText("查看更多");
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated toward zero before it is added, and the height never goes below
        // zero. Example: a 9 px finger move divided by 1.8 adds 5 px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (enablePullRefresh && !refreshing) {
            // Arms only past the content height: at density 2 that is over 120 px of header, about
            // 216 px of finger travel.
            setHeaderState(getHeaderVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at the top so the growing header stays in view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // A header already at zero needs no animation.
        if (height == 0) {
            return;
        }
        // While refreshing and pulled past the content, it settles at the content height.
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        // Example with a 120 px content height: released at 200 px while refreshing, the scroll
        // runs from 200 by -80 to 120; without a refresh it runs back to 0.
        int finalHeight = refreshing ? headerContentHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * The footer pull is stored as its bottom padding, read and written only through these two
     * methods.
     */
    private int getFooterBottomMargin() {
        return footerView.getPaddingBottom();
    }

    private void setFooterBottomMargin(int margin) {
        footerView.setPadding(0, 0, 0, Math.max(0, margin));
    }

    private void updateFooterHeight(float delta) {
        // An upward drag gives a negative finger delta that arrives negated, so the padding grows;
        // arming needs more than 50 dp, which is 100 px at density 2.
        int margin = getFooterBottomMargin() + (int) delta;
        if (enablePullLoad && !loadingMore) {
            setFooterState(margin > pullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Both the footer tap and a release past the threshold land here; a disabled footer or a
        // load already running ignores them.
        if (!enablePullLoad || loadingMore) {
            return;
        }
        loadingMore = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets the reference point when lastY was reset, so the first move after a reset gets a
        // zero delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move when the first row shows and the drag is downward or
                // the header is already open, so an upward drag shrinks it first; otherwise the
                // footer does the same at the bottom.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and every other action end the gesture.
            default:
                lastY = -1;
                // Each end is checked on its own, so a short list that shows both the first and
                // the last row resets both strips.
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !refreshing && getHeaderVisibleHeight() > headerContentHeight) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (enablePullLoad && getFooterBottomMargin() > pullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The base ListView still gets every event, so normal scrolling and clicks go on.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Steps the spring-back animation started by resetHeaderHeight or resetFooterHeight;
        // postInvalidate asks for another frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                setFooterBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
