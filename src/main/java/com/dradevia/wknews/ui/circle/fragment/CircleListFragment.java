/*
 * Shows a paged list of circles from getCircleSortDetailList, with pull-to-refresh and load-more.
 * newInstance arguments fix the viewer uid, the sort id and the origin screen. The origin decides
 * the server flag, the follow-button callback and what a row tap does. mPage is shared between the
 * refresh handler, onLoadMoreRequested and requestData: a refresh resets it to 1, load-more
 * increments it, and a failed load-more steps it back. Follow toggles update the row locally
 * before the request and revert it if the request fails.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.content.Intent;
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
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.circle.activity.CircleDetailActivity;
import com.dradevia.wknews.ui.circle.adapter.CircleListAdapter;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleSortDetailListResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.util.AnalyticsHelper;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    private static final String TAG = "CircleListFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String SORT_ID_KEY = "sort_id";
    private static final String WHERE_FROM_KEY = "where_from";
    private static final String LOOK_UID_KEY = "uid_key";
    private CircleListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrRefresh;
    private String mSortId;
    /**
     * The page number starts at 1. requestData treats page 1 as a refresh, which replaces the
     * list, and any other page as an append.
     */
    private int mPage = 1;
    private String mWhereFrom;//是来自关注模块还是分类详情列表
    /**
     * Stays null unless the origin is the followed-circles screen, and is passed to the server as
     * is.
     */
    private String mFlag;
    private String mLookUid;

    //来自关注圈子名单
    public static final String COME_FROM_CIRCLE_ATTENTION_FRAGMENT = "CircleAttentionFragment";
    //来自全部分类列表
    public static final String COME_FROM_CIRCLE_SORT_DETAIL_LIST_ACTIVITY = "CircleSortDetailListActivity";
    /**
     * With this origin, a row tap goes to the external listener instead of opening the circle
     * detail screen, and the adapter gets a follow-visibility callback.
     */
    public static final String COME_FROM_CIRCLE_ALL_SORT_ACTIVITY = "CircleAllSortActivity";
    public static final String FLAG_GET_ATTENTION_DATA = "attentioned";
    public CircleListFragment() {

    }


    //适用于CircleAllSortActivity
    public interface OnItemClickListener {
        void onItemClick(CircleInfo circleInfo);
    }
    /**
     * Used only for the all-sort origin; if it is unset there, row taps do nothing.
     */
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * whereFrom must be non-null, because initAdapter and the row click handler call
     * equalsIgnoreCase on it directly.
     */
    public static CircleListFragment newInstance(String lookUid,String sortId,String whereFrom) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle args = new Bundle();
        args.putString(LOOK_UID_KEY,lookUid);
        args.putString(SORT_ID_KEY,sortId);
        args.putString(WHERE_FROM_KEY,whereFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSortId = getArguments().getString(SORT_ID_KEY);
            mWhereFrom = getArguments().getString(WHERE_FROM_KEY);
            mLookUid = getArguments().getString(LOOK_UID_KEY);
        }
        //表示默认是获取已关注圈子
        if (COME_FROM_CIRCLE_ATTENTION_FRAGMENT.equalsIgnoreCase(mWhereFrom)) {
            mFlag = FLAG_GET_ATTENTION_DATA;
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mPtrRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.new_ptr);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        initPtr();
        initAdapter();
    }

    private void initPtr() {
        // The first load comes from this auto-refresh half a second after setup, which goes
        // through onRefreshBegin and so loads page 1.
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
                // The page must be reset before the request, because requestData decides between
                // replace and append from mPage.
                mPage = 1;
                requestData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }


    private void initAdapter() {
        // An existing adapter is reused, so its rows survive when the view is rebuilt.
        if (mAdapter == null) {
            mAdapter = new CircleListAdapter(context,R.layout.item_circle_list_layout,new ArrayList<CircleInfo>());
        }
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        // For the all-sort origin, a visibility callback that answers false is registered; other
        // origins register none.
        if (mWhereFrom.equalsIgnoreCase(COME_FROM_CIRCLE_ALL_SORT_ACTIVITY)) {
            mAdapter.setOnAttentionVisibleListener(new CircleListAdapter.OnAttentionVisibleListener() {
                @Override
                public boolean onVisible() {
                    return false;
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);
        setRecyclerClickListener();
    }

    private void setRecyclerClickListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleInfo circleInfo = (CircleInfo) adapter.getData().get(position);
                String circleId = circleInfo.getId();
                String circleName = circleInfo.getTitle();
                // Both branches log the same event name but tag it with a different source label.
                if (mWhereFrom.equalsIgnoreCase(COME_FROM_CIRCLE_ALL_SORT_ACTIVITY)) {
                    if (listener != null) {
                        JSONObject jsonObject  = AnalyticsHelper.getInstance(context).buildCircleEvent(circleId,circleName,"关注的圈子");
                        ZhugeSDK.getInstance().track(context,"社区-圈子列表点击",jsonObject);
                        listener.onItemClick(circleInfo);
                    }
                } else {
                    JSONObject jsonObject  = AnalyticsHelper.getInstance(context).buildCircleEvent(circleId,circleName,"创建的圈子");
                    ZhugeSDK.getInstance().track(context,"社区-圈子列表点击",jsonObject);
                    CircleDetailActivity.startActivity(context, circleId, false);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final CircleInfo circleInfo = (CircleInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_right:
                        //判断是否是登录状态
                        if (UserInfoPrefs.isLoggedIn(context)) {
                            final String isAttention = circleInfo.getIsAttention();
                            final String circleId = circleInfo.getId();
                            // Same "1"/"2" meaning as the button state: follow immediately, or
                            // confirm before unfollowing. The row is updated before the request
                            // goes out.
                            if ("1".equalsIgnoreCase(isAttention)) {
                                updateFocusState(circleInfo, position, "2");
                                attentionCircle(circleId, "2");
                            } else if ("2".equalsIgnoreCase(isAttention)) {
                                new MessageDialog(context, "","确定不再关注此圈？","取消","确定", new MessageDialog.MessageDialogListener() {
                                    @Override
                                    public void onConfirm(int time) {
                                        updateFocusState(circleInfo, position, "1");
                                        attentionCircle(circleId, "1");
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });

                        }} else {
                            startActivity(new Intent(context,LoginActivity.class));
                        }
                        break;
                }
            }
        });

    }


    @Override
    public void setData() {

    }

    @Override
    public void requestData(boolean isRefresh) {
        // Captured before the request, so a later change to mPage cannot switch how this response
        // is applied. For example, a request for page 1 replaces the list and page 3 appends to
        // it.
        final boolean isRefreshData = (mPage == 1);
        ApiClient.getService(context)
                .getCircleSortDetailList(UserInfoPrefs.getUserInfo(context).getUid(),mSortId,mPage,mFlag,mLookUid)
                .compose(RxSchedulers.<CircleSortDetailListResult>ioToMain())
                .compose(this.<CircleSortDetailListResult>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<CircleSortDetailListResult>() {
                    @Override
                    protected void onSuccess(CircleSortDetailListResult result) {
                        if (result != null && result.isOk()) {
                            List<CircleInfo> dataList = result.getData();
                            if (dataList != null && dataList.size() > 0) {
                                if (isRefreshData) {
                                    mAdapter.setNewData(dataList);
                                    mPtrRefresh.refreshComplete();
                                } else {
                                    mAdapter.addData(dataList);
                                    mAdapter.loadMoreComplete();
                                }
                                // A page with fewer than 10 rows is taken as the last page. For
                                // example, 7 rows ends paging, while exactly 10 allows another
                                // load-more, which may come back empty.
                                if (dataList.size() < 10) {
                                    mAdapter.loadMoreEnd();
                                }
                            } else {
                                if (isRefreshData) {
                                    mAdapter.setNewData(new ArrayList<CircleInfo>());
                                    mPtrRefresh.refreshComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                                Logger.log(TAG,"没有更多内容");
                                // The no-data view is set both when a refresh returns nothing and
                                // when a later page does.
                                View emptyView = getNoDataView();
                                mAdapter.setEmptyView(emptyView);
                            }
                        } else if (isRefreshData) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            mPage--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // On failure a refresh just stops its spinner, while load-more shows the
                        // adapter's retry state. mPage steps back so a retry asks for the same page.
                        if (isRefreshData) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            mPage--;
                            mAdapter.loadMoreFail();
                        }
                        // After a failure the adapter's empty view becomes the error view,
                        // replacing any earlier no-data view.
                        View emptyView = getEmptyView();
                        mAdapter.setEmptyView(emptyView);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_sort_list;
    }

    /**
     * 本地更新关注按钮的状态
     */
    private void updateFocusState(CircleInfo circleInfo, int position, String attentionStatus) {
        circleInfo.setIsAttention(attentionStatus);
        // The position from the click handler is a data index, so the header count is added to get
        // the adapter position to redraw.
        position = position + mAdapter.getHeaderLayoutCount();
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 关注圈子
     */
    private void attentionCircle(final String circleId, final String isAttention) {
        CircleApi.attention(context, circleId, isAttention, this.<HttpResult>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result != null && result.isOk()) {
                            String desc = result.getDesc();
                            ToastUtil.show(desc);
                        } else {
                            String desc = (result == null)? "关注失败" : result.getDesc();
                            ToastUtil.show(desc);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // On network failure, the first row with this circle id is flipped back to
                        // the opposite of the requested status. For example, a request for "2"
                        // restores "1". Non-ok answers only show a toast and keep the optimistic
                        // state.
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            CircleInfo info = mAdapter.getData().get(i);
                            if (circleId.equals(info.getId())) {
                                updateFocusState(info, i, "2".equals(isAttention) ? "1" : "2");
                                break;
                            }
                        }
                        ToastUtil.show("关注失败");
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; requestData's failure paths decrement it again.
        mPage++;
        requestData(false);
    }

    public void setRefreshEnable(boolean enable) {
        // The refresh layout exists only after initView, so an earlier call is ignored.
        if (mPtrRefresh != null) {
            mPtrRefresh.setEnabled(enable);
        }
    }
}
