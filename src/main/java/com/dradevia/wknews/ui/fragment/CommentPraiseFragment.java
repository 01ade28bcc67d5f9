/*
 * Shows a paged list of praise notices for the signed-in user, with pull-to-refresh and load-more.
 * The page field is the shared cursor. CommentPraiseRefreshHandler sets it to 1,
 * onLoadMoreRequested increments it, and loadData reads it both to build the URL and to tell
 * CommentPraiseCallback whether to replace or append. The callback lowers it again when a
 * load-more fails. The first request comes from an automatic refresh posted half a second after
 * initView.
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

public class CommentPraiseFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;

    NoticeCommentPraiseAdapter adapter;
    private String uid;

    /**
     * Page number starting at 1; it is also read and changed by CommentPraiseRefreshHandler and
     * CommentPraiseCallback.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uid is read once here and reused in every request URL.
        uid = UserInfoPrefs.getUserInfo(context).getUid();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.anp_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // initRefresh only posts the auto-refresh, so the adapter set up by initAdapter right
        // after it is in place before the first load starts.
        initRefresh();
        initAdapter();
    }

    final View createEmptyView() {
        // The RecyclerView is passed only for layout params; attach is false, so the caller hands
        // the view to the adapter.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    private void initAdapter() {
        // Created only once, so the same adapter and its rows are reused when the view is rebuilt.
        if (adapter == null) {
            adapter = new NoticeCommentPraiseAdapter(context, R.layout.item_notice_comment_praise);
        }
        adapter.openLoadAnimation();
        // Passing recyclerView lets the adapter notice when the list end is reached and call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        adapter.setOnItemClickListener(new CommentPraiseItemClickListener(this));
        adapter.setOnItemChildClickListener(new CommentPraiseAvatarClickListener(this));
    }

    private void initRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.postDelayed(new CommentPraiseRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new CommentPraiseRefreshHandler(this));
    }


    public void loadData(boolean isForceLoad) {
        // Page 1 means replace and any later page means append; after two load-mores page is 3, so
        // refresh is false and rows are appended.
        boolean refresh = (page == 1);
        // Asks for 10 rows per page, the same count the callback compares against to find the last
        // page.
        String url = "https://my.newsportal.example?m=mobile&c=msgapi&a=getPraiseList&uid=" + uid + "&p=" + page + "&pageNum=10";
        Logger.info("FragmentPraiseEvent", "通知点赞页面地址" + url);
        httpClient.get(url, isForceLoad, new CommentPraiseCallback(this, refresh));

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_praise_event;
    }

    public static CommentPraiseFragment newInstance() {
        Bundle args = new Bundle();


        CommentPraiseFragment fragment = new CommentPraiseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMoreRequested() {
        // page moves ahead before the request is sent; CommentPraiseCallback moves it back if the
        // request fails.
        page++;
        loadData(false);
    }
}
