/*
 * Comments are fetched page by page from the comment list endpoint into a RecyclerView backed by
 * PostAdapter. RefreshStarter starts a pull-to-refresh 500 ms after setup. PtrRefreshHandler then
 * sets page to 1 and calls loadComments, and the adapter's load-more listener increments page and
 * calls it again. NewsCommentListCallback replaces or appends rows from each reply and settles the
 * refresh and load-more states. The helper classes in this package read and change the
 * package-private fields directly. In edit mode a bottom bar deletes the checked rows, or every
 * comment after a confirm dialog, with replies handled by DeleteResultCallback.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.adapter.PostAdapter;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.user.UserInfoPrefs;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of the stored user's comments on news, with pull-to-refresh, load-more, and an edit
 * mode for batch or one-key deletion.
 */
public class NewsCommentFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    public List<PostFirst> comments = new ArrayList<>();
    /**
     * Created once in setupAdapter over the comments list. The callbacks and listeners work on its
     * data directly.
     */
    PostAdapter commentAdapter;
    /**
     * 1-based page number: page 1 replaces the list and later pages append. PtrRefreshHandler
     * resets it to 1 and NewsCommentLoadMoreListener increments it.
     */
    public int page = 1;
    private LinearLayout batchBar;
    private TextView deleteOneKeyView, deleteView;
    /**
     * Starts false. toggleEditMode flips it and copies it into the adapter and into the batch
     * bar's visibility.
     */
    private boolean editMode = false;
    CommentApi commentService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Delete results come back through DeleteResultCallback, which clears the adapter list
        // when the server returns "1111" for a delete-all.
        commentService = new DeleteResultCallback(this, context);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any video still playing in the list when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }


    /**
     * 初始化布局
     */
    private void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.fds_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        batchBar = (LinearLayout) view.findViewById(R.id.delete_linear);
        deleteOneKeyView = (TextView) view.findViewById(R.id.delete_one_key);
        deleteOneKeyView.setOnClickListener(this);
        deleteView = (TextView) view.findViewById(R.id.delete_tv);
        deleteView.setOnClickListener(this);
        // setupRefresh runs first, but its refresh is only posted, and it runs after this method
        // returns, so commentAdapter exists before the first request is made.
        setupRefresh();
        setupAdapter();
    }

    /**
     * 切换编辑模式
     */
    public void toggleEditMode() {
        editMode = !editMode;
        commentAdapter.setEditMode(editMode);
        // Every row is redrawn so each one picks up the new mode.
        commentAdapter.notifyDataSetChanged();
        if (editMode) {
            batchBar.setVisibility(View.VISIBLE);
        } else {
            batchBar.setVisibility(View.GONE);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 下拉刷新
     */
    private void setupRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // The first load happens here: RefreshStarter calls autoRefresh, which leads to
        // PtrRefreshHandler.onRefreshBegin.
        refreshLayout.postDelayed(new RefreshStarter(this), 500);
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
    }

    private void setupAdapter() {
        // An existing adapter is kept when the view is rebuilt, so the rows it already holds stay;
        // a new one wraps the comments field.
        if (commentAdapter == null) {
            commentAdapter = new PostAdapter(context,comments);
        }
        commentAdapter.openLoadAnimation();
        // Load-more is bound to this recyclerView and triggers NewsCommentLoadMoreListener, which
        // increments page before loading.
        commentAdapter.setOnLoadMoreListener(new NewsCommentLoadMoreListener(this), recyclerView);
        commentAdapter.setListener(new PostItemClickListener(this));
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mycomment_event;
    }

    /**
     * 请求评论列表
     */
    public void loadComments(boolean loadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // For example, page 3 is sent as "3".
        params.put("p", page + "");
        httpClient.post("https://api.news.example?m=mobile&c=comment&a=cm_list", params, loadMore, new NewsCommentListCallback(this));
    }

    final View createEmptyView() {
        // recyclerView is passed as the parent only for layout params; false keeps the view
        // unattached so the adapter can take it as its empty view.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    public static NewsCommentFragment newInstance() {

        Bundle args = new Bundle();

        NewsCommentFragment fragment = new NewsCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_tv://批量删除
                // Checked rows are removed from the adapter list before the request is sent. As a
                // result, DeleteResultCallback only has to redraw on success, and an empty
                // selection sends no request.
                List<PostFirst> list = commentAdapter.getData();
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCollectEditStatus()) {
                        strings.add(list.get(i).getPk_id());
                        commentAdapter.getData().remove(list.get(i));
                        // 移除后后一项前移到当前位置
                        i--;
                    }
                }
                if (strings.size() > 0) {
                    commentService.deleteCommentBatch(true, strings);
                } else {
                    Toast.makeText(context, "请选择删除内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_one_key://一键删除
                // The dialog's confirm button is wired to DeleteNewsDialogListener, which performs
                // the delete-all.
                new MessageDialog(context, "一键删除", "警告:删除后将无法恢复\n是否删除", "取消", "删除", new DeleteNewsDialogListener(this)).show();
                break;
        }
    }
}
