/*
 * Shows the members of one circle in a pull-to-refresh, paged list, and lets a logged-in user
 * follow or unfollow a member or open their home page. The circle id comes from the launching
 * Intent. A delayed auto-refresh loads page 1, and load-more at the list end raises mPage before
 * each request, so mPage is state shared by the refresh handler, onLoadMoreRequested and the
 * response callbacks. A follow tap switches the row locally first and then sends the new state to
 * the server; if the request fails, the row is found again by uid and switched back. Users who are
 * not logged in are sent to the login screen instead.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.circle.adapter.CircleAttentionPeopleAdapter;
import com.dradevia.wknews.ui.circle.bean.CircleMember;
import com.dradevia.wknews.ui.circle.bean.CircleMemberResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈友页面
 */
public class CircleMemberActivity extends BaseFragmentActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra key that startActivity writes and onCreate reads.
     */
    private static final String CIRCLE_ID_KEY = "circleId";

    private PtrClassicFrameLayout mPtrRefresh;
    private RecyclerView mRecyclerView;

    private String mCircleId;

    private CircleAttentionPeopleAdapter mAdapter;

    /**
     * 1-based number of the next page to request. It is reset to 1 on refresh, raised by one on
     * load-more, and lowered again when a load-more request fails.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the Activity is launched without the extra; the value goes unchanged into
        // getCircleMember.
        mCircleId = getIntent().getStringExtra(CIRCLE_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_member;
    }

    @Override
    protected void initView() {
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_left_layout);
        layoutBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_middle);
        tvTitle.setText(R.string.circle_member);

        mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        initPtr();
        initAdapter();
    }

    /**
     * The delayed autoRefresh triggers onRefreshBegin, which makes the first page-1 request. This
     * screen has no other initial load, because initData is empty.
     */
    private void initPtr() {
        // 延迟自动刷新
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
                // The page is reset before the request, so requestData treats the call as a
                // refresh and replaces the list instead of appending to it.
                mPage = 1;
                requestData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check uses mRecyclerView rather than the passed content view, so a pull only
                // starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new CircleAttentionPeopleAdapter(context, R.layout.item_attention_people_layout, new ArrayList<CircleMember>());
        }
        mAdapter.openLoadAnimation();
        // The adapter calls onLoadMoreRequested when the list reaches its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);
        setRecyclerClickListener();
    }


    private void setRecyclerClickListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is an index into the adapter's data list with headers not counted;
                // updateFocusState turns it into an adapter position.
                final CircleMember circleMember = (CircleMember) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_right: //关注
                        if (UserInfoPrefs.isLoggedIn(context)) {
                            final String isAttention = circleMember.getIsAttention();
                            final String attentionUid = circleMember.getUid();
                            if ("1".equalsIgnoreCase(isAttention)) { //未关注
                                // The row is switched before the server answers, and the value
                                // sent is the new state. For example, tapping an unfollowed member
                                // ("1") sends "2". A failed request switches the row back;
                                // otherwise the response only shows a toast.
                                updateFocusState(circleMember, position, "2");
                                attentionPeople(attentionUid, "2");
                            } else if ("2".equalsIgnoreCase(isAttention)) { //已关注
                                MessageDialog dialog = new MessageDialog(context, "", "\u786e\u5b9a\u4e0d\u518d\u5173\u6ce8\u6b64\u5708\uff1f", "\u53d6\u6d88", "\u786e\u5b9a", new MessageDialog.MessageDialogListener() {
                                    @Override
                                    public void onConfirm(int requestCode) {
                                        // Same order as the other branch: the row is switched to
                                        // "1" first, then "1" is sent.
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
                        } else {
                            // A logged-out tap only opens login; the row's state is left
                            // unchanged.
                            startActivity(new Intent(context, LoginActivity.class));
                        }

                        break;
                    case R.id.iv_user_avatar:   //头像
                        if (UserInfoPrefs.isLoggedIn(context)) {
                            String uid = circleMember.getUid();
                            UserHomePageActivity.start(context, uid);
                        } else {
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Writes the new state into the member object held by the adapter and redraws its row.
     * notifyItemChanged counts header views, so the data index is shifted by the header count. For
     * example, with one header the member at data index 3 is row 4.
     */
    private void updateFocusState(CircleMember circleMember, int position, String isAttention) {
        circleMember.setIsAttention(isAttention);
        int pos = mAdapter.getHeaderLayoutCount() + position;
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * Looks the member up by uid rather than by the tapped position, because a refresh or
     * load-more may have moved or replaced rows while the request ran. Only a member whose state
     * still equals the value that was sent is switched back, and it gets the opposite value. For
     * example, after "2" was sent, the first member with that uid and state "2" goes back to "1".
     * If nothing matches, the list is left untouched.
     */
    private void revertFocusState(String attentionUid, String isAttention) {
        String previous = "2".equals(isAttention) ? "1" : "2";
        List<CircleMember> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            CircleMember member = data.get(i);
            if (attentionUid != null && attentionUid.equals(member.getUid()) && isAttention.equals(member.getIsAttention())) {
                updateFocusState(member, i, previous);
                break;
            }
        }
    }

    private void attentionPeople(final String attentionUid, final String isAttention) {
        // Sends the logged-in user's uid, the target uid and the new state. Results arrive on the
        // main thread, and the subscription ends when the Activity is destroyed.
        ApiClient.getService(context).followUser(UserInfoPrefs.getUserInfo(context).getUid(), attentionUid, isAttention)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HttpResult>() {

                    @Override
                    protected void onSuccess(HttpResult result) {
                        // A response that is not ok only shows its message. The row keeps its
                        // switched state, because only onFailed switches it back.
                        if (result != null && result.isOk()) {
                            ToastUtil.show(result.getDesc());
                        } else {
                            String desc = result == null ? "\u5173\u6ce8\u5931\u8d25" : result.getDesc();
                            ToastUtil.show(desc);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        revertFocusState(attentionUid, isAttention);
                        ToastUtil.show("\u5173\u6ce8\u5931\u8d25");
                    }
                });
    }


    @Override
    protected void requestData(boolean showLoading) {
        // Captured before the async call, so the callbacks act on the kind of page that was
        // requested even if mPage changes in the meantime.
        final boolean refresh = mPage == 1;
        ApiClient.getService(context).getCircleMember(UserInfoPrefs.getUserInfo(context).getUid(), mCircleId, mPage)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<CircleMemberResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CircleMemberResult>() {

                    @Override
                    protected void onSuccess(CircleMemberResult result) {
                        if (result != null && result.isOk()) {
                            List<CircleMember> list = result.getData();
                            if (list != null && list.size() > 0) {
                                if (refresh) {
                                    mAdapter.setNewData(list);
                                    mPtrRefresh.refreshComplete();
                                } else {
                                    mAdapter.addData(list);
                                    mAdapter.loadMoreComplete();
                                }
                                // A page holds up to 10 members, and a shorter page is taken as
                                // the last one. For example, 7 members on page 2 are appended and
                                // load-more is ended. Exactly 10 on page 1 keeps load-more on,
                                // unless those rows don't fill the screen.
                                if (list.size() < 10) {
                                    mAdapter.loadMoreEnd(true);
                                } else if (refresh) {
                                    mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                }
                            } else { //返回的列表为空
                                if (refresh) {
                                    // An empty first page clears any old rows. An empty later page
                                    // only ends load-more, and mPage stays at that empty page's
                                    // number.
                                    mAdapter.setNewData(new ArrayList<CircleMember>());
                                    mPtrRefresh.refreshComplete();
                                } else {
                                    mAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // For an error result, the indicator that is running is stopped and
                            // the server's message, or a fallback text, is shown.
                            if (refresh) {
                                mPtrRefresh.refreshComplete();
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }

                            String desc = result == null ? "\u83b7\u53d6\u5931\u8d25" : result.getDesc();
                            ToastUtil.show(desc);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        if (refresh) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            // Load-more fails, so mPage is lowered back and a retry asks for the
                            // same page.
                            mPage -= 1;
                            mAdapter.loadMoreFail();
                        }

                        // Every network failure, whether for the first page or a later one,
                        // installs the view from getEmptyView as the adapter's empty view.
                        View view = getEmptyView();
                        mAdapter.setEmptyView(view);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With mPage above 1, requestData appends the result. For example, after page 1 this asks
        // for page 2.
        mPage += 1;
        requestData(false);
    }


    /**
     * Launch helper that stores circleId under CIRCLE_ID_KEY for onCreate to read.
     */
    public static void startActivity(Context context, String circleId) {
        Intent intent = new Intent(context, CircleMemberActivity.class);
        intent.putExtra(CIRCLE_ID_KEY, circleId);
        context.startActivity(intent);
    }
}
