/*
 * Shows follow notifications in a RecyclerView inside a pull-to-refresh layout, ten per page.
 * onCreate stores the uid and a UuidStore value and creates focusRequest. initView sets up the
 * list, the pull handler and the adapter with its click listeners, and the pull setup also
 * schedules the first refresh after 500 ms. requestData GETs the current page and tells
 * NoticeFocusCallback2 whether it is page 1, while onLoadMoreRequested moves to the next page
 * before requesting. updateFocus changes one item's follow state and rebinds the list from that
 * row on.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.adapter.NoticeFocusAdapter;
import com.dradevia.wknews.ui.bean.NoticeFocusResult;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.UuidStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NoticeFocusActivity extends BaseFragmentActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    static final String TAG = NoticeFocusActivity.class.getSimpleName();

    PtrClassicFrameLayout ptrLayout;
    RecyclerView recyclerView;
    NoticeFocusAdapter adapter;

    String userId;
    String dateKey;
    /**
     * 1-based; requestData treats page 1 as a refresh.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = UserInfoPrefs.getUserInfo(context).getUid();
        dateKey = UuidStore.getUuid();
        initRequest();
    }

    //关注列表
    FansApi focusRequest;

    private void initRequest() {
        // Both the activity and its context are passed to the follow request helper.
        focusRequest = new NoticeFocusCallback(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_focus;
    }

    @Override
    protected void initView() {
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert leftLayout != null;
        leftLayout.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.title_middle);
        assert titleView != null;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("关注通知");


        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) findViewById(R.id.anf_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        setupPtr();
        setupAdapter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showLoading) {
        // Page 1 gives isRefresh true, page 2 gives false.
        boolean isRefresh = page == 1;
        // pageNum is fixed at 10 items per page.
        String url = "https://api.news.example?m=mobile&&c=msgapi&a=getFocusList&uid=" + userId + "&p=" + page + "&pageNum=10";
        Logger.debug(TAG, "通知关注页面地址" + url);
        requestManager.get(url, showLoading, new NoticeFocusCallback2(this, isRefresh));
    }

    final View createEmptyView() {
        // Inflated with attachToRoot false, so it is not added to recyclerView.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    private void setupAdapter() {
        // The adapter is created only once; later calls reuse it but still reapply the load
        // animation, the load-more listener and the click listeners.
        if (adapter == null) {
            adapter = new NoticeFocusAdapter(context, R.layout.item_notice_focus);
        }
        adapter.openLoadAnimation();
        // Binds load-more to recyclerView so onLoadMoreRequested fires when the list end is
        // reached.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        setupAdapterListeners();
    }

    private void setupAdapterListeners() {
        adapter.setOnItemClickListener(new NoticeFocusItemClickListener(this));
        adapter.setOnItemChildClickListener(new NoticeFocusChildClickListener(this));
    }

    //刷新关注状态
    final void updateFocus(NoticeFocusResult.NoticeFocus focus, int position, String state) {
        // The new state is written into the item object the adapter shows, then the row at
        // position and the rows after it are rebound.
        focus.setIsFocus(state);
        adapter.notifyItemChanged(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
    }

    private void setupPtr() {
        ptrLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags do not start a pull.
        ptrLayout.disableWhenHorizontalMove(true);
        //刷新
        ptrLayout.postDelayed(new NoticeFocusRefreshTask(this), 500); //first refresh
        ptrLayout.setPtrHandler(new NoticeFocusPtrHandler(this));
    }

    // 加载下一页
    @Override
    public void onLoadMoreRequested() {
        // The counter moves forward first, so while on page 1 the next request is for page 2, made
        // without the loading indicator.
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
        Intent intent = new Intent(context, NoticeFocusActivity.class);
        context.startActivity(intent);
    }
}
