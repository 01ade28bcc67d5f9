/*
 * Shows the current user's notices from getCommentListForNews in a paged RecyclerView with
 * pull-to-refresh and load-more, using the same layout and view ids as CommentNoticeFragment.
 * initView wires the list; initRefresh then posts a delayed task and installs the refresh handler,
 * and initAdapter attaches NoticePraiseNewsAdapter with its click handlers. loadPraises requests
 * the current page with ten items per page and passes the response to NoticeCommentCallback.
 * onLoadMoreRequested advances page before each load-more.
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
import com.dradevia.wknews.ui.adapter.NoticePraiseNewsAdapter;
import com.dradevia.wknews.ui.bean.NoticePraiseNews;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 资讯点赞fragment
 */
public class NewsPraiseFragment extends BaseFragment
implements BaseQuickAdapter.RequestLoadMoreListener{
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    NoticePraiseNewsAdapter adapter;
    private String userId;

    // 界面的当前页数，用于加载
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_praise_event;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, which sets the context this lookup needs.
        userId = UserInfoPrefs.getUserInfo(context).getUid();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout= (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.anp_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context,1));

        initRefresh();
        initAdapter();

    }
    @Override
    public void onPause() {
        super.onPause();
        // Releases all JCVideoPlayer playback when the fragment pauses, so video does not keep
        // running off screen.
        JCVideoPlayer.releaseAllVideos();
    }


    private void bindAdapterListeners() {
        adapter.setOnItemClickListener(new NewsItemClickListener(this));
        adapter.setOnItemChildClickListener(new NoticeCommentClickListener(this));
    }

    private void initAdapter() {

        if (adapter == null) {
            // Starts from an empty list; an adapter kept from an earlier view is reused instead.
            adapter = new NoticePraiseNewsAdapter(context,new ArrayList<NoticePraiseNews.DataBean>(),"type_commend");
        }
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        bindAdapterListeners();
    }


    private void initRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.postDelayed(new NoticeCommentRefreshTask(this),500);
        refreshLayout.setPtrHandler(new NoticeCommentRefreshHandler(this));
    }
    public void loadPraises(final boolean isRefresh) {
        // The page value is read at call time, so onLoadMoreRequested must update it before
        // calling.
        String url = "https://api.newsportal.example?m=mobile&c=msgapi&a=getCommentListForNews&uid=" +
                userId+ "&p=" + page + "&pageNum=10";

        Logger.debug("FragmentCommentNews", "通知点赞页面地址" + url);
        httpClient.get(url, isRefresh, new NoticeCommentCallback(this));
    }

    final View createEmptyView() {
        // Inflated with recyclerView as parent for its layout params, but not attached.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }


    @Override
    public void onLoadMoreRequested() {
        // For example, after page 1 is shown, scrolling to the end requests page 2.
        page++;
        loadPraises(false);
    }

    public static NewsPraiseFragment newInstance() {
        Bundle args = new Bundle();
        NewsPraiseFragment fragment = new NewsPraiseFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
