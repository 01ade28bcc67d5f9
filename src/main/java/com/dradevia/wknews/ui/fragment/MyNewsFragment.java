/*
 * Shows a paged list of news posts for the user id passed in the activity intent and opens a post
 * when its row is clicked. onCreate requests page 1 through loadData, initView sets up the
 * recycler view and a MainNewsAdapter, and onLoadMoreRequested increments page before each later
 * request. NewsListCallback applies each reply to the adapter and rolls page back on failure,
 * while NewsItemListener forwards row clicks to openNews.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.adapter.MainNewsAdapter;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

/**
 * 我的主页我的资讯
 *
 */
public class MyNewsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set from the viewed-user-id extra, not from the logged-in user, so the list belongs to
     * whichever user is being viewed.
     */
    private String uid;
    int page = 1;
    RecyclerView recyclerView;
    MainNewsAdapter adapter;

    @Override
    protected int getLayoutId() {
        // Reuses the invitation fragment's layout, which provides the recycler_view id looked up
        // in initView.
        return R.layout.fragment_my_invitation;
    }

    public static MyNewsFragment newInstance() {
        return new MyNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getActivity().getIntent().getStringExtra("viewed_user_id_key");
        loadData(false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // 使用LinearLayoutManager作为RecyclerView的LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置item改变时的动画效果
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        setupAdapter();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadData(false);
    }

    private void setupAdapter() {
        if (adapter == null) {
            // Only the first setup creates an adapter, so a rebuilt view keeps the items already
            // loaded.
            adapter = new MainNewsAdapter(context, new ArrayList<PostFirst>());
        }
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        setItemClickListener();
    }

    public void loadData(boolean showLoading) {
        // The page goes in the p parameter and no page size is sent, while NewsListCallback treats
        // fewer than 10 items as the last page.
        String url = "https://api.example?m=mobile&c=users&a=getNewsList&uid=" + uid + "&p=" + page;
        httpClient.get(url, showLoading, new NewsListCallback(this));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any video playing in the list when the fragment is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 为空的缺省页面
     *
     * @return 返回空布局的缺省页面
     */
    final View createEmptyView() {
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    private void setItemClickListener() {
        adapter.setClickListener(new NewsItemListener(this));
    }

    void openNews(int position) {
        PostFirst n = adapter.getData().get(position);
        // Links that contain that host open in an external viewer through ACTION_VIEW, but only
        // below Lollipop; every other case opens WebNewsActivity with the post id.
        if (!TextUtils.isEmpty(n.getOuthref())
                && n.getOuthref().contains("//wap.visualbusiness.cn/")
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            Uri uri = Uri.parse(n.getOuthref());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, WebNewsActivity.class);
            intent.putExtra("new_id", n.getId());
            context.startActivity(intent);
        }
    }
}
