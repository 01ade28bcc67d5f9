/*
 * Shows a paged, pull-to-refresh list of circles fetched from the service for the uid and flag
 * read from the fragment arguments in onCreate. initView sets up the list, then initPtr schedules
 * an automatic refresh 500 ms later, and initAdapter installs the adapter and its listeners. A
 * refresh sets mPage to 1 and a load-more raises it by one. requestData decides between replacing
 * and appending items by whether mPage is 1. When a load-more fails, mPage is stepped back, so a
 * retry asks for the same page.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.ui.circle.activity.CircleDetailActivity;
import com.dradevia.wknews.ui.circle.adapter.CircleMyCircleAdapter;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleSortDetailListResult;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.util.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CircleMyCircleFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "CircleMyCircleFragment";
    /**
     * Argument keys; newInstance writes them and onCreate reads them back.
     */
    private static final String FLAG_KEY = "flag_key";
    private static final String LOOK_UID_KEY = "uid_key";

    /**
     * Values meant for the flag argument; the flag is sent unchanged as a request parameter.
     */
    public static final String FLAG_GET_CREATE_DATA = "my";
    public static final String FLAG_GET_CREATE_ATTENTION_DATA = "myall";

    /**
     * One-based page number shared by the refresh handler, onLoadMoreRequested and requestData;
     * the value 1 marks a refresh.
     */
    private int mPage = 1;
    private CircleMyCircleAdapter mAdapter;
    private PtrClassicFrameLayout mPtrRefresh;
    private RecyclerView mRecyclerView;

    private String mFlag;//接口参数
    private String mLookUid;

    /**
     * The uid and flag go into the fragment's arguments Bundle, which Android restores when it
     * recreates the fragment, so onCreate can read them again.
     */
    public static CircleMyCircleFragment newInstance(String uid, String flag) {
        CircleMyCircleFragment fragment = new CircleMyCircleFragment();
        Bundle args = new Bundle();
        args.putString(LOOK_UID_KEY, uid);
        args.putString(FLAG_KEY, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null and are passed that way to
        // getCircleSortDetailList.
        if (getArguments() != null) {
            mFlag = getArguments().getString(FLAG_KEY);
            mLookUid = getArguments().getString(LOOK_UID_KEY);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Turning change animations off stops the cross-fade that would otherwise play on items
        // whose content is changed.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        // The adapter must exist before onRefreshBegin calls requestData; the delayed autoRefresh
        // in initPtr runs only after initAdapter has returned.
        initPtr();
        initAdapter();
    }

    @Override
    public void setData() {
    }

    private void initPtr() {
        // The Handler posts to the current thread's queue, so autoRefresh runs 500 ms after
        // initView finishes; it shows the header and fires onRefreshBegin.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh();
            }
        }, 500L);

        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 1;  //重置page为1
                requestData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when mRecyclerView cannot scroll further up, so a downward
                // drag in the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }

    private void initAdapter() {
        // The adapter, with its data, is reused if the view is built again.
        if (mAdapter == null) {
            mAdapter = new CircleMyCircleAdapter(context, R.layout.item_my_circle_layout, new ArrayList<CircleInfo>());
        }
        mAdapter.openLoadAnimation();
        // The adapter calls onLoadMoreRequested when its load-more footer comes into view in
        // mRecyclerView.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        setRecyclerClickListener();
    }

    private void setRecyclerClickListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, and that item's id opens
                // CircleDetailActivity.
                List<CircleInfo> datas = adapter.getData();
                String circleId = datas.get(position).getId();
                CircleDetailActivity.startActivity(context, circleId, false);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void requestData(boolean loadMore) {
        // Captured before the call so the callbacks still know the kind of request; for example
        // mPage 1 means replace the items, and mPage 3 means append.
        final boolean isRefresh = (mPage == 1) ? true : false;
        // Sends the signed-in user's uid, an empty string, the page, the flag and the viewed uid.
        // The response is delivered on the main thread, and callbacks are dropped once the
        // fragment is destroyed.
        ApiClient.getService(context).
                getCircleSortDetailList(UserInfoPrefs.getUserInfo(context).getUid(), "", mPage, mFlag, mLookUid)
                .compose(RxSchedulers.ioToMain())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<CircleSortDetailListResult>() {

                    @Override
                    protected void onSuccess(CircleSortDetailListResult fd) {

                        // A null or not-ok result changes no items. The refresh header completes
                        // and the load-more footer shows a failure.
                        if (fd == null || !fd.isOk()) {
                            if (isRefresh) {
                                mPtrRefresh.refreshComplete();
                            } else {
                                // Undoes the increment from onLoadMoreRequested; for example, if
                                // page 2 fails, mPage goes back to 1 and the next load-more asks
                                // for 2 again.
                                mPage--;
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }

                        List<CircleInfo> list = fd.getData();
                        if (list != null && list.size() > 0) {
                            if (isRefresh) {
                                mAdapter.setNewData(list);
                                mPtrRefresh.refreshComplete();
                            } else {
                                mAdapter.addData(list);
                                mAdapter.loadMoreComplete();
                            }

                            // A page of fewer than 10 items is treated as the last one; for
                            // example, 7 items are shown and then the footer switches to its end
                            // state.
                            if (list.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // An empty page on refresh clears the old items. The empty view is set,
                            // and it shows when the adapter has no data.
                            if (isRefresh) {
                                mAdapter.setNewData(new ArrayList<CircleInfo>());
                                mPtrRefresh.refreshComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                            Logger.log(TAG, "没有更多内容");
                            // The no-data view is set whether the empty page came from a refresh
                            // or a load-more.
                            View emptyView = getNoDataView();
                            mAdapter.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        if (isRefresh) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            mPage--;
                            mAdapter.loadMoreFail();
                        }

                        // After a failure the adapter gets getEmptyView, a different view from the
                        // no-data one used for an empty result.
                        View emptyView = getEmptyView();
                        mAdapter.setEmptyView(emptyView);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_sort_list;
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; both failure paths in requestData decrement it again.
        mPage++;
        requestData(false);
    }

    /**
     * The null check covers calls made before initView has found the view; when disabled, the pull
     * gesture does nothing.
     */
    public void setRefreshEnable(boolean isEnable) {
        if (mPtrRefresh != null) {
            mPtrRefresh.setEnabled(isEnable);
        }
    }

}
