/*
 * Shows one main comment of a news item with a paged list of its replies, and lets the user reply
 * with text, images or a video, like comments and delete replies. onCreate reads the news id nid
 * and the main comment id cid from the launching Intent and calls requestCommentDetail. The first
 * successful response builds the header from the main comment, and later pages are appended
 * through the adapter's load-more callback. Submission runs from the comment bar's onSubmit
 * through submitComment, which branches on selectType (set when media is picked in
 * onActivityResult), and ends in handleSubmitResult. Likes raise the count at once and
 * revertPraise lowers it again if the request fails, while finishWithResult hands commentedState
 * and cid back as the activity result.
 */
package com.dradevia.wknews.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.observer.ApiObserver;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.adapter.EventCommentAdapter;
import com.dradevia.wknews.ui.compressor.ImageCompressor;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.CommentDetailResult;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.bean.SubmitCommentResult;
import com.dradevia.wknews.ui.bean.UpToken;
import com.dradevia.wknews.ui.bean.UploadVideoInfo;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.ui.widget.CommentEditLinearLayout;
import com.dradevia.wknews.ui.widget.ninegridLayout.BGANinePhotoLayout;
import com.dradevia.wknews.ui.widget.ninegridLayout.ImageInfo;
import com.dradevia.wknews.ui.widget.ninegridLayout.preview.ImagePreviewActivity;
import com.dradevia.wknews.util.CommentPresenter;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.FileTypeUtils;
import com.dradevia.wknews.util.FileUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论详情列表页
 */

