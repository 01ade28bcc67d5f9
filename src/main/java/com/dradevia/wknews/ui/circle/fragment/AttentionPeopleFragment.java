/*
 * Shows the current user's paged list of CircleMember rows with pull-to-refresh and load-more, and
 * lets each row be followed or unfollowed. initView sets up the RecyclerView, then initPtr
 * schedules an automatic refresh and initAdapter wires the adapter and its listeners. Refresh and
 * load-more both run requestData, which uses mPage to decide whether to replace or append rows.
 * onLoadMoreRequested raises mPage first, and failures lower it again. A follow tap changes the
 * row locally before attentionPeople sends the request, and a thrown failure flips the row back.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.circle.adapter.CircleAttentionPeopleAdapter;
import com.dradevia.wknews.ui.circle.bean.CircleMember;
import com.dradevia.wknews.ui.circle.bean.CircleMemberResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的用户列表
 */

public class AttentionPeopleFragment extends BaseFragment implements BaseQuickAdapter
        .RequestLoadMoreListener {
    /**
     * Next page to fetch, counted from 1. Page 1 means a refresh that replaces the list; any
     * larger value appends to it.
     */
    private int mPage = 1;

    private PtrClassicFrameLayout mPtrRefresh;
    private RecyclerView mRecyclerView;
    private CircleAttentionPeopleAdapter mAdapter;

    public static AttentionPeopleFragment newInstance() {
        return new AttentionPeopleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mPtrRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.new_ptr);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL));
        initPtr();
        initAdapter();
    }

    private void initPtr() {
        // Starts the first load about 500 ms after setup by triggering the refresh header, which
        // in turn calls onRefreshBegin.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh();
            }
        }, 500);

        // Keys the header's last-update time to this fragment, and ignores horizontal drags so
        // they cannot start a pull.
        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1, so requestData replaces the list instead of
                // appending to it.
                mPage = 1;
                requestData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mRecyclerView rather than the frame's content view, so a pull only starts
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mRecyclerView, header);
            }
        });
    }

    private void initAdapter() {
        // An existing adapter, along with its rows, is kept when the view is set up again; only
        // the first setup creates an empty one.
        if (mAdapter == null) {
            mAdapter = new CircleAttentionPeopleAdapter(context,
                    R.layout.item_attention_people_layout, new ArrayList<>());
        }
        mAdapter.openLoadAnimation();
        // Registers this fragment so that onLoadMoreRequested fires when the list nears its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        setRecyclerClickListener();
    }


    private void setRecyclerClickListener() {
        // recyclerView item的点击监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // recyclerView item按钮的点击监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int
                    position) {
                // position is a data index here; updateFocusState later adds the header count to
                // get the adapter position.
                final CircleMember circleMember = (CircleMember) adapter.getData().get(position);
                switch (view.getId()) {
                    // 关注
                    case R.id.tv_right:
                        String isAttention = circleMember.getIsAttention();
                        final String attentionUid = circleMember.getUid();
                        // "1" means not followed and "2" means followed, matching followType of
                        // attentionPeople. Following happens at once, while unfollowing waits for
                        // the dialog's onConfirm.
                        if ("1".equalsIgnoreCase(isAttention)) {//点击关注，设置为关注
                            // The row changes before the request is sent, and attentionPeople's
                            // onFailed restores it. Any isAttention value other than "1" or "2"
                            // leaves the row untouched.
                            updateFocusState(circleMember, position, "2");
                            attentionPeople(attentionUid, "2");
                        } else if ("2".equalsIgnoreCase(isAttention)) {//取消关注
                            new MessageDialog(context, "", "确定不再关注此人？", "取消", "确定", new MessageDialog.MessageDialogListener() {
                                @Override
                                public void onConfirm(int mode) {
                                    updateFocusState(circleMember, position, "1");
                                    attentionPeople(attentionUid, "1");
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        }


                        break;
                    // 用户头像
                    case R.id.iv_user_avatar:
                        // Opens the home page for the tapped member's uid.
                        String uid = circleMember.getUid();
                        UserHomePageActivity.start(context, uid);
                        break;
                }

            }
        });
    }


    @Override
    public void setData() {
    }

    @Override
    public void requestData(final boolean isShowDialog) {
        // Captured before the request, so the callbacks act on the page this call asked for even
        // if mPage changes in the meantime. For example, a load-more from page 1 sets mPage to 2
        // before calling, so isRefresh is false.
        final boolean isRefresh = mPage == 1;
        // Fetches page mPage for the logged-in user's uid. bindUntilEvent ends the subscription at
        // DESTROY, so callbacks stop once the fragment is destroyed.
        ApiClient.getService(context)
                .getCircleMembers(UserInfoPrefs.getUserInfo(context).getUid(), mPage)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<CircleMemberResult>() {
                    @Override
                    protected void onSuccess(CircleMemberResult baseResult) {
                        if (null != baseResult && baseResult.isOk()) {
                            final List<CircleMember> data = baseResult.getData();
                            // An empty page ends either the refresh or load-more. The empty view
                            // only shows while the adapter holds no rows, so earlier pages stay
                            // visible after an empty load-more.
                            if (null == data || data.size() <= 0) {
                                if (isRefresh) {
                                    mAdapter.setNewData(new ArrayList<CircleMember>());
                                    mPtrRefresh.refreshComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                                // A successful but empty page uses getNoDataView, while onFailed
                                // uses getEmptyView instead.
                                final View noDataView = getNoDataView();
                                mAdapter.setEmptyView(noDataView);
                            } else {
                                final int dataSize = data.size();
                                if (isRefresh) {
                                    mAdapter.setNewData(data);
                                    mPtrRefresh.refreshComplete();
                                } else {
                                    mAdapter.addData(data);
                                    mAdapter.loadMoreComplete();
                                }
                                // Pages are taken to hold 10 rows. A page of 7 ends load-more at
                                // once, while a full page of 10 leaves it on. After a full
                                // refresh, disableLoadMoreIfNotFullPage still turns load-more off
                                // when the rows do not fill the screen.
                                if (dataSize < 10) {//分页数不是10的就是最后一页了
                                    mAdapter.loadMoreEnd();
                                } else if (isRefresh) {
                                    mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                }
                            }
                        } else {
                            if (isRefresh) {
                                mPtrRefresh.refreshComplete();
                            } else {
                                // Undoes the raise from onLoadMoreRequested so the next load-more
                                // asks for the same page again; for example, a failed page 3
                                // leaves mPage at 2.
                                mPage--;
                                mAdapter.loadMoreFail();
                            }
                            // Shows the server's description, or a fixed fallback text when no
                            // result object arrived.
                            String desc = baseResult == null ? "获取失败" : baseResult.getDesc();
                            ToastUtil.show(desc);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable) {
                        // Rolls the page back the same way as the non-ok branch, but a thrown
                        // failure shows the error empty view instead of a toast.
                        if (isRefresh) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            mPage--;
                            mAdapter.loadMoreFail();
                        }
                        final View emptyView = getEmptyView();
                        mAdapter.setEmptyView(emptyView);
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention_people;
    }


    /**
     * 修改关注状态
     *
     * @param circleMember 圈子成员对象
     * @param position     关注哪一项
     * @param flag         关注或者取消关注
     */
    private void updateFocusState(CircleMember circleMember, int position, String flag) {
        // Changes the model in place, then redraws only that row. Example: with one header view,
        // data index 3 becomes adapter position 4.
        circleMember.setIsAttention(flag);
        final int headerLayoutCount = mAdapter.getHeaderLayoutCount();
        position = headerLayoutCount + position;
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 关注用户
     *
     * @param targetUid  被关注的用户的uid
     * @param followType 关注类型：1取消关注，2关注
     */
    private void attentionPeople(final String targetUid, final String followType) {
        // Sends the follow change from the current user's uid to targetUid. Both branches of
        // onSuccess only show a toast with the server's description or a fallback.
        ApiClient.getService(context)
                .followUser(UserInfoPrefs.getUserInfo(context).getUid(),
                        targetUid, followType)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (null != result && result.isOk()) {
                            ToastUtil.show(result.getDesc());
                        } else {
                            String desc = result == null ? "关注失败" : result.getDesc();
                            ToastUtil.show(desc);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable) {
                        // Undo the row flip made before the request was sent.
                        List<CircleMember> members = mAdapter.getData();
                        // Every row whose uid matches is reverted, and i is a data index as
                        // updateFocusState expects. A followType of "2" restores "1", and anything
                        // else restores "2".
                        for (int i = 0; i < members.size(); i++) {
                            CircleMember member = members.get(i);
                            if (TextUtils.equals(targetUid, member.getUid())) {
                                updateFocusState(member, i, "2".equals(followType) ? "1" : "2");
                            }
                        }
                    }
                });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so that isRefresh in requestData is false; the failure
        // callbacks lower it again.
        mPage++;
        requestData(false);
    }
}
