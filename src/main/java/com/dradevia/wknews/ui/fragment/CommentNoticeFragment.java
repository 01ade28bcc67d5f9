/*
 * Shows the current user's comment notices in a paged RecyclerView with pull-to-refresh and
 * load-more. The page field is shared by three places: CommentRefreshHandler resets it to 1,
 * onLoadMoreRequested increments it, and CommentListCallback rolls it back after a failed
 * load-more. loadComments builds the request URL from the user id and page. The callback then
 * updates the package-private adapter and refreshLayout.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.NoticeCommentPraiseAdapter;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 评论事件的fragment
 */
public class CommentNoticeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    NoticeCommentPraiseAdapter adapter;
    // 界面的当前页数，用于加载
    int page = 1;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_praise_event;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs context, which super.onCreate sets from the activity, so it must run after that
        // call.
        userId = UserInfoPrefs.getUserInfo(context).getUid();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.anp_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        // The first refresh is posted with a 500 ms delay, so the adapter set up next already
        // exists before any data arrives.
        initRefresh();
        initAdapter();

    }


    private void initAdapter() {

        // Reuses an adapter kept from an earlier view, since onCreateView can run again for the
        // same fragment.
        if (adapter == null) {
            adapter = new NoticeCommentPraiseAdapter(context, R.layout.item_notice_comment_praise);
        }
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        adapter.setOnItemClickListener(new NoticeItemClickListener(this));
        adapter.setOnItemChildClickListener(new NoticeChildClickListener(this));
    }


    private void initRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.postDelayed(new CommentRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new CommentRefreshHandler(this));
    }

    public void loadComments(final boolean isRefresh) {
        // Captured now, so the callback knows whether to replace or append even if page changes
        // before the response arrives.
        boolean isfirstPage = page == 1;
        String url = "https://api.newsportal.example?m=mobile&c=msgapi&a=getCommentList&uid=" +
                userId+ "&p=" + page + "&pageNum=10";

        Logger.debug("FragmentCommentEvent", "通知评论页面地址" + url);
        httpClient.get(url, isRefresh, new CommentListCallback(this,isfirstPage));
    }

    final View createEmptyView() {
        // Inflated against recyclerView for its layout params, without attaching it.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    public static CommentNoticeFragment newInstance() {
        Bundle args = new Bundle();
        CommentNoticeFragment fragment = new CommentNoticeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadComments(false);

    }
}
