/*
 * Wraps a ListView in a pull-to-refresh layout and adds load-more at the bottom. Pulling down
 * calls OnRefreshListener.onRefresh through ListViewPtrHandler, and stopping a scroll with the
 * footer row as the last visible one calls onLoadMore. isRefreshMore blocks further load-more
 * calls until the caller fills the adapter and calls onLoadComplete. That method calls
 * refreshComplete and sets the footer text from hasMore, so setHasMore should come first. The
 * list's own scroll listener is this object, which forwards each event to any listener given
 * through setOnScrollListener, and Mode decides which of the two gestures work.
 */
package com.dradevia.wknews.ui.supports.ptrlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevia.wknews.R;

/**
 * 自定义的PtrListView，提供了`上拉加载`的功能
 */
public class PtrListView2 extends PtrViewpagerLayout implements AbsListView.OnScrollListener {

    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Package-private so ListViewPtrHandler can call onRefresh on it.
     */
    OnRefreshListener onRefreshListener;

    private AbsListView.OnScrollListener onScrollListener;

    private View footerView;//上拉到底部的footerView
    private BaseAdapter adapter;

    private TextView footerText;
    private ProgressBar footerProgress;

    /**
     * Starts true so the first scroll to the bottom can ask for more; only setHasMore changes it.
     */
    private boolean hasMore = true;
    /**
     * True from a load-more request until onLoadComplete, so one bottom scroll gives one
     * onLoadMore call.
     */
    private boolean isRefreshMore;
    private Mode mode = Mode.BOTH; // 默认既能下拉刷新又能上拉加载

    public void setmIsRefreshMore(boolean isRefreshMore) {
        this.isRefreshMore = isRefreshMore;
    }

    public PtrListView2(Context context) {
        super(context);
        initViews();
        applyAttributes(context, null);
    }

    public PtrListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    public PtrListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Without XML attributes the ListView keeps its own default divider.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrListView2);

            // 索引1：分隔线颜色，索引0：分隔线高度
            int color = a.getColor(1, getResources().
                    getColor(R.color.gray_divide));
            listView.setDivider(new ColorDrawable(color));
            // A missing height attribute gives a 1-pixel divider.
            int height = a.getDimensionPixelSize(0, 1);
            listView.setDividerHeight(height);

            a.recycle();
        }
    }

    private void initViews() {
        listView = new ListView(getContext());
        progressBar = new ProgressBar(getContext());
        addView(listView);
        listView.setFooterDividersEnabled(false);
        // An empty ColorDrawable is transparent, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable());
        // This object takes the list's scroll events itself; outside listeners go through
        // setOnScrollListener and are forwarded.
        listView.setOnScrollListener(this);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer,
                listView, false);
        // Hidden until the first onLoadComplete, and added as not selectable so tapping it does
        // nothing as an item.
        footerView.setVisibility(GONE);
        listView.addFooterView(footerView, null, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_to_refresh_pb_loading);
        footerText = (TextView) footerView.findViewById(R.id.footer_to_refresh_tv_msg);
        setPtrHandler(new ListViewPtrHandler(this));
    }

    /**
     * Works from the difference between the old and the new mode. DISABLED turns off pulling down
     * and drops the footer, PULL_FROM_END only turns off pulling down, and PULL_FROM_START only
     * drops the footer. BOTH undoes whichever of those PULL_FROM_END or PULL_FROM_START had done,
     * and MANUAL_REFRESH_ONLY only records the mode. Passing the current mode again changes
     * nothing.
     */
    public void setMode(Mode mode) {
        if (this.mode != mode) {
            if (mode == Mode.DISABLED) { //禁用
                setEnabled(false);
                listView.removeFooterView(footerView);
            } else if (mode == Mode.PULL_FROM_END) { //仅上拉加载
                setEnabled(false);
            } else if (mode == Mode.PULL_FROM_START) { //仅下拉刷新
                listView.removeFooterView(footerView);
            } else if (mode == Mode.BOTH) { //底部和头部都可刷新
                if (this.mode == Mode.PULL_FROM_END) {
                    setEnabled(true);
                } else if (this.mode == Mode.PULL_FROM_START) {
                    listView.addFooterView(footerView, null, false);
                }
            }
            this.mode = mode;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // 停止滑动时，判断是否滑动到最底部，如果到最后就进行加载更多的回调，
        // 调用onRefreshListener的onLoadMore()函数
        switch (scrollState) {
            case SCROLL_STATE_IDLE://停止滚动
                // For example, with 20 rows plus the footer the count is 21, so onLoadMore fires
                // only once position 20, the footer, is the last visible one.
                if ((mode == Mode.BOTH || mode == Mode.PULL_FROM_END)
                        && !isRefreshing()
                        && !isRefreshMore
                        && view.getLastVisiblePosition() == view.getCount() - 1 //滚动到底部
                        && hasMore) {
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore();
                    }
                    // Set even without a listener, so no further load-more request is made until
                    // onLoadComplete or setmIsRefreshMore clears it.
                    isRefreshMore = true;
                }
                break;

            case SCROLL_STATE_FLING://惯性滚动
                break;
            case SCROLL_STATE_TOUCH_SCROLL://手指滚动

                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //当滚动的时候被调用
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 设置是否还有更多
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 设置加载回调
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 获取加载回调
     */
    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    /**
     * 设置OnScrollListener
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    /**
     * 设置适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        this.adapter = adapter;
    }

    /**
     * 设置加载完成,
     * 当this.adapter set数据完成后调用
     * 之后会相应改变footerView控件中的状态
     */
    public void onLoadComplete() {
        // refreshComplete is called here too, so one call finishes either a pull-down refresh or a
        // load-more.
        super.refreshComplete();
        isRefreshMore = false;
        footerView.setVisibility(VISIBLE);
        // hasMore must already be set for this load, since it picks between the finished footer
        // and the loading footer.
        if (!hasMore) {
            //加载完毕，隐藏进度条
            footerProgress.setVisibility(GONE);
            footerText.setText("已经全部加载完毕");
            footerView.setEnabled(true);
        } else {
            footerProgress.setVisibility(VISIBLE);
            footerText.setText("正在加载...");
            footerView.setEnabled(false);
        }
    }


    /**
     * 刷新和加载的模式
     */
    public static enum Mode {
        /**
         * 禁用任意一方
         */
        DISABLED(0x0),
        /**
         * 仅允许下拉刷新
         */
        PULL_FROM_START(0x1),
        /**
         * 仅上拉加载
         */
        PULL_FROM_END(0x2),
        /**
         * 既允许下拉刷新,又允许上拉加载
         */
        BOTH(0x3),
        /**
         * 仅允许手动调用刷新
         */
        MANUAL_REFRESH_ONLY(0x4);

        private int mIntValue;

        /**
         * Returns the mode whose int value matches, falling back to PULL_FROM_START for any other
         * value, e.g. 7.
         */
        static Mode mapIntToValue(final int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        Mode(int modeInt) {
            mIntValue = modeInt;
        }

        int getIntValue() {
            return mIntValue;
        }

        /**
         * DISABLED and MANUAL_REFRESH_ONLY are the only modes that reject pulling.
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /**
     * 加载调用
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }
}
