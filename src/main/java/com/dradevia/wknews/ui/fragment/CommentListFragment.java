/*
 * Shows the logged-in user's own comments as a paged list with pull-to-refresh, load-more and a
 * batch delete mode. A refresh resets page to 1 and a load-more raises it by one, and both then
 * call loadComments, which requests that page for the stored user id. Helper classes in this
 * package keep a reference to the fragment and drive it: AutoRefreshTask and PullRefreshHandler2
 * refresh, LoadMoreListener pages, CommentItemClickListener handles row taps, and the delete
 * callback and dialog listener remove comments. The comments list is handed to the adapter when
 * the adapter is built.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.adapter.NoticeAdapter;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.user.UserInfoPrefs;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    NoticeAdapter commentAdapter;
    public List<NoticeCommentPraiseResult.NoticeDataBean> comments = new ArrayList<>();

    /**
     * Page number used by the next request: it is 1 after a refresh and is raised before each
     * load-more.
     */
    public int page = 1;
    CommentApi commentService;

    private LinearLayout batchBar;
    private TextView deleteOneKeyView;
    private TextView deleteView;

    private void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.fds_recycler_view);
        // Once the layout manager is set, change animations are turned off, so rows redrawn by
        // notifyDataSetChanged, for example when edit mode toggles, don't cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        batchBar = (LinearLayout) view.findViewById(R.id.delete_linear);
        deleteOneKeyView = (TextView) view.findViewById(R.id.delete_one_key);
        deleteOneKeyView.setOnClickListener(this);
        deleteView = (TextView) view.findViewById(R.id.delete_tv);
        deleteView.setOnClickListener(this);

        // The auto refresh posted in setupRefresh runs only after this method returns, and by then
        // setupAdapter has attached the adapter.
        setupRefresh();
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter is built once per fragment instance. When the view is rebuilt, the adapter
        // keeps its items and is only reattached, with fresh listeners, to the new RecyclerView.
        if (commentAdapter==null){
            commentAdapter = new NoticeAdapter(context, R.layout.item_mycomment_event, comments);
        }
        commentAdapter.openLoadAnimation();
        commentAdapter.setOnLoadMoreListener(new LoadMoreListener(this), recyclerView);
        commentAdapter.setOnItemChildClickListener(new CommentItemClickListener(this));
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    private void setupRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.postDelayed(new AutoRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new PullRefreshHandler2(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentService = new DeleteCommentCallback(this, context);
    }
    /**
     * The refresh flag is passed unchanged to httpClient.get, and every shown caller passes false.
     * The URL takes its page from the page field, so callers must set page before calling.
     */
    public void loadComments(boolean refresh){
        String url = "https://my.newsapp.example?m=mobile&c=comment&a=getCommentListForPost&uid=" +
                UserInfoPrefs.getUserInfo(context).getUid() + "&p=" + page;
        httpClient.get(url,refresh,new PostCommentListCallback(this));
    }

    private boolean editMode = false;

    //批量删除
    public void toggleEditMode() {
        // Flips the mode, tells the adapter and redraws every row, and shows the batch bar only
        // while editing. Entering edit mode also stops any playing video.
        editMode = !editMode;
        commentAdapter.setEditMode(editMode);
        commentAdapter.notifyDataSetChanged();
        if (editMode) {
            batchBar.setVisibility(View.VISIBLE);
            JCVideoPlayer.releaseAllVideos();
        } else {
            batchBar.setVisibility(View.GONE);
        }
    }
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mycomment_event;
    }

    public static CommentListFragment newInstance() {
        Bundle bundle = new Bundle();
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        // Raises the page before loading, so with page at 1 the request asks for page 2.
        page++;
        loadComments(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_tv:
                // The checked flag on each bean was set earlier by CommentItemClickListener when
                // its checkbox was tapped.
                List<NoticeCommentPraiseResult.NoticeDataBean> commentEvents = commentAdapter.getData();
                List<String> cids = new ArrayList<>();
                for (int i = 0; i < commentEvents.size(); i++) {
                    if (commentEvents.get(i).getCollectEditStatus()) {
                        cids.add(commentEvents.get(i).getCid());
                        commentAdapter.getData().remove(commentEvents.get(i));
                        // the list shrank, so look at this index again
                        i--;
                    }
                }
                // The server delete is sent only when at least one comment was selected; otherwise
                // a toast asks the user to choose something to delete.
                if (cids.size()>0){
                    commentService.deleteCommentBatch(true, cids);
                }else {
                   Toast.makeText(context,"请选择删除内容",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.delete_one_key:
                // Deleting everything is irreversible, so it asks for confirmation first;
                // DeleteCommentDialogListener handles the choice.
                MessageDialog messageDialog = new MessageDialog(context, "一键删除",
                        "警告:删除后将无法恢复\n是否删除", "取消", "删除", new DeleteCommentDialogListener(this));
                messageDialog.show();
                break;
        }
    }
}
