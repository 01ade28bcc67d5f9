/*
 * Lists system reminder messages in a pull-to-refresh RecyclerView with paged loading. initView
 * builds the white title bar, the list and its adapter, then setupPtr posts
 * NoticeSystemTipRefreshTask for 500 ms later and installs the pull handler. Each request builds a
 * msg_list URL from the stored uid and the current page, and NoticeSystemTipCallback receives the
 * response. Reaching the end of the list increments page and requests again, so the page field is
 * state shared by onLoadMoreRequested and requestData.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.NoticeSystemTipAdapter;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.UpdateChecker;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NoticeSystemTipsActivity extends BaseFragmentActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    static final String TAG = NoticeSystemTipsActivity.class.getSimpleName();
    NoticeSystemTipAdapter adapter;
    PtrClassicFrameLayout ptrLayout;
    RecyclerView recyclerView;
    /**
     * Starts at 1. onLoadMoreRequested increments it before each load-more request.
     */
    int page = 1;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = UserInfoPrefs.getUserInfo(context).getUid();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_system_tips;
    }

    @Override
    protected void initView() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.title_fragment_bg);
        assert rl != null;
        rl.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert titleLeftLayout != null;
        titleLeftLayout.setOnClickListener(this);
        TextView t = (TextView) findViewById(R.id.title_middle);
        assert t != null;
        t.setVisibility(View.VISIBLE);
        t.setText("系统提醒");

        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) findViewById(R.id.ans_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // setupPtr uses ptrLayout and setupAdapter uses recyclerView, so both lookups above must
        // come first.
        setupPtr();
        setupAdapter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isRefresh) {
        // The flag is true only for the first page: page 1 gives true and page 3 gives false. It
        // is passed to the callback.
        boolean isFetchMore = page == 1;

        // For example, uid 42 on page 2 ends the URL with uid=42&p=2.
        String url =  "https://api.newsapp.example" + "?m=mobile&c=Msgapi&a=msg_list&uid=" + uid + "&p=" + page;
        Logger.debug(TAG, "通知系统提醒页面地址" + url);

        // isRefresh goes to the request manager unchanged; load-more requests pass false.
        requestManager.get(url, isRefresh, new NoticeSystemTipCallback(this, isFetchMore));
    }

    final View createEmptyView() {
        // Inflates with recyclerView as the parent and attachToRoot false, so the view gets the
        // parent's layout params without being added to it.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    private void setupAdapter() {
        // An existing adapter is reused, but the load animation, the load-more listener and the
        // click listeners are applied again on every call.
        if (adapter == null)
            adapter = new NoticeSystemTipAdapter(context, R.layout.item_notice_system_tips);
        adapter.openLoadAnimation();
        // Passing recyclerView lets the adapter notice when the end of the list is reached and
        // call onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        setListeners();
    }

    private void setListeners() {
        adapter.setOnItemClickListener(new NoticeSystemTipItemClickListener(this));
        adapter.setOnItemChildClickListener(new NoticeSystemTipChildClickListener(this));
    }


    /**
     * Stores the app's version name in MyApplication.channel, then starts an UpdateChecker with
     * the argument true and sends its result to NoticeSystemTipUpdateCallback.
     */
    final void initLocation() {
        MyApplication.channel = AppUtils.getVersionName(context);
        UpdateChecker checker = new UpdateChecker(context);
        checker.setListener(new NoticeSystemTipUpdateCallback(this));
        checker.checkUpdate(true);
    }


    private void setupPtr() {
        // The pull header keys its last-update time to this activity.
        ptrLayout.setLastUpdateTimeRelateObject(this);
        // Stops the pull gesture from starting while the user swipes horizontally.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.postDelayed(new NoticeSystemTipRefreshTask(this), 500);
        ptrLayout.setPtrHandler(new NoticeSystemTipPtrHandler(this));
    }


    @Override
    public void onLoadMoreRequested() {
        // The increment happens before the request so that requestData builds the URL for the next
        // page. For example, page 1 becomes 2 and p=2 is sent.
        ++page;
        requestData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeSystemTipsActivity.class);
        context.startActivity(intent);
    }
}
