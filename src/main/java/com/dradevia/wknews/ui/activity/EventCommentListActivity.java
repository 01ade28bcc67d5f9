/*
 * Shows a paged list of comments for one item, using the id, count and source type from the
 * launching intent, and lets the user post, like and delete comments. The refresh layout starts a
 * refresh shortly after setup, and it and the adapter's load-more both call loadComments with the
 * shared page counter. CommentListCallback appends each page to commentItems, the list the adapter
 * was built on. Posting and liking need login; the login screen answers through onActivityResult,
 * which reloads the list. The submit and list callbacks both store their subscription in
 * disposable, so the editor's cancel stops whichever request reported last.
 */
package com.dradevia.wknews.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.observer.ApiObserver;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.adapter.CommentAdapter2;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.CommentDataResult;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.bean.MultipleDisDetailItem;
import com.dradevia.wknews.ui.bean.SubmitCommentResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.ui.widget.CommentEditLinearLayout;
import com.dradevia.wknews.util.CommentPresenter;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 *
 */

public class EventCommentListActivity extends BaseFragmentActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Id of the item whose comments are shown; it is sent with every list, submit and delete
     * request.
     */
    private String articleId;
    /**
     * Kept as the string from the intent and rewritten after each successful post.
     */
    private String commentCount;//评论总数

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Subscription last reported by SubmitCommentCallback or CommentListCallback; the editor's
     * cancel disposes it.
     */
    private Disposable disposable;
    /**
     * Ends the submit request when the activity is destroyed; it is created in onCreate, so it
     * must exist before any submit.
     */
    private LifecycleTransformer<SubmitCommentResult> destroyLifecycle;

    /**
     * Rows the adapter shows. revertPraise and removeComment index this list with adapter
     * positions, so they rely on it being the adapter's data list.
     */
    private ArrayList<MultipleDisDetailItem> commentItems = new ArrayList<>();
    private CommentAdapter2 commentAdapter;

    private CommentEditLinearLayout commentEditLayout;


    /**
     * 1-based page of the latest list request. refreshComments resets it, onLoadMoreRequested
     * raises it, and a failed later page lowers it again.
     */
    private int page = 1;
    private String sourceType;
    private CommentPresenter commentPresenter;
    private String sourceTypeCode;

    /**
     * Media paths from the picker (request 101), either one video path or a set of image paths.
     * They are handed to the editor and emptied after each post result.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * Kind of media last picked: 1 for video, or 2 for images, which is also the default when the
     * extra is absent. Every submit passes it.
     */
    private int resultType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here and reused for every submit, including the one sent after a refresh that
        // follows login.
        destroyLifecycle = bindUntilEvent(ActivityEvent.DESTROY);
        articleId = getIntent().getStringExtra("id");
        commentCount = getIntent().getStringExtra("count");
        sourceType = getIntent().getStringExtra("sourcetype");
        // Source code sent to the server: type "1" gives "3", and type "2" or any other type gives
        // "4".
        sourceTypeCode = "4";
        if (sourceType.equalsIgnoreCase("1")) {
            sourceTypeCode = "3";
        } else if (sourceType.equalsIgnoreCase("2")) {
            sourceTypeCode = "4";
        }
        // One presenter handles both submit and delete and carries the mapped source code.
        commentPresenter = new CommentPresenter(context, sourceTypeCode, commentEditLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_middle)).setText("评论列表");
        ((ImageView) findViewById(R.id.title_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes with RESULT_OK, so a caller that used startForResult
                // gets a success result.
                intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        refreshLayout = findViewById(R.id.new_ptr);
        recyclerView = findViewById(R.id.add_rv_show);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // Order matters: initRefresh only schedules the first refresh, which runs after
        // initAdapter has created the adapter.
        initCommentEditor();
        initRefresh();
        initAdapter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isRefresh) {

    }

    /**
     * 初始化评论编辑框
     */
    private void initCommentEditor() {
        commentEditLayout = findViewById(R.id.comment_linear);
        commentEditLayout.setStatus(3);
        commentEditLayout.setOnCommentClickLinstener(new CommentEditLinearLayout.OnCommentClickListener() {
            @Override
            public void onCommentCount() {
            }

            @Override
            public void onCollect() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Only a live request is cancelled. The submit button is enabled again because
                // that request will no longer report back.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    commentEditLayout.setSubmitAbleOrDisable(true);
                    ToastUtil.showResId(R.string.cancel_upload);
                    Logger.log("zzs", "取消网络请求");
                }
            }

            @Override
            public void onSubmit() {
                // Without login the comment is not sent. The login screen answers with request
                // 1000, and on success the list reloads with goNext, so the comment is submitted
                // then.
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 1000);
                } else {
                    // Sends the typed comment with the current media type; SubmitCommentCallback
                    // handles the result.
                    commentPresenter.submitComment(resultType, articleId, "1", "", destroyLifecycle, new SubmitCommentCallback());
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1000 is login from the editor, 101 is the media picker, and 1001 is login
        // from a like.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // Login succeeded: reload from page 1, and once the first page arrives, submit
                    // the waiting comment.
                    refreshComments(true);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Login was abandoned, so the editor leaves its submitting state.
                    commentEditLayout.onSubmitFinished();
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedImages.clear();
                    resultType = data.getIntExtra("result_type", 2);
                    switch (resultType) {
                        case 1:
                            String videoPath = data.getStringExtra("result_video");
                            if (!TextUtils.isEmpty(videoPath)) {
                                Logger.log("EventCommentListActivity", "--视频-->" + videoPath);
                            }
                            // The path is added even when empty, so a video choice always gives
                            // the editor one entry.
                            selectedImages.add(videoPath);
                            break;
                        case 2:
                            selectedImages.addAll(data.getStringArrayListExtra("result_images"));
                            break;
                    }
                    commentEditLayout.setAdapterDate(selectedImages, resultType);

                }
                break;
            case 1001:
                // Any result from the like-login reloads page 1, using the uid that is current
                // now.
                refreshComments(false);
                break;
        }
    }

    ///////////////////////////// //提交评论///////////////////////////////

    private class SubmitCommentCallback extends ApiObserver {
        @Override
        public void onDisposable(Disposable d) {
            // Stored so the editor's cancel can stop this post.
            disposable = d;
        }

        @Override
        protected void onSuccess(Object t) {
            handleSubmitResult((SubmitCommentResult) t);
        }

        @Override
        protected void onFailed(Throwable e) {
            // A failed post still clears the editor input.
            commentEditLayout.clearInput();
        }
    }

    private void handleSubmitResult(SubmitCommentResult result) {
        // Only code "1111" counts as success; any other code, or a null result, takes the failure
        // branch.
        if (result != null && result.getCode().equals("1111")) {
            CommentData data = result.getData();
            if (data != null) {
                ToastUtil.show("评论成功");
                // The new comment is inserted as row 0 and scrolled to, so it shows above older
                // ones without a reload.
                MultipleDisDetailItem item = new MultipleDisDetailItem(3, null, null, data);
                item.setComTypeData(data);
                commentAdapter.addData(0, item);
                layoutManager.scrollToPositionWithOffset(0, 0);
                try {
                    // commentCount comes from the launching intent. If it is null or not numeric,
                    // the parse throws and the displayed count is left unchanged. The field keeps
                    // the new count.
                    int commentCount = Integer.valueOf(EventCommentListActivity.this.commentCount).intValue() + 1;
                    EventCommentListActivity.this.commentCount = String.valueOf(commentCount);
                    commentEditLayout.setCommentCount(commentCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("EventCommentListActivity", "评论返回数据为空");
            }
        } else {
            // On failure the adapter gets an empty view with a no-data picture and tip, and the
            // server's description is shown as a toast.
            View emptyView = getEmptyView();
            ImageView ivEmptyView = emptyView.findViewById(R.id.iv_picture);
            TextView tvEmptyView = emptyView.findViewById(R.id.tv_tip);
            ivEmptyView.setImageResource(R.mipmap.ic_notice_no_data);
            tvEmptyView.setText("暂时还没有评论~");
            commentAdapter.setEmptyView(emptyView);
            commentEditLayout.clearInput();
            ToastUtil.show(result == null ? "评论提交失败" : result.getDesc());
            Logger.log("EventCommentListActivity", result == null ? "评论提交失败" : result.getDesc());
        }
        // Runs on every path, so the input and picked media are reset whether or not the post
        // worked.
        commentEditLayout.clearInput();
        selectedImages.clear();
    }

    ///////////////////////////// //获取评论列表///////////////////////////////

    private class CommentListCallback extends ApiObserver {
        /**
         * True only for the reload after login from the editor; in that case the waiting comment
         * is submitted once the list arrives.
         */
        private boolean refresh;

        CommentListCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected void onSuccess(Object t) {
            handleCommentList((CommentDataResult) t);
        }

        @Override
        protected void onFailed(Throwable e) {
            // Undoes the step made by onLoadMoreRequested, so the next load-more asks for the same
            // page; page 1 stays as it is. For example, if page 3 fails, page becomes 2 and the
            // retry asks for 3 again.
            if (page > 1) {
                page--;
            }
            refreshLayout.refreshComplete();
            // Marks load-more as failed, so the adapter can offer it again.
            commentAdapter.loadMoreFail();
        }

        @Override
        public void onDisposable(Disposable d) {
            disposable = d;
        }

        protected void handleCommentList(CommentDataResult result) {
            if (result != null && result.isOk()) {
                if (refresh) {
                    // This is the deferred post from the login path; it reuses the same submit as
                    // the editor.
                    commentPresenter.submitComment(resultType, articleId, "1", "", destroyLifecycle, new SubmitCommentCallback());
                }
                List<CommentData> data = result.getData();
                if (data != null && data.size() > 0) {
                    for (CommentData cd : data) {
                        MultipleDisDetailItem item = new MultipleDisDetailItem(3, null, null, cd);
                        item.setComTypeData(cd);
                        commentAdapter.addData(item);
                    }
                    // A page with fewer than 10 rows, for example 7, is taken as the last one and
                    // stops load-more; exactly 10 keeps it open.
                    if (data.size() < 10) {
                        commentAdapter.loadMoreEnd();
                    } else {
                        commentAdapter.loadMoreComplete();
                    }
                } else {
                    commentAdapter.loadMoreEnd();
                }
            } else {
                // A missing or refused list stops load-more and shows the adapter's empty view.
                commentAdapter.loadMoreEnd();
                Logger.log("EventCommentListActivity", result == null ? "获取评论列表失败" : result.getDesc());

                View emptyView = getEmptyView();
                commentAdapter.setEmptyView(emptyView);

            }
            // Closes the pull header after any returned result; onFailed closes it for errors.
            refreshLayout.refreshComplete();
        }
    }

    private void loadComments(String uid, String articleid, int page, boolean isRefresh) {
        // Bound to the activity's destroy event, so no callback touches views after the activity
        // is gone.
        ApiClient.getService(context).getCommentList(uid, articleid, page).compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new CommentListCallback(isRefresh));
    }

    ///////////////////////////// //点赞///////////////////////////////

    private void praiseComment(String uid, final String cid) {
        // Sent just before applyPraise shows the like on screen. An error calls revertPraise to
        // undo it, while a refusal from the server only shows a toast.
        CircleApi.praiseComment(context, uid, sourceTypeCode, cid, bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver() {
                    @Override
                    protected void onSuccess(Object t) {
                        handlePraiseResult((HttpResult) t);
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        revertPraise(cid);
                    }

                    protected void handlePraiseResult(HttpResult result) {
                        if (result != null && result.isOk()) {
                            ToastUtil.show(result.getDesc());
                        } else {
                            ToastUtil.show(result == null ? "点赞失败" : result.getDesc());
                        }
                    }
                });
    }

    private void applyPraise(CommentData cd, int position) {
        // Optimistic like: the count rises by one and the state becomes "2" (liked), for example
        // "5" becomes "6".
        cd.setPraises("" + (Integer.parseInt(cd.getPraises()) + 1));
        cd.setIsPraise("2");
        // Shifts the row past header rows; for example, one header and position 3 gives row 4.
        position = commentAdapter.getHeaderLayoutCount() + position;
        commentAdapter.notifyItemChanged(position);
    }

    private void revertPraise(String cid) {
        // Finds the comment by cid, since rows may have changed while the request ran. Only the
        // first row still marked "2" is undone.
        for (int i = 0; i < commentItems.size(); i++) {
            CommentData cd = commentItems.get(i).getComTypeData();
            if (cd != null && TextUtils.equals(cid, cd.getCid()) && "2".equals(cd.getIsPraise())) {
                cd.setPraises("" + (Integer.parseInt(cd.getPraises()) - 1));
                cd.setIsPraise("1");
                commentAdapter.notifyItemChanged(commentAdapter.getHeaderLayoutCount() + i);
                return;
            }
        }
    }

    ///////////////////////////// //刷新和加载更多///////////////////////////////

    private void initRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // The first load starts 500 ms after setup by showing the refresh header, which calls
        // onRefreshBegin.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 500);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshComments(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        recyclerView, header);
            }
        });
    }

    private void refreshComments(boolean goNext) {
        // Resets to page 1 and empties the shown list before the request. goNext becomes
        // CommentListCallback's refresh flag.
        page = 1;
        commentItems.clear();
        commentAdapter.setNewData(commentItems);
        loadComments(UserInfoPrefs.getUserInfo(context).getUid(), articleId, page, goNext);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request; CommentListCallback.onFailed steps it back if the
        // request fails.
        page++;
        loadComments(UserInfoPrefs.getUserInfo(context).getUid(), articleId, page, false);
    }

    ///////////////////////////// //适配器item///////////////////////////////

    private void initAdapter() {
        // The adapter is built once on commentItems; load-more is tied to this activity and the
        // RecyclerView.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter2(context, commentItems);
        }
        commentAdapter.openLoadAnimation();
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(commentAdapter);
        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.comment_layout:
                        List<MultipleDisDetailItem> data = adapter.getData();
                        CommentData comTypeData = data.get(position).
                                getComTypeData();
                        String cid = comTypeData.getCid();
                        String dataid = comTypeData.getDataid();
                        // Opens the detail screen for the tapped comment with its data id, cid and
                        // this screen's source code.
                        EventCommentDetailActivity.start(context, dataid, cid, sourceTypeCode);
                        break;
                    default:
                        break;
                }
            }
        });

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MultipleDisDetailItem> data = adapter.getData();
                // Read before the switch, so every child click uses the row's comment data.
                CommentData comitypeData = data.get(position).getComTypeData();
                switch (view.getId()) {
                    case R.id.info_iv_avatar:
                        // Tapping the avatar opens that user's home page.
                        String uid = data.get(position).getPersonInfoData().getUid();
                        UserHomePageActivity.start(context, uid);
                        break;
                    case R.id.tv_right_two:
                        if (UserInfoPrefs.isLoggedIn(context)) {
                            String isPraise = comitypeData.getIsPraise();
                            String cid = comitypeData.getCid();
                            // "1" means not yet liked, so the like is sent; "2" means already
                            // liked, so only a tip is shown.
                            if ("1".equalsIgnoreCase(isPraise)) {
                                praiseComment(UserInfoPrefs.getUserInfo(context).getUid(), cid);
                                applyPraise(comitypeData, position);
                            } else if ("2".equalsIgnoreCase(isPraise)) {
                                ToastUtil.show(getResources().getString(R.string.praise_tips));
                            }
                        } else {
                            intent = new Intent(context, LoginActivity.class);
                            // Request 1001 brings a reload back through onActivityResult.
                            startActivityForResult(intent, 1001);
                        }
                        break;
                    case R.id.tv_right_three:
                        confirmDelete(comitypeData, position);
                        break;
                }
            }
        });

    }

    private void confirmDelete(CommentData commentData, int position) {
        String cid = commentData.getCid();
        new MessageDialog(context, "", "确定删除此评论？", "取消", "确定",
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(int commentResultType) {
                        // Ties the delete request to this activity's destroy event.
                        LifecycleTransformer<HttpResult> lifecycle = ((EventCommentListActivity) context).bindUntilEvent(ActivityEvent.DESTROY);
                        // DeleteCommentCallback keeps the tapped position, and removeComment uses
                        // it once the server agrees.
                        commentPresenter.deleteComment(UserInfoPrefs.getUserInfo(context).getUid(),
                                articleId, cid, lifecycle, new DeleteCommentCallback(position));
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    ///////////////////////////// //删除评论///////////////////////////////

    private class DeleteCommentCallback extends ResultObserver {

        int position = 0;

        public DeleteCommentCallback(int position) {
            this.position = position;
        }

        @Override
        protected void onSuccess(Object t) {
            handleDeleteResult((HttpResult) t);
        }

        /**
         * A failed request leaves the list unchanged.
         */
        @Override
        protected void onFailed(Throwable e) {
        }

        protected void handleDeleteResult(HttpResult result) {
            if (result != null && result.isOk()) {
                ToastUtil.show(result.getDesc());
                // The row is removed only after the server confirms the delete.
                removeComment(position);
            } else {
                ToastUtil.show(result == null ? "删除评论失败" : result.getDesc());
            }
        }

    }


    private void removeComment(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            commentItems.remove(position);
            if (commentItems.isEmpty()) {
                // The adapter drops its load-more row with the last comment: more than one row went.
                commentAdapter.notifyDataSetChanged();
                return;
            }
            commentAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Puts the three extras that onCreate reads. sourcetype must be present, since onCreate calls
     * a method on it directly.
     */
    public static void startForResult(Activity activity, String id, String commentCount, String sourcetype, int requestCode) {
        Intent intent = new Intent(activity, EventCommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("count", commentCount);
        intent.putExtra("sourcetype", sourcetype);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startForResult, but the caller gets no result.
     */
    public static void start(Context context, String id, String commentCount, String sourcetype) {
        Intent intent = new Intent(context, EventCommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("count", commentCount);
        intent.putExtra("sourcetype", sourcetype);
        context.startActivity(intent);
    }
}
