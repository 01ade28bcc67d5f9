/*
 * Shows a paged list of followers or followed users for a given person. A page-type string from
 * the intent chooses which list, and the same string becomes the action in the request URL.
 * initView wires the pull-to-refresh frame and the RecyclerView adapter, and setupRefresh
 * schedules an automatic refresh half a second later. Each request builds a GET URL from the
 * current user, the viewed person and the page counter, and FocusFansListCallback is told whether
 * it is the first page. Load-more bumps the counter before requesting, and updateFollowState flips
 * one row's follow flag in place.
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
import com.dradevia.wknews.ui.adapter.FocusFansAdapter;
import com.dradevia.wknews.ui.bean.FocusFansResult;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.UuidStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 粉丝 被关注列表
 */

public class FocusFansActivity extends BaseFragmentActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    static final String TAG = FocusFansActivity.class.getSimpleName();
    RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    private TextView titleView;

    private String otherUid;
    private String otherUuid;
    String uid;
    String uuid;
    String pageType;
    FocusFansAdapter adapter;
    /**
     * A 1-based page counter, sent in the URL as p; onLoadMoreRequested increments it before each
     * load-more request.
     */
    int page = 1;
    /**
     * Set in onCreate to a FocusStatusChangeRequest bound to this activity, so it is null until
     * then.
     */
    FansApi focusFansCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read as-is; if the caller passed null, string concatenation in requestData writes the
        // text "null" into the URL.
        otherUid = intent.getStringExtra("seePersonUidKey");
        otherUuid = intent.getStringExtra("seePersonUuidKey");
        uid = UserInfoPrefs.getUserInfo(context).getUid();
        uuid = UuidStore.getUuid();
        pageType = getIntent().getStringExtra("myPageTypeKey");
        // pageType must be non-null because equals is called on it; any value other than my_fans
        // or my_guanzhu leaves the title as the layout has it. titleView is bound in initView,
        // which must already have run by this point.
        if (pageType.equals("my_fans")) {
            titleView.setText("粉丝");
        } else if (pageType.equals("my_guanzhu")) {
            titleView.setText("我关注的人");
        }
        focusFansCallback = new FocusStatusChangeRequest(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_fans;
    }

    @Override
    protected void initView() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        titleView = (TextView) findViewById(R.id.title_middle);
        assert titleView != null;
        titleView.setVisibility(View.VISIBLE);

        assert backLayout != null;
        backLayout.setOnClickListener(this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置Layout
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        setupRefresh();
        setupAdapter();
    }

    /**
     * 配置适配器
     */
    private void setupAdapter() {
        // Guarded so a second call neither replaces the adapter nor adds a second item-touch
        // listener.
        if (adapter == null) { // 第一次进入
            adapter = new FocusFansAdapter(context, R.layout.item_focus_fans, new ArrayList<>());
            adapter.openLoadAnimation();
            // Registers this activity as the load-more listener, so reaching the end of the list
            // calls onLoadMoreRequested.
            adapter.setOnLoadMoreListener(this, recyclerView);
            recyclerView.setAdapter(adapter);
            setupLoadMore();
        }
    }

    private void setupLoadMore() {
        // Adds the row touch handling through FocusFansItemClickListener; it runs only once, from
        // the first setupAdapter call.
        recyclerView.addOnItemTouchListener(new FocusFansItemClickListener(this));
    }

    /** 更新关注状态 */
    final void updateFollowState(FocusFansResult.FocusFansBean bean, int position, String status) {
        // Changes the bean in place, then rebinds the row at position and the rows from position
        // onward so every view showing the flag redraws.
        bean.setIs_guanzhu(status);
        adapter.notifyItemChanged(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
    }

    @Override
    protected void initData() {
    }

    private void setupRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // The first load is triggered by FocusFansAutoRefresher 500 ms after setup, not directly
        // from onCreate.
        refreshLayout.postDelayed(new FocusFansAutoRefresher(this), 500);
        refreshLayout.setPtrHandler(new FocusFansRefreshHandler(this));
    }

    @Override
    protected void requestData(boolean showDialog) {
        // Captured before the request so the callback knows whether this response starts the list
        // (page 1) or extends it.
        boolean isFirstPage = page == 1;
        // For example, pageType my_fans on page 2 gives
        // ...&a=my_fans&uid=<uid>&uuid=<uuid>&other_uid=...&other_uuid=...&p=2.
        String url = "https://service.example?m=mobile&c=fans&a=" + pageType + "&uid=" + uid + "&uuid=" + uuid + "&other_uid=" + otherUid + "&other_uuid=" + otherUuid + "&p=" + page;
        Logger.debug(TAG, "关注粉丝页面地址" + url);
        requestManager.get(url, showDialog, new FocusFansListCallback(this, isFirstPage));
    }

    final View createEmptyView() {
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    /**
     * 添加推荐空白头部
     */
    final void addRecommendHead() {
        View view = LayoutInflater.from(context).inflate(R.layout.focus_recommend_head_layout, null, false);
        TextView switchTextView = (TextView) view.findViewById(R.id.tv_switch);
        switchTextView.setOnClickListener(new FocusFansRetryListener(this));
        // Only the first call adds the header, so repeated triggers never stack several recommend
        // heads.
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(view);
        }
    }

    /** 加载更多 */
    @Override
    public void onLoadMoreRequested() {
        // The page is advanced first, so requestData asks for the next page and isFirstPage comes
        // out false.
        page++;
        requestData(false);
    }

    /**
     * Writes the three extras under the keys that onCreate reads; pageType also selects the server
     * action in the URL.
     */
    public static void start(Context context, String pageType, String otherUid, String otherUuid) {
        Intent intent = new Intent(context, FocusFansActivity.class);
        intent.putExtra("myPageTypeKey", pageType);
        intent.putExtra("seePersonUidKey", otherUid);
        intent.putExtra("seePersonUuidKey", otherUuid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