public class EventCommentDetailActivity extends BaseFragmentActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    private RecyclerView recyclerView;
    private EventCommentAdapter adapter;

    /**
     * 记录commented的状态  默认为未评论 2
     */
    private String commentedState = "2";
    /**
     * News item id; it is sent with every detail, delete and submit request.
     */
    private String nid;
    private String cid;  //主评论的Cid
    /**
     * Target of the next reply. It starts equal to cid, is set to a reply's cid when that row is
     * tapped, and goes back to cid when the header comment is tapped.
     */
    private String replyCid;  //回复的评论CID
    /**
     * Holds the subscription most recently passed to an ApiObserver's onDisposable. The cancel
     * callback disposes only this one, so only the latest started request is stopped.
     */
    private Disposable disposable;
    private LinearLayoutManager layoutManager;
    private CommentEditLinearLayout commentEditLayout;
    /**
     * Media mode of the draft: 1 video, 2 images, anything else plain text. It is set in
     * onActivityResult for request 101 and reset to 0 after a handled submit result or a tap on
     * the header comment.
     */
    private int selectType;
    /**
     * Like label in the header row. It is assigned in addHeaderView and read by updatePraiseView.
     */
    private TextView praiseView;
    AMapLocation location;
    /**
     * Main comment from the latest successful detail response. It is replaced on every page load,
     * but the header is only built from the first one.
     */
    private CommentData mainData;
    /**
     * One-based page index sent to getCommentDetail. It is raised by onLoadMoreRequested, lowered
     * again when a request fails, and reset to 1 after a login.
     */
    private int page = 1;

    /**
     * The three location strings stay empty unless MyApplication held a location when onCreate
     * ran; they are read once and not updated afterwards.
     */
    private String latitude = "";   //纬度
    private String longitude = "";  //经度
    private String address = "";    //地址
    /**
     * Passed unchanged as the source type of every like request.
     */
    private String sourceType;

    /**
     * Created in onCreate as bindUntilEvent(DESTROY) and handed to CircleApi.submitComment and the
     * image upload chain, so those streams end when the activity is destroyed.
     */
    private LifecycleTransformer<SubmitCommentResult> lifecycleBinder;
    /**
     * Uid of the main commenter, used to open their home page from the header avatar. It stays
     * null until the header is built, and until then the avatar tap does nothing.
     */
    private String authorUid;   //作者id
    private CommentPresenter mediaPicker;
    /**
     * Data index of the last tapped reply row, without the header offset; removeClickedComment
     * reads it when a delete succeeds.
     */
    private int clickedPosition;  //点击的item的位置
    /**
     * List returned by adapter.getData() on the last row child click; only removeClickedComment
     * uses it.
     */
    private List commentList; //列表数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra keys match those written by start(). replyCid is then set to cid so that, by
        // default, a reply targets the main comment.
        Intent intent = getIntent();
        nid = intent.getStringExtra("nidKey");
        cid = intent.getStringExtra("cidKey");
        sourceType = getIntent().getStringExtra("sourcetype");
        replyCid = cid;
        // The first page is requested at once with refresh false, so nothing is submitted when it
        // loads.
        requestCommentDetail(false);
        lifecycleBinder = bindUntilEvent(ActivityEvent.DESTROY);
        // The location is copied into strings only here. address goes through String.valueOf, so a
        // null address becomes the text "null".
        location = MyApplication.getLocation();
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            address = String.valueOf(location.getAddress());
        }
        mediaPicker = new CommentPresenter(this, "4", commentEditLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initView() {
        LinearLayout backView = findViewById(R.id.title_left_layout);
        assert backView != null;
        backView.setOnClickListener(this);
        TextView textView = findViewById(R.id.title_middle);
        assert textView != null;
        textView.setVisibility(View.VISIBLE);
        textView.setText("全部回复");

        recyclerView = findViewById(R.id.recycler_view);
        // Vertical, non-reversed list. The header built later sits at adapter position 0, above
        // the replies.
        layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created before the comment bar is looked up; the bar itself is wired
        // after it.
        initAdapter();
        //评论布局
        commentEditLayout = findViewById(R.id.comment_linear);
        commentEditLayout.getmEditInput().requestFocus();
        commentEditLayout.setStatus(1);
        // Registers the bar callbacks. Only onSubmit and onCancel act; share, comment count and
        // collect do nothing on this screen.
        initCommentListener();
    }

    private void initCommentListener() {
        commentEditLayout.setOnCommentClickLinstener(new CommentEditLinearLayout.OnCommentClickListener() {
            @Override
            public void onShare() {
            }

            @Override
            public void onCommentCount() {
            }

            @Override
            public void onCollect() {
            }

            @Override
            public void onSubmit() {
                String content = commentEditLayout.getText();
                Logger.debug("CommentDetailActivity", content);
                // A guest is sent to LoginActivity with request code 1000. When that returns
                // RESULT_OK, onActivityResult reloads page 1 with refresh true, and the reload
                // submits the text that is still in the input.
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 1000);
                } else {
                    submitComment(content);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling stops the last recorded request only while it is still live, then
                // re-enables the submit button and shows a toast.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    commentEditLayout.setSubmitAbleOrDisable(true);
                    ToastUtil.showResId(R.string.cancel_upload);
                    Logger.debug("devlog", "取消网络请求");
                }
            }
        });
    }

    private void initAdapter() {
        // Rows use item_comment, the same layout inflateHeaderView uses for the main comment. Load
        // more is tied to this RecyclerView and calls onLoadMoreRequested.
        adapter = new EventCommentAdapter(context, R.layout.item_comment);
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        initAdapterListeners();
    }

    /**
     * 删除评论
     */
    private void removeClickedComment() {
        // clickedPosition is a data index, so it is removed directly from commentList. The
        // notification adds 1 for the header at adapter position 0; for example, clickedPosition 2
        // removes list entry 2 and notifies adapter row 3.
        if (clickedPosition >= 0) {
            commentList.remove(clickedPosition);
            adapter.notifyItemRemoved(clickedPosition + 1);
        }
    }

    private void initAdapterListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                CommentData commentData = (CommentData) (adapter.getData().get(position));
                String username = commentData.getUsername();
                replyCid = commentData.getCid();
                String string = context.getResources().getString(R.string.comment_detail_reply);
                commentEditLayout.setHintText(String.format(string, username));
                toggleKeyboard();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In reply rows, tv_right_one is the like button and tv_right_two the delete
                // button. The header uses the same ids the other way round (reply label and like
                // count) and routes its clicks to onClick instead.
                clickedPosition = position;
                commentList = adapter.getData();
                final CommentData commentData = (CommentData) (commentList.get(position));
                switch (view.getId()) {
                    case R.id.tv_right_one://赞:
                        if (!UserInfoPrefs.isLoggedIn(context)) {
                            // Guests are sent to login with plain startActivity, so the list is
                            // not reloaded when they come back.
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            String isPraise = commentData.getIsPraise();
                            String dataCid = commentData.getCid();
                            // isPraise "1" means the reply can still be liked and "2" that it has
                            // been liked. The request goes out and praiseItem raises the count at
                            // once; if the request fails, revertPraise undoes it by cid.
                            if ("1".equalsIgnoreCase(isPraise)) { //可点赞状态
                                EventCommentDetailActivity.this.requestPraise(UserInfoPrefs.getUserInfo(context).getUid(), dataCid);
                                EventCommentDetailActivity.this.praiseItem(commentData, position);
                            } else if ("2".equalsIgnoreCase(isPraise)) {//不可点赞状态
                                ToastUtil.show(getResources().getString(R.string.praise_tips));
                            }
                        }
                        break;
                    case R.id.tv_right_two: //删除的

                        // The cid is fixed when the dialog opens, so the server deletes the reply
                        // that was tapped. The local removal uses clickedPosition as it stands
                        // when the response arrives.
                        final String commentCid = commentData.getCid();

                        new MessageDialog(context, "", "确定删除此评论？", "取消", "确定"
                                , new MessageDialog.MessageDialogListener() {
                            @Override
                            public void onConfirm(int where) {
                                // Deletes by user uid, news id and reply cid. The response is
                                // observed on the main thread and dropped once the activity is
                                // destroyed.
                                ApiClient.getService(context).deleteComment(UserInfoPrefs.getUserInfo(context).getUid(), nid, commentCid)
                                        .compose(RxSchedulers.ioToMain())
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ResultObserver<HttpResult>() {
                                            @Override
                                            protected void onSuccess(HttpResult result) {
                                                // Any response that reaches onSuccess marks the
                                                // screen as changed, and finishWithResult reports
                                                // this to the caller. Only an ok result removes the
                                                // row; otherwise the server description, or a fixed
                                                // message for null, is shown.
                                                commentedState = "1";
                                                if (result != null && result.isOk()) {
                                                    ToastUtil.show(result.getDesc());
                                                    removeClickedComment();
                                                } else {
                                                    ToastUtil.show(result == null ? "删除评论失败" : result.getDesc());
                                                }
                                            }

                                            // A transport failure leaves the list unchanged and
                                            // shows nothing.
                                            @Override
                                            protected void onFailed(Throwable e) {

                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });

                        break;
                }

            }
        });
    }


    @Override
    protected void initData() {

    }

    /**
     * Both base-class loading hooks are no-ops here. Loading is driven by requestCommentDetail and
     * onLoadMoreRequested.
     */
    @Override
    protected void requestData(boolean b) {

    }

    /**
     * @param refresh 是否提交评论
     */
    protected void requestCommentDetail(final boolean refresh) {
        // Always asks for the replies of the main comment cid, not replyCid, at the current page.
        Logger.debug("CommentDetailActivity", "mDataid:" + nid + "mCid:" + cid);
        ApiClient
                .getService(context).getCommentDetail(UserInfoPrefs.getUserInfo(context).getUid(), nid, cid, page)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentDetailResult>() {
                    @Override
                    protected void onSuccess(CommentDetailResult commentDetailResult) {
                        if (commentDetailResult != null && commentDetailResult.isOk()) {
                            // refresh is true only after a successful login. The trimmed draft is
                            // then submitted with the current replyCid and selectType, and an
                            // empty draft submits nothing.
                            if (refresh) {
                                String input = commentEditLayout.getText().trim();
                                if (!TextUtils.isEmpty(input)) {
                                    submitComment(input);
                                }
                            }
                            //分页获取 评论主体数据和服务器评论列表
                            mainData = commentDetailResult.getMainData();
                            //设置头部布局
                            if (mainData != null) {
                                // A header is added only while none exists, so page 2 onwards
                                // leaves the header as the first page built it.
                                addHeaderView(mainData);
                            }
                            // The page size is 10. If page 1 returns 10 items, they replace the
                            // data and load more stays on only if the list overflows the screen.
                            // If page 3 returns 4 items, load more is ended, the items are
                            // appended and loading is marked complete. An empty or null page just
                            // ends load more.
                            List<CommentData> datas = commentDetailResult.getData();
                            if (datas != null && datas.size() > 0) {
                                //每页10条，不足10条说明没有更多
                                if (datas.size() < 10) {
                                    adapter.loadMoreEnd(true);
                                }
                                if (page == 1) {
                                    adapter.setNewData(datas);
                                    adapter.disableLoadMoreIfNotFullPage(recyclerView);
                                } else {
                                    adapter.addData(datas);
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A non-ok or null response ends load more and shows the server
                            // description, or a fixed message when the response is null.
                            String error = commentDetailResult == null ? "获取评论列表失败" : commentDetailResult.getDesc();
                            adapter.loadMoreEnd();
                            Logger.debug("CommentDetailActivity", error);
                            ToastUtil.show(error);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // Rolling page back makes the next load-more retry the same page. For
                        // example, load more raises page to 3, the request fails and page returns
                        // to 2, so the next attempt asks for 3 again.
                        page--;
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * 为目标评论添加HeaderView
     */
    public void addHeaderView(CommentData mainData) {
        // Only builds when there is main data and no header yet, so later calls with newer main
        // data do nothing.
        if (mainData != null && adapter.getHeaderLayoutCount() == 0) {
            View view = inflateHeaderView();
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
            linearLayout.setOnClickListener(this);
            CircleImageView imageView = view.findViewById(R.id.iv_avatar);
            assert imageView != null;
            imageView.setOnClickListener(this);
            TextView name = (TextView) view.findViewById(R.id.tv_username);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView content = (TextView) view.findViewById(R.id.tv_comment);
            // In the header, tv_right_one is a static "reply" label and tv_right_two shows the
            // like count. Clicks on the like count go to this activity's onClick.
            TextView reply = (TextView) view.findViewById(R.id.tv_right_one);
            praiseView = (TextView) view.findViewById(R.id.tv_right_two);
            //设置显示 赞和回复
            reply.setVisibility(View.VISIBLE);
            praiseView.setVisibility(View.VISIBLE);
            //赞，回复
            reply.setText(context.getResources().getString(R.string.comment_reply));
            reply.setTextColor(getResources().getColor(R.color.text_black));
            praiseView.setOnClickListener(this);
            String username = mainData.getUsername();//用户名
            String userimg = mainData.getUserimg();   //用户头像
            String addtime = mainData.getAddtime();   //评论时间
            String contentData = mainData.getContent();//评论内容
            authorUid = mainData.getUid(); //作者ID

            if (!TextUtils.isEmpty(username)) {
                name.setText(username);
            }
            if (!TextUtils.isEmpty(contentData)) {
                content.setText(contentData);
            }
            // addtime is in seconds, and appending "000" turns it into milliseconds; for example
            // "1500" becomes 1500000 ms. A null or non-numeric addtime throws inside the try and
            // leaves the time text empty.
            String data = "";
            try {
                data = DateUtils.formatDate(new Date(Long.valueOf(addtime + "000")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            time.setText(data);
            // Loads the avatar with a default user image as placeholder.
            ImageLoader2.getInstance().loadWithPlaceholder(context, imageView, userimg, R.mipmap.ic_discover_user_avatar);
            setMediaLayout(view, mainData);
            updatePraiseView();
            // The header is attached only after all its views are filled. The hint then points at
            // the main commenter and the keyboard is toggled.
            adapter.setHeaderView(view);
            String string = context.getResources().getString(R.string.comment_detail_reply);
            commentEditLayout.setHintText(String.format(string, username));
            toggleKeyboard();
        }
    }


    private void toggleKeyboard() {
        //让输入框获取焦点
        if (!commentEditLayout.getmEditInput().hasFocus())
            commentEditLayout.getmEditInput().requestFocus();
        if (commentEditLayout.isKeyboardShowing()) { //隐藏键盘
            commentEditLayout.hideKeyboard();
        } else { //显示键盘
            commentEditLayout.showKeyboard();
        }
    }

    private void updatePraiseView() {
        // isPraise "1" shows the grey, unselected icon. Any other value, null included, shows the
        // yellow, selected icon. The text is the raw praises count string in both cases.
        if (mainData != null) {
            String isPraise = mainData.getIsPraise();//是否支持
            String praiseCount = mainData.getPraises();//支持的数量
            if ("1".equals(isPraise)) {//未点赞
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_discovery_like_unselect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                praiseView.setText(praiseCount);
                praiseView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {     //已点赞
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_discovery_like_select);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                praiseView.setText(praiseCount);
                praiseView.setTextColor(context.getResources().getColor(R.color.text_yellow));
            }
        }
    }

    /**
     * 点赞：1.下次不可点赞   2.点赞数加1
     */
    private void praiseItem(CommentData data, int position) {
        // praises holds a decimal count string that is parsed, raised by one and stored back; for
        // example "5" becomes "6". isPraise "2" then blocks a second like.
        data.setPraises("" + (Integer.parseInt(data.getPraises()) + 1));
        data.setIsPraise("2");
        // position comes in as a data index, and adding the header count turns it into the adapter
        // position to refresh.
        position += adapter.getHeaderLayoutCount();
        adapter.notifyItemChanged(position);
    }

    private void setMediaLayout(View view, CommentData data) {
        String filetype = data.getFiletype();
        // An empty or null filetype leaves the media area as the layout inflated it.
        if (!TextUtils.isEmpty(filetype)) {
            FrameLayout container = view.findViewById(R.id.fl_video_or_pic_layout);
            BGANinePhotoLayout photoLayout = view.findViewById(R.id.nine_grid_view);
            FrameLayout fl_video = view.findViewById(R.id.fl_video);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    container.getLayoutParams();
            int dimension = (int) getResources().getDimension(R.dimen.dp_8);
            // With no text above it, the media block gets equal top and bottom margins of dp_8.
            // With text it gets only the bottom margin.
            if (TextUtils.isEmpty(data.getContent())) { //如果没有内容，为了避免上下不对称的现象，那就上下间距设置为一样
                params.setMargins(0, dimension, 0, dimension);
            } else {
                params.setMargins(0, 0, 0, dimension);
            }
            // "1" hides the media block, "2" shows the nine-grid of images, "3" shows the video
            // thumbnail. Other values keep the margins but change no visibility.
            switch (filetype) {
                case "1"://纯文本
                    container.setVisibility(View.GONE);
                    break;
                case "2": //image
                    container.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.VISIBLE);
                    fl_video.setVisibility(View.GONE);
                    List<ImageInfo> imageInfo = data.getFilePath();
                    if (imageInfo != null && imageInfo.size() > 0) {
                        photoLayout.setDelegate(new BGANinePhotoLayout.Delegate() {
                            @Override
                            public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, ImageInfo imageInfo, List<ImageInfo> models) {
                                // Opens the preview on the tapped index with the full image list,
                                // so the user can swipe through the others.
                                ImagePreviewActivity.start(context,false,models,position);
                            }
                        });
                        photoLayout.setData(imageInfo);
                    } else {
                        photoLayout.setVisibility(View.GONE);
                    }
                    break;
                case "3"://video
                    container.setVisibility(View.VISIBLE);
                    fl_video.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.GONE);
                    setVideoLayout(view, data);
                    break;
            }
        }
    }


    /**
     * 处理视频布局
     */
    private void setVideoLayout(View view, final CommentData data) {
        ImageView videoView = view.findViewById(R.id.video_player);
        List<ImageInfo> videoPath = data.getFilePath();
        // Only the first ImageInfo is used. It supplies the thumbnail URL, the playback cover path
        // and the width-to-height ratio.
        if (videoPath != null && videoPath.size() > 0) {
            Logger.verbose("CommentDetailActivity", "视频带的图片URL " + videoPath.get(0).getThumb());
            ImageInfo thumbInfo = videoPath.get(0);
            String ratio = thumbInfo.getRatio();   //视频的图片宽高比
            final String videoUrl = data.getVideoUrl();
            final String thumb = thumbInfo.getPath();
            // The ratio string is parsed as a float; the thumbnail box is then sized from half the
            // screen width.
            float ratioValue = Float.valueOf(ratio);
            int picWidth;
            int VideoHeight;
            int screenWidth = ScreenUtils.getScreenWidth(context)/2;  //屏幕宽度的一半
            picWidth = screenWidth;
            // Example with a 1080 px screen (half is 540): ratio 1.5 gives 540×360. Ratio 0.5
            // gives height 1080, which is over 540, so the width shrinks to 540/1080×540 = 270 and
            // the height is capped at 540.
            VideoHeight = (int) (screenWidth / ratioValue);
            //如果大于视频默认的高度
            if (VideoHeight > screenWidth) {
                picWidth = (int) (screenWidth * 1.0f / VideoHeight * screenWidth);
                VideoHeight = screenWidth;
            }
            ImageLoader2.getInstance().loadResized(context, videoView, thumbInfo.getThumb(), picWidth, VideoHeight, R.mipmap.empty_photo_large);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback needs both the video URL and the cover path; if either is empty,
                    // only a toast is shown.
                    if(TextUtils.isEmpty(videoUrl)||TextUtils.isEmpty(thumb)){
                        ToastUtil.show("当前视频有问题不能播放");
                        return;
                    }
                    // context is cast to Activity so that the scale-fade enter animation can be
                    // applied after PlayVideoActivity starts.
                    Activity activity = (Activity) context;
                    PlayVideoActivity.start(context, videoUrl, thumb, "");
                    activity.overridePendingTransition(R.anim.scale_fade_in, 0);
                }
            });
        } else {
            Logger.debug("CommentDetailActivity", "视频带的图片URL为空");
        }
    }


    /**
     * 提交评论   3种状态提交评论，1.视频 2.图片 3.纯文本
     */
    private void submitComment(final String content) {
        // Mode 1 sends the first selected path as a video. Mode 2 sorts the selected paths into
        // GIF and other files, and any other mode posts text only with null files and an empty
        // video URL.
        switch (selectType) {
            case 1:
                submitVideoComment(commentEditLayout.getmSelectPaths().get(0), content);
                break;
            case 2:
                List<File> gifSelectFile = new ArrayList<>();
                List<File> imageSelectFile = new ArrayList<>();
                for (String path : commentEditLayout.getmSelectPaths()) {
                    try {
                        // A path whose type cannot be read (IOException) is treated as a non-GIF
                        // image and will be compressed.
                        if ("gif".equalsIgnoreCase(FileTypeUtils.getFileType(path))) {
                            gifSelectFile.add(new File(path));
                        } else {
                            imageSelectFile.add(new File(path));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageSelectFile.add(new File(path));
                    }
                }
                submitImageComment(gifSelectFile, imageSelectFile, content);
                break;
            default:
                CircleApi.submitComment(context, nid, "2",
                        content, replyCid, null, "",
                        latitude, longitude, address, lifecycleBinder)
                        .subscribe(new ApiObserver<SubmitCommentResult>() {
                            @Override
                            protected void onSuccess(SubmitCommentResult submitCommentResult) {
                                handleSubmitResult(submitCommentResult);
                            }

                            @Override
                            public void onDisposable(Disposable b) {
                                disposable = b;
                            }

                            @Override
                            protected void onFailed(Throwable e) {
                                // In text mode a transport failure also clears the draft; the
                                // image and video paths keep it.
                                commentEditLayout.clearInput();
                                ToastUtil.show("评论提交失败");
                            }
                        });
                break;
        }
    }

    public void submitImageComment(List<File> gifSelectFile, List<File> galleryFiles, final String content) {
        // GIFs go through untouched, while other images pass through ImageCompressor, which is
        // skipped when that list is empty. concat emits the GIF list first, and buffer(2) pairs
        // the first two emissions into one list for flatMap.
        Observable.concat(Observable.just(gifSelectFile),
                (!galleryFiles.isEmpty()) ? ImageCompressor.getInstance(this).compress(galleryFiles) :
                        Observable.just(galleryFiles))
                .buffer(2)
                .flatMap(new Function<List<List<File>>, ObservableSource<SubmitCommentResult>>() {
                    @Override
                    public ObservableSource<SubmitCommentResult> apply
                            (List<List<File>> listList) {
                        // Index 0 is the GIF list and index 1 the image list from the compressor.
                        // The final upload puts compressed images before GIFs.
                        List<File> gifFiles = listList.get(0);
                        List<File> imageFiles = listList.get(1);
                        List<File> finallyFiles = new ArrayList<>();
                        finallyFiles.addAll(imageFiles);
                        finallyFiles.addAll(gifFiles);
                        return CircleApi.submitComment(context, nid, "2", content, replyCid,
                                finallyFiles, "", latitude, longitude, address,
                                lifecycleBinder);
                    }
                }).compose(RxSchedulers.ioToMain()).compose(lifecycleBinder)
                .subscribe(new ApiObserver<SubmitCommentResult>() {
                    @Override
                    protected void onSuccess(SubmitCommentResult commetExtend) {
                        handleSubmitResult(commetExtend);
                    }

                    @Override
                    public void onDisposable(Disposable b) {
                        disposable = b;
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        ToastUtil.show("评论提交失败");
                    }
                });
    }

    private void submitVideoComment(final String imagePath, final String content) {
        // The same local file is uploaded to get a video URL and is also attached as the comment's
        // files.
        final File file = FileUtils.getFile(imagePath);
        final List<File> files = new ArrayList<>();
        files.add(file);
        // First fetches an upload token for the user. A null or non-ok token becomes an error
        // carrying the server description, which ends in onFailed with a toast.
        ApiClient
                .getService(context)
                .getUploadToken(UserInfoPrefs.getUserInfo(context).getUid())//请求后台获取上传token
                .flatMap(new Function<UpToken, ObservableSource<UploadVideoInfo>>() {
                    @Override
                    public ObservableSource<UploadVideoInfo> apply(UpToken upToken) {
                        Observable<UploadVideoInfo> observable;
                        if (upToken != null && upToken.isOk()) {
                            observable = CircleApi.uploadVideo(upToken.getToken(), imagePath);
                        } else {
                            String error = upToken == null ? "请求token失败" : upToken.getDesc();
                            observable = Observable.error(new Throwable(error));
                        }
                        return observable;
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<UploadVideoInfo>() {
                    @Override
                    protected void onSuccess(UploadVideoInfo result) {
                        // uploadVideo emits repeatedly. State 1 reports progress, state 2 carries
                        // the final video URL, and other states are ignored.
                        switch (result.getUploadState()) {
                            case 1:
                                // percent is a fraction; for example 0.5 becomes 50. Values from
                                // 97 upward are not shown, so the bar reaches 100 only after the
                                // comment itself is accepted.
                                int p = (int) (result.getPercent() * 100.0);
                                if (p < 97) {
                                    commentEditLayout.setProgress(p);
                                }
                                break;
                            case 2:
                                final String video = result.getVideoUrl();
                                // This nested submit stores its own subscription in disposable, so
                                // a cancel after this point stops the comment post rather than the
                                // upload.
                                CircleApi.submitComment(context, nid, "2", content,
                                        replyCid, files, video,
                                        latitude, longitude, address, lifecycleBinder)
                                        .subscribe(new ApiObserver<SubmitCommentResult>() {
                                            @Override
                                            protected void onSuccess(SubmitCommentResult commentDetailResult) {
                                                if (commentDetailResult != null && commentDetailResult.isOk()) {
                                                    commentEditLayout.setProgress(100);
                                                }
                                                handleSubmitResult(commentDetailResult);
                                            }

                                            @Override
                                            public void onDisposable(Disposable b) {
                                                disposable = b;
                                            }

                                            @Override
                                            protected void onFailed(Throwable e) {
                                                ToastUtil.show("评论提交失败");
                                            }
                                        });
                                break;
                        }
                    }

                    @Override
                    public void onDisposable(Disposable b) {
                        disposable = b;
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        ToastUtil.show("评论提交失败");
                    }
                });
    }


    private void handleSubmitResult(SubmitCommentResult submitCommentResult) {
        if (submitCommentResult != null && submitCommentResult.isOk()) {
            commentedState = "1";   //评论成功
            CommentData commentBean = submitCommentResult.getData();
            if (commentBean != null) {
                ToastUtil.show("评论成功");
                // An accepted reply is inserted at data index 0, just below the header. Scrolling
                // to position 0 brings the header and the new reply into view.
                adapter.addData(0, commentBean);
                layoutManager.scrollToPositionWithOffset(0, 0);
                commentEditLayout.clearInput();
                selectType = 0;
            } else {
                Logger.debug("CommentDetailActivity", "评论返回数据为空");
            }
        } else {
            // A rejected or null result still clears the draft and the media selection before
            // showing the reason.
            commentEditLayout.clearInput();
            selectType = 0;
            ToastUtil.show(submitCommentResult == null ? "评论提交失败" : submitCommentResult.getDesc());
            Logger.debug("CommentDetailActivity", submitCommentResult == null ? "评论提交失败" :
                    submitCommentResult.getDesc());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 returns picked media and code 1000 returns from the login started by onSubmit.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> mSelectPaths = new ArrayList<>();
                        // result_type defaults to 2 (images) when the extra is missing. Mode 1
                        // adds the video path even when it is empty or null.
                        selectType = data.getIntExtra("result_type", 2);
                        switch (selectType) {
                            case 1:
                                String vidoePath = data.getStringExtra("result_video");
                                if (!TextUtils.isEmpty(vidoePath)) {
                                    Logger.debug("CommentDetailActivity", "--视频-->" + vidoePath);
                                }
                                mSelectPaths.add(vidoePath);
                                break;
                            case 2:
                                mSelectPaths.addAll(data.getStringArrayListExtra("result_images"));
                                break;
                        }
                        // Hands the selection to the comment bar; submitComment later reads it
                        // back through getmSelectPaths.
                        commentEditLayout.setAdapterDate(mSelectPaths, selectType);
                    }
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // After a login, paging restarts at 1 and refresh true makes the reload submit
                    // the pending draft.
                    page = 1;
                    requestCommentDetail(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header views and the title back button use this listener; reply rows go through
        // the adapter listeners.
        switch (v.getId()) {
            // Header like: same rules as rows, but the count is raised on mainData and shown
            // through updatePraiseView. Nothing happens while mainData is null.
            case R.id.tv_right_two: //点赞
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else if (mainData != null) {
                    String isPraise = mainData.getIsPraise();
                    if ("1".equalsIgnoreCase(isPraise)) { //未点赞
                        requestPraise(UserInfoPrefs.getUserInfo(context).getUid(), mainData.getCid());
                        praiseMainComment();
                    } else if ("2".equalsIgnoreCase(isPraise)) {//已点赞
                        ToastUtil.showResId(R.string.praise_tips);
                    }
                }
                break;
            case R.id.comment_layout://点击评论
                // Tapping the header comment makes the main comment the reply target again and
                // drops any draft text and media.
                replyCid = cid;
                commentEditLayout.clearInput();
                selectType = 0;
                toggleKeyboard();
                break;
            case R.id.title_left_layout: //left layout
                // The first back tap only closes the keyboard; the next one finishes with the
                // result.
                if (commentEditLayout.isKeyboardShowing()) {
                    commentEditLayout.hideKeyboard();
                } else {
                    finishWithResult();
                }
                break;
            case R.id.iv_avatar:  //头像点击
                if (!TextUtils.isEmpty(authorUid))
                    UserHomePageActivity.start(context, authorUid);
                break;
        }
    }

    /*点赞请求*/
    private void requestPraise(String uid, final String dataCid) {
        // A response, ok or not, only shows a toast and keeps the raised count. Only a transport
        // failure reaches onFailed and reverts the like by cid.
        CircleApi.praiseComment(context, uid, sourceType, dataCid, bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult httpResult) {
                        if (httpResult != null && httpResult.isOk()) {
                            ToastUtil.show(httpResult.getDesc());
                        } else {
                            ToastUtil.show(httpResult == null ? "点赞失败" : httpResult.getDesc());
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        revertPraise(dataCid);
                    }
                });
    }

    private void revertPraise(String dataCid) {
        // The main comment is checked first, then the reply rows in order. Only a comment still
        // marked "2" is reverted, and only the first match; for example praises "6" becomes "5"
        // and isPraise returns to "1".
        if (mainData != null && TextUtils.equals(dataCid, mainData.getCid()) && "2".equals(mainData.getIsPraise())) {
            mainData.setPraises("" + (Integer.parseInt(mainData.getPraises()) - 1));
            mainData.setIsPraise("1");
            updatePraiseView();
            return;
        }
        List<CommentData> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            CommentData cd = data.get(i);
            if (TextUtils.equals(dataCid, cd.getCid()) && "2".equals(cd.getIsPraise())) {
                cd.setPraises("" + (Integer.parseInt(cd.getPraises()) - 1));
                cd.setIsPraise("1");
                // i is a data index, so the header count is added to get the row to refresh.
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                return;
            }
        }
    }


    /*主评论点赞*/
    private void praiseMainComment() {
        // Callers check mainData for null before calling; praises must parse as an integer.
        int praiseCount = Integer.parseInt(mainData.getPraises());
        praiseCount += 1;
        mainData.setPraises("" + praiseCount);
        mainData.setIsPraise("2"); //1可点赞 2 不可点赞
        updatePraiseView();
    }

    private void finishWithResult() {
        // Replaces the inherited intent field. commented_key is "1" after an accepted reply or any
        // delete response reached onSuccess, else "2", and commented_cidKey names the main
        // comment.
        intent = new Intent();
        intent.putExtra("commented_key", commentedState);
        intent.putExtra("commented_cidKey", cid);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted so that the result is always set before finishing; other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the request; requestCommentDetail appends when page is above 1
        // and rolls page back on failure.
        page++;
        requestCommentDetail(false);
    }


    /*header view*/
    private View inflateHeaderView() {
        // Inflated with no parent, so nothing is attached here; addHeaderView hands the view to
        // the adapter.
        return LayoutInflater.from(this.context).inflate(R.layout.item_comment, null, false);
    }

    public static void start(Context context, String nid, String cid, String sourcetype) {
        // Launched with plain startActivity, so no activity result is delivered through this entry
        // point.
        Intent intent = new Intent(context, EventCommentDetailActivity.class);
        intent.putExtra("nidKey", nid);
        intent.putExtra("cidKey", cid);
        intent.putExtra("sourcetype", sourcetype);
        context.startActivity(intent);
    }


}
