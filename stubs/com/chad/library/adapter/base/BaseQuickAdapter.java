/*
 * Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (the com.chad.library
 * BaseRecyclerViewAdapterHelper library), written from the app's callers: a RecyclerView adapter
 * over a list of items, each row bound by the subclass's convert(). Around the items it shows
 * header views (in one vertical header row), footer views, an empty view while the list is empty,
 * and a load-more footer: when that footer comes into view it asks the RequestLoadMoreListener for
 * the next page and shows "loading"; the caller then reports loadMoreComplete(), loadMoreEnd() or
 * loadMoreFail() ("failed" turns into a retry on tap). Row taps go to the OnItemClickListener and
 * taps on views given to BaseViewHolder.addOnClickListener to the OnItemChildClickListener, both
 * with the item's position in getData().
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int HEADER_VIEW = 0x00000111;
    static final int LOADING_VIEW = 0x00000222;
    static final int FOOTER_VIEW = 0x00000333;
    static final int EMPTY_VIEW = 0x00000555;
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private int mLayoutResId;
    List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView = new CodeLoadMoreView();
    private int mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    /** Load more is switched on by setOnLoadMoreListener and off while the page is not full. */
    private boolean mLoadMoreEnable;
    /** False after loadMoreEnd(), until new data is set. */
    private boolean mNextLoadEnable;
    /** loadMoreEnd(true) hides the footer in place of showing "no more". */
    private boolean mLoadMoreEndGone;
    private boolean mLoading;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private boolean mOpenAnimationEnable;
    private int mLastAnimatedPosition = -1;

    private RecyclerView mRecyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills the row helper for item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** The item at a position in getData(). */
    T getItem(int position) {
        return mData.get(position);
    }

    /** Replaces the whole list; load more starts again from its first state. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mNextLoadEnable = true;
            mLoadMoreEndGone = false;
            mLoading = false;
            mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        }
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        afterDataAdded(1);
    }

    public void addData(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        afterDataAdded(1);
    }

    public void addData(Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), items.size());
        afterDataAdded(items.size());
    }

    public void addData(int position, Collection<? extends T> items) {
        mData.addAll(position, items);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), items.size());
        afterDataAdded(items.size());
    }

    /** When the list was empty before an add, the empty view gives way to the rows. */
    private void afterDataAdded(int added) {
        if (mData.size() == added) {
            notifyDataSetChanged();
        }
    }

    // ---- header, footer and empty view ----

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** The row that holds every header view. */
    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /** Adds view below the header views already there. */
    public void addHeaderView(View view) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedRow(view.getContext());
        }
        mHeaderLayout.addView(view);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /** Puts view in place of the first header view, or adds it when there is none. */
    public void setHeaderView(View view) {
        if (getHeaderLayoutCount() == 0) {
            addHeaderView(view);
            return;
        }
        mHeaderLayout.removeViewAt(0);
        mHeaderLayout.addView(view, 0);
    }

    /** Adds view below the footer views already there, above the load-more footer. */
    public void addFooterView(View view) {
        if (mFooterLayout == null) {
            mFooterLayout = newFixedRow(view.getContext());
        }
        mFooterLayout.addView(view);
        if (mFooterLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
    }

    private static LinearLayout newFixedRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** view is shown in place of the rows while getData() is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams given = emptyView.getLayoutParams();
            if (given != null) {
                params.width = given.width;
                params.height = given.height;
            }
            mEmptyLayout.setLayoutParams(params);
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** With true, the header row stays above the empty view. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        this.mHeadAndEmptyEnable = isHeadAndEmpty;
    }

    private boolean isEmptyViewShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() != 0 && mData.isEmpty();
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoadMoreEndGone = false;
        mLoading = false;
    }

    /** The footer that shows the load-more states; its views are built in code by default. */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.mLoadMoreView = loadMoreView;
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /** The page asked for came in; the next time the footer shows, the next page is asked for. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyItemChanged(getLoadMorePosition());
    }

    /** There is no more data: the footer shows so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** There is no more data: with gone the footer goes away, otherwise it shows so. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        if (gone) {
            notifyItemRemoved(getLoadMorePosition());
        } else {
            mLoadMoreStatus = LoadMoreView.STATUS_END;
            notifyItemChanged(getLoadMorePosition());
        }
    }

    /** The page could not be loaded: the footer shows so, and a tap on it asks again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreStatus = LoadMoreView.STATUS_FAIL;
        notifyItemChanged(getLoadMorePosition());
    }

    /**
     * Load more stays off while the rows do not fill recyclerView: a short list has no next page
     * to ask for. Once laid out, a list that fills the page has it switched on again.
     */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        setEnableLoadMore(false);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                boolean allRowsShown = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                        && layoutManager.findLastCompletelyVisibleItemPosition() + 1 == getItemCount();
                if (!allRowsShown) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    private void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (before == 0 && after == 1) {
            mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /** The footer came into view: ask for the next page once, and show "loading" meanwhile. */
    private void requestLoadMore() {
        if (mLoadMoreStatus != LoadMoreView.STATUS_DEFAULT || !mNextLoadEnable || mLoading) {
            return;
        }
        mLoadMoreStatus = LoadMoreView.STATUS_LOADING;
        mLoading = true;
        if (mRecyclerView != null) {
            // Not during the layout pass that binds the footer: the listener changes the list.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        } else {
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }

    // ---- listeners and animation ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Rows fade in the first time they come into view. */
    public void openLoadAnimation() {
        this.mOpenAnimationEnable = true;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return mHeadAndEmptyEnable && getHeaderLayoutCount() != 0 ? 2 : 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            return header && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** Row type of the item at a position in getData(). */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(mLoadMoreView.create(parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreStatus == LoadMoreView.STATUS_FAIL) {
                            mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
                            notifyItemChanged(getLoadMorePosition());
                        }
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindItemClick(holder);
                break;
        }
        holder.adapter = this;
        return holder;
    }

    /** A header, footer or empty row is one view, reused by whichever holder shows it now. */
    private static View detach(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                requestLoadMore();
                mLoadMoreView.show(holder.itemView, mLoadMoreStatus);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW) {
            return;
        }
        if (mOpenAnimationEnable && holder.getLayoutPosition() > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    /**
     * The load-more footer used until setLoadMoreView(LoadMoreView) names another: built in code,
     * a spinner with "loading", a "failed, tap to retry" line and a "no more" line.
     */
    private static final class CodeLoadMoreView extends LoadMoreView {
        private final int loadingId = View.generateViewId();
        private final int failId = View.generateViewId();
        private final int endId = View.generateViewId();

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected int getLoadingViewId() {
            return loadingId;
        }

        @Override
        protected int getLoadFailViewId() {
            return failId;
        }

        @Override
        protected int getLoadEndViewId() {
            return endId;
        }

        @Override
        public View create(ViewGroup parent) {
            Context context = parent.getContext();
            int height = (int) (40 * context.getResources().getDisplayMetrics().density);
            FrameLayout footer = new FrameLayout(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            LinearLayout loading = new LinearLayout(context);
            loading.setId(loadingId);
            loading.setOrientation(LinearLayout.HORIZONTAL);
            loading.setGravity(Gravity.CENTER);
            int spinnerSize = height / 2;
            loading.addView(new ProgressBar(context), new LinearLayout.LayoutParams(spinnerSize, spinnerSize));
            TextView loadingText = newLine(context, "正在加载中...");
            loadingText.setPadding(spinnerSize / 2, 0, 0, 0);
            loading.addView(loadingText);
            footer.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView fail = newLine(context, "加载失败，请点我重试");
            fail.setId(failId);
            footer.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView end = newLine(context, "没有更多数据");
            end.setId(endId);
            footer.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return footer;
        }

        private static TextView newLine(Context context, String text) {
            TextView line = new TextView(context);
            line.setText(text);
            line.setGravity(Gravity.CENTER);
            line.setTextColor(0xFF999999);
            line.setTextSize(14);
            return line;
        }
    }
}
