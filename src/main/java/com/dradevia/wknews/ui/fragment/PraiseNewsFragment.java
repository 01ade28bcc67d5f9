/*
 * Shows a paged list from the getPraiseListForNews endpoint for the signed-in user, with
 * pull-to-refresh and load-more. page is the shared cursor. PraiseNewsRefreshHandler sets it to 1,
 * onLoadMoreRequested increments it, loadData puts it in the URL, and PraiseNewsCallback uses it
 * to replace or append and steps it back after a failed load-more. The first load comes from an
 * automatic refresh posted half a second after initView. Videos are released when the fragment
 * pauses.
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
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class PraiseNewsFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;

    NoticePraiseNewsAdapter adapter;
    private String uid;

    /**
     * Pages start at 1. PraiseNewsCallback takes this field when the request is sent to decide
     * between replacing and appending.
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
        // The auto-refresh is only posted, so the adapter set up next exists before the first
        // load.
        initRefresh();
        initAdapter();
    }

    private void initAdapter() {
        if (adapter == null) {
            // Starts with an empty list and the "type_praise" tag; created only once, so the rows
            // survive a rebuilt view.
            adapter = new NoticePraiseNewsAdapter(context, new ArrayList<>(),"type_praise");
        }
        adapter.openLoadAnimation();
        // recyclerView lets the adapter notice when the end of the list is reached and call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        adapter.setOnItemChildClickListener(new PraiseNewsClickListener(this));
    }

    private void initRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.postDelayed(new PraiseNewsRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new PraiseNewsRefreshHandler(this));
    }


    public void loadData(boolean isForceLoad) {
        // Page 2, for example, gives &p=2&pageNum=10; that 10 is the count PraiseNewsCallback
        // checks to find the last page.
        String url = "https://my.newsportal.example?m=mobile&c=msgapi&a=getPraiseListForNews&uid=" + uid + "&p=" + page + "&pageNum=10";
        Logger.info("FragmentPraiseNews", "通知点赞页面地址" + url);
        httpClient.get(url, isForceLoad, new PraiseNewsCallback(this));
    }

    final View createEmptyView() {
        // The RecyclerView supplies only layout params; attach is false, so the adapter receives
        // the view as its empty view.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_praise_event;
    }

    public static PraiseNewsFragment newInstance() {
        Bundle args = new Bundle();


        PraiseNewsFragment fragment = new PraiseNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any JCVideoPlayer playback when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onLoadMoreRequested() {
        // page moves ahead before the request; PraiseNewsCallback moves it back if the request
        // fails and page has not changed since.
        page++;
        loadData(false);
    }
}
