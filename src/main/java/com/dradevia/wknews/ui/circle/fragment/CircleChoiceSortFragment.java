/*
 * Shows a pull-to-refresh, paged list of circle categories and passes the one the user taps back
 * to the fragment that opened it. A delayed auto-refresh in initPtr starts the first load. The
 * refresh handler and onLoadMoreRequested both set mPage and call requestData, whose callbacks
 * fill or extend the adapter and stop the refresh header or load-more footer. A tap goes through
 * goToPreviousPage, which first delivers the category to the target fragment and then tells the
 * hosting activity to move on. The host activity must implement OnFragmentInteractionListener, or
 * attaching fails.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.observer.ApiObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.circle.OnFragmentInteractionListener;
import com.dradevia.wknews.ui.circle.adapter.CircleSortAdapter;
import com.dradevia.wknews.ui.circle.bean.CircleSort;
import com.dradevia.wknews.ui.circle.bean.CircleSortResult;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择圈子分类
 */
public class CircleChoiceSortFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Also passed into the adapter constructor, besides serving as the log tag.
     */
    private static final String TAG = "CircleChoiceSortFragment";

    /**
     * Bundle key under which setResult stores the chosen category parcelable; the receiving
     * fragment must read it back with the same key.
     */
    public static final String CIRCLE_SORT_INFO_KEY = "circleSortInfoKey";

    private CircleSortAdapter mAdapter;

    private PtrClassicFrameLayout mPtrRefresh;

    private RecyclerView mRecyclerView;

    /**
     * Page sent with each request; 1 means a refresh, so requestData replaces the list instead of
     * appending. The pull handler resets it to 1 and onLoadMoreRequested increments it before
     * requesting.
     */
    private int mPage = 1;

    /**
     * Subscription of the latest request, captured in onDisposable, so it can be cancelled when
     * the fragment is hidden.
     */
    private Disposable mDisposable;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cancels only on a change to hidden and only a request still running; the lifecycle
        // binding in requestData separately ends it on destroy.
        if (hidden && mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attach fail with a RuntimeException
        // naming that host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so goToPreviousPage, which null-checks it, no longer calls a detached host.
        mListener = null;
    }

    public static CircleChoiceSortFragment newInstance() {
        CircleChoiceSortFragment fragment = new CircleChoiceSortFragment();
        return fragment;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView tvChoice = (TextView) view.findViewById(R.id.tv_choice_circle_sort);
        String title = context.getString(R.string.circle_create_choice_sort);
        tvChoice.setText(
                SpanBuilder.of(title)
                        .bold().build()
        );

        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // initPtr only schedules the first refresh, so initAdapter below has already set mAdapter
        // before any request callback touches it.
        initPtr();

        initAdapter();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new CircleSortAdapter(context, TAG, R.layout.item_circle_sort, new ArrayList<>());
        }
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // 设置recycleview的点击事件
        setRecyclerClickListener();
    }


    private void initPtr() {
        // The auto-refresh runs 500 ms later on a Handler tied to the calling thread and triggers
        // onRefreshBegin just as a manual pull does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh();
            }
        }, 500);

        mPtrRefresh.setLastUpdateTimeRelateObject(this);

        mPtrRefresh.disableWhenHorizontalMove(true);

        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes requestData treat the response as a refresh that
                // replaces the list.
                mPage = 1;
                requestData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the recycler view cannot scroll further up, so a
                // downward drag inside the list still scrolls it.
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }


    private void setRecyclerClickListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly, and each item here is a
                // CircleSort.
                CircleSort sortInfo = (CircleSort) adapter.getData().get(position);

                goToPreviousPage(sortInfo);
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void requestData(boolean isLoadMore) {
        // The isLoadMore argument is not used; the mode comes from mPage alone, e.g. mPage 1 after
        // a pull replaces the list while mPage 3 after a load-more appends.
        final boolean isRefresh = (mPage == 1);

        // The request ends with the fragment's DESTROY event, and its result arrives on the main
        // thread, where the adapter and refresh views can be changed.
        ApiClient
                .getService(context)
                .getCircleSortList(UserInfoPrefs.getUserInfo(context).getUid(), mPage, "n")
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<CircleSortResult>() {

                    @Override
                    public void onDisposable(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    protected void onSuccess(CircleSortResult result) {
                        // A null or not-ok result shows its description, or a fixed message when
                        // null, then stops the refresh header and marks load-more as ended.
                        if (result == null || !result.isOk()) {
                            ToastUtil.show(result == null ? "获取分类失败" : result.getDesc());
                            mPtrRefresh.refreshComplete();
                            mAdapter.loadMoreEnd();
                            return;
                        }
                        List<CircleSort> data = result.getData();
                        // An empty page stops whichever indicator is running and installs an empty
                        // view with a smile image and tip text.
                        if (data == null || data.size() <= 0) {
                            if (isRefresh) {
                                mPtrRefresh.refreshComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }

                            Logger.log(TAG, "没有更多内容");

                            View view = getEmptyView();
                            ImageView ivSmile = (ImageView) view.findViewById(R.id.iv_picture);
                            TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                            ivSmile.setImageResource(R.mipmap.ic_smile);
                            tvTip.setText("亲~暂时没有任何数据");
                            mAdapter.setEmptyView(view);
                            return;
                        }

                        if (isRefresh) {
                            mAdapter.setNewData(data);
                            mPtrRefresh.refreshComplete();
                        } else {
                            mAdapter.addData(data);
                            mAdapter.loadMoreComplete();
                        }

                        // A page shorter than 10 is taken as the last one: 7 items end load-more,
                        // while exactly 10 leave it open for another request.
                        if (data.size() < 10) {
                            mAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    protected void onFailed(Throwable throwable) {
                        if (isRefresh) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            // Steps the failed page back so the next load-more asks for the same
                            // page again; a failed refresh leaves mPage at 1.
                            mPage--;
                            mAdapter.loadMoreFail();
                        }

                        View view = getEmptyView();
                        mAdapter.setEmptyView(view);
                    }
                });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_choice_sort;
    }


    private void setResult(CircleSort sortInfo) {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(CIRCLE_SORT_INFO_KEY, sortInfo);
            intent.putExtras(bundle);
            // Nothing is delivered when no target fragment was set; otherwise the result goes
            // straight to the target's onActivityResult with request code 100 and RESULT_OK.
            getTargetFragment().onActivityResult(100, Activity.RESULT_OK, intent);
        }
    }

    private void goToPreviousPage(CircleSort sortInfo) {
        // The result is delivered before the host is told to move on, so the target already holds
        // the choice when navigation happens.
        setResult(sortInfo);
        if (mListener != null) {
            mListener.onNextDown(CircleChoiceSortFragment.class.getSimpleName(), null);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onFailed undoes it when the request errors.
        mPage++;
        requestData(false);
    }
}
