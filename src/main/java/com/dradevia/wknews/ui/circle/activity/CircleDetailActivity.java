/*
 * Shows one circle's header and a paged list of its posts, lets the user post text, a video or
 * images into the circle, and handles likes, follows, deletes, shares and video playback on each
 * post. The circle id comes from the launching Intent. A pull-to-refresh started 500 ms after
 * initView resets mPage to 1 and calls requestData, whose first page fills the header and replaces
 * the list; onLoadMoreRequested raises mPage for later pages. Follow and circle-attention changes
 * update the screen before the server answers and are rolled back on network failure, while likes
 * and deletes change the list only after a "1111" answer. Posting goes through UploadTool with
 * ResultObserver; a user who is not logged in is sent to LoginActivity first, and the submission
 * is retried when login succeeds.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.observer.ApiObserver;
import com.dradevia.wknews.http.retrofit.observer.HttpObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.adapter.DiscoveryListAdapter;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.PlayVideoActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.UploadResult;
import com.dradevia.wknews.ui.bean.UserPraiseResult;
import com.dradevia.wknews.ui.circle.bean.CircleDetailData;
import com.dradevia.wknews.ui.circle.bean.CircleDetailResult;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.ui.widget.CommentEditLinearLayout;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.util.AnalyticsHelper;
import com.dradevia.wknews.util.FileTypeUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UploadTool;
import com.zhuge.analysis.stat.ZhugeSDK;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子详情
 */

public class CircleDetailActivity extends BaseFragmentActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "CircleDetailActivity";

    /**
     * Intent extra key for the id of the circle to show; initView reads it, and every detail
     * request and upload sends it.
     */
    public static final String CIRCLE_ID_KEY = "circle_id";

    /**
     * Request code for the login screen opened by submitContent; onActivityResult retries the
     * submission when this request returns RESULT_OK.
     */
    private static final int LOGIN_REQUEST_CODE = 1000;

    private PtrClassicFrameLayout mPtrRefresh;
    private RecyclerView mRecyclerView;
    private CommentEditLinearLayout mCommentLinear;

    private String mCircleId;

    /**
     * Page number of the next detail request; 1 means a fresh load that replaces the list and
     * refreshes the header.
     */
    private int mPage = 1;

    private DiscoveryListAdapter mAdapter;

    private TextView mTvAttention;

    /**
     * Upload helper created in onCreate; ResultObserver releases it after each upload and holds
     * its subscriptions.
     */
    private UploadTool mUploadTool;
    /**
     * Media chosen for the next post; mSelectType picks the upload path in submitContent: 0 text
     * only, 1 a video from the first path, 2 images. clearCommentLayout resets all three after a
     * successful upload.
     */
    private ArrayList<String> mSelectPathList = new ArrayList<>();
    private int mSelectType;

    /**
     * Location label sent with each upload in the form district·street; it stays empty when
     * MyApplication has no location.
     */
    private String mCurPositionInfo = "";
    private String mIsAttention ;
    /**
     * Uid of the circle owner from the header data, compared with the current user to hide the
     * attention button and to block following one's own circle.
     */
    private String mCircleMasterUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When true, the back key and the title's left button open MainActivity before finishing
        // this screen.
        from_start_activity = getIntent().getBooleanExtra("bundle_start_activity", false);

        // Bound to the DESTROY event so upload requests end with the activity; the listener turns
        // the comment bar's submit button on or off as the tool reports.
        mUploadTool = new UploadTool(this, bindUntilEvent(ActivityEvent.DESTROY));
        mUploadTool.setSubmitEnableListener(new UploadTool.OnSubmitEnableListener() {
            @Override
            public void onSubmitEnable(boolean isSubmitAble) {
                mCommentLinear.setSubmitAbleOrDisable(isSubmitAble);
            }
        });

        // The location label is read only once here, so uploads keep the location known at
        // creation.
        setLocation();

        // ShareDialog is given this handler in the share branch of the item child click listener,
        // so it has to exist before any share tap.
        mHandler = new ShareHandler(context);
    }

    /**
     * Builds mCurPositionInfo from the location held by MyApplication; for example district "X"
     * and street "Y" give "X·Y". A null location leaves the empty default.
     */
    private void setLocation() {
        AMapLocation location = MyApplication.getLocation();
        if (location != null) {
            //设置位置信息
            mCurPositionInfo = String.format("%s·%s", location.getDistrict(), location.getStreet());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected void initView() {

        LinearLayout llLeft = (LinearLayout) findViewById(R.id.title_left_layout);
        llLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_middle);
        tvTitle.setText(R.string.circle_detail);

        TextView tvMore = (TextView) findViewById(R.id.title_right_text);
        tvMore.setTextColor(getResources().getColor(R.color.text_black));
        tvMore.setText(getResources().getString(R.string.more));
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setOnClickListener(this);

        mCommentLinear = (CommentEditLinearLayout) findViewById(R.id.comment_linear);
        mCommentLinear.setStatus(1);
        setCommentListener();

        mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Change animations are turned off below so that notifyItemChanged after a like or follow
        // redraws the row in place without a fade.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1,
                R.drawable.divider_wide));

        // Read before initPtr and initAdapter so the delayed first refresh already has the circle
        // id.
        mCircleId = getIntent().getStringExtra(CIRCLE_ID_KEY);

        initPtr();
        initAdapter();

    }

    private void setCommentListener() {
        // Only onSubmit acts on this screen; the other comment bar callbacks are left empty.
        mCommentLinear.setOnCommentClickLinstener(new CommentEditLinearLayout.OnCommentClickListener() {
            @Override
            public void onCommentCount() {

            }

            @Override
            public void onCollect() {

            }

            @Override
            public void onSubmit() {
                submitContent();
            }

            @Override
            public void onCancel(DialogInterface inputAlert) {

            }

            @Override
            public void onShare() {

            }
        });
    }


    /**
     * Sends the comment bar text and any chosen media to UploadTool, choosing the call by
     * mSelectType; each branch passes a new ResultObserver. When the user is not logged in nothing
     * is uploaded: the login screen opens for a result, and onActivityResult calls this method
     * again on success.
     */
    private void submitContent() {
        if(!UserInfoPrefs.isLoggedIn(context)){
            Intent loginIntent = new Intent(this,LoginActivity.class);
            startActivityForResult(loginIntent,LOGIN_REQUEST_CODE);
        }else {
            String content = mCommentLinear.getText();

            switch (mSelectType) {
                case 0:
                    Logger.debug(TAG, "无图");
                    // A text-only post needs non-empty text; an empty bar shows a prompt instead
                    // of uploading.
                    if (!TextUtils.isEmpty(content)) {
                        mUploadTool.uploadText(content, mCurPositionInfo, mCircleId,new
                                ResultObserver());
                    } else {
                        ToastUtil.show("请输入内容，或者选择图片视频");
                    }
                    break;
                case 1:
                    Logger.debug(TAG, "视频");
                    // Only the first path is uploaded as the video; an empty selection sends
                    // nothing and shows no message.
                    if (mSelectPathList.size() > 0) {
                        String filePath = mSelectPathList.get(0);
                        mUploadTool.uploadVideo(filePath, content, mCurPositionInfo, mCircleId,new
                                ResultObserver());
                    }
                    break;
                case 2:
                    Logger.debug(TAG, "图片");
                    if (mSelectPathList.size() > 0) {
                        List<File> imageFiles = new ArrayList<>();
                        List<File> gifFiles = new ArrayList<>();
                        String path;
                        // GIFs are split from other images because UploadTool takes them as a
                        // separate list; for example a.jpg, b.gif and c.png give two images and
                        // one GIF.
                        for (int i = 0; i < mSelectPathList.size(); i++) {
                            try {
                                path = mSelectPathList.get(i);
                                String type = FileTypeUtils.getFileType(path);
                                if ("gif".equalsIgnoreCase(type)) {
                                    gifFiles.add(new File(mSelectPathList.get(i)));
                                } else {
                                    imageFiles.add(new File(mSelectPathList.get(i)));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                imageFiles.add(new File(mSelectPathList.get(i)));
                            }
                        }
                        mUploadTool.uploadImages(imageFiles, gifFiles, content, mCurPositionInfo, mCircleId,new
                                ResultObserver());
                    }
                    break;
            }
        }

    }

    /**
     * Puts the bar back into text-only mode after a successful upload, so the next submission does
     * not resend the old media.
     */
    private void clearCommentLayout() {
        mCommentLinear.clearInput();
        mSelectPathList.clear();
        mSelectType = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 101 returns picked media: result_type chooses video (1) or images (2, also
            // used when the extra is missing), and the paths are then shown in the comment bar.
            case 101:
                // The old selection is dropped before the result is checked, so a cancelled pick
                // empties the list while mSelectType keeps its last value.
                mSelectPathList.clear();
                if (resultCode == RESULT_OK && data != null) {
                    mSelectType = data.getIntExtra("result_type", 2);
                    String path;
                    switch (mSelectType) {
                        case 1:
                            path = data.getStringExtra("result_video");
                            if (!TextUtils.isEmpty(path)) {
                                Logger.debug(TAG, "--视频-->" + path);
                            }
                            mSelectPathList.add(path);
                            break;
                        case 2:
                            mSelectPathList.addAll(data.getStringArrayListExtra("result_images"));
                            break;
                    }
                    mCommentLinear.setAdapterDate(mSelectPathList, mSelectType);
                }
                break;
            case LOGIN_REQUEST_CODE:
                // A completed login retries the pending submission; a cancelled login turns the
                // submit button back on so the user can try again.
                if(resultCode == RESULT_OK){
                    submitContent();
                }else if(resultCode == RESULT_CANCELED){
                    mCommentLinear.setSubmitAbleOrDisable(true);
                }
                break;
            default:
                break;
        }
    }

    private void initPtr() {
        // The first load is not started directly: autoRefresh fires 500 ms later and runs
        // onRefreshBegin, so it is the same page-1 request as a manual pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh();
            }
        }, 500);

        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull resets to page 1 so the response replaces the list instead of
                // appending to it.
                mPage = 1;
                requestData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only while the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // The adapter starts with an empty list; posts arrive through setNewData and addData
            // in requestData.
            mAdapter = new DiscoveryListAdapter(context, new ArrayList<MultipleDynamicItem>());
        }
        mAdapter.openLoadAnimation();
        // Registers this activity for load-more, so onLoadMoreRequested runs when the end of the
        // list is reached.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Keeps the header shown together with the empty view, so the circle info stays visible
        // when the circle has no posts.
        mAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(mAdapter);
        setRecyclerClickListener();
    }

    private void setRecyclerClickListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Click positions are indexes into the adapter's data list and do not count the
                // header row.
                MultipleDynamicItem dynamicItem = (MultipleDynamicItem) adapter.getData().get(position);

                switch (view.getId()) {

                    // Taps on item_live do nothing; any other tap opens the post detail when the
                    // post has a non-empty id.
                    case R.id.item_live:
                        break;
                    default:
                        if (dynamicItem != null) {
                            String nid = dynamicItem.getNid();
                            if (!TextUtils.isEmpty(nid)) {
                                DiscoveryDetailActivity.startDetail(context, nid);
                            }
                        }
                        break;
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {

                // data is the adapter's own list, so the delete and follow helpers below change
                // what the adapter shows.
                final List<MultipleDynamicItem> data = adapter.getData();
                final MultipleDynamicItem item = data.get(position);
                switch (view.getId()) {
                    case R.id.item_tv_like:
                        // Only a logged-in user can like. A post whose isPraise is "1" is sent to
                        // the server and tracked; any other value shows the praise tip.
                        if (item != null && UserInfoPrefs.isLoggedIn(context)) {
                            String isPraise = item.getIsPraise();
                            final String postNid = item.getNid();
                            final String title = item.getTitle();
                            if ("1".equals(isPraise)) {
                                requestPraisesData(postNid, item, position);
                                JSONObject zhugeParam = AnalyticsHelper.getInstance(context).buildPraiseEvent(postNid, title, "圈子详情列表");
                                ZhugeSDK.getInstance().track(context, "社区-帖子点赞", zhugeParam);
                            } else {
                                ToastUtil.showResId(R.string.praise_tips);
                            }
                        } else {
                            CircleDetailActivity.this.startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                    case R.id.item_iv_share:
                        if (item != null) {
                            String shareUrl = item.getShareUrl();
                            if (!TextUtils.isEmpty(shareUrl)) {
                                // The current user's invitation code is appended only to a
                                // non-empty share URL.
                                shareUrl += "&incode=" + UserInfoPrefs.getUserInfo(context).getUserinvitation();
                            }
                            // The post id and title go into static fields because ShareHandler, a
                            // static class, reads them when the share result arrives.
                            shareNid = item.getNid();
                            shareTitle = item.getShareTitle();
                            String desc = item.getShareContent();
                            item.getNid();
                            ShareDialog shareDialog = new ShareDialog(context, mHandler);
                            shareDialog.setTitle(shareTitle);
                            shareDialog.setLink(shareUrl);
                            shareDialog.setDescription(desc);
                            shareDialog.setUseDescriptionForMoments(true);

                            Log.e(TAG , "title: "+ shareTitle + "shareContent: "+ desc+"shareUrl: " + shareUrl);
                            shareDialog.show();
                        }
                        break;
                    case R.id.item_tv_right:
                        // The right button depends on isFocus: "2" asks before deleting the post,
                        // "1" asks before unfollowing its author, and any other value follows the
                        // author at once.
                        if (item != null && UserInfoPrefs.isLoggedIn(context)) {
                            final String nid = item.getNid();
                            final String uid = item.getUid();
                            String isFocus = item.getIsFocus();
                            if ("2".equals(isFocus)) {

                                new MessageDialog(context, "", "确定删除这条动态吗？", "取消", "确定", new MessageDialog.MessageDialogListener() {
                                    @Override
                                    public void onConfirm(int id) {
                                        //删除帖子
                                        requestDeletePost(nid, position, data);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            } else if ("1".equals(isFocus)) {

                                new MessageDialog(context, "", "确定不再关注此人？", "取消", "确定", new MessageDialog.MessageDialogListener() {
                                    @Override
                                    public void onConfirm(int id) {
                                        //取消关注
                                        attentionPeople(uid, "1");
                                        // The list changes before the server answers;
                                        // attentionPeople puts the old state back if the request
                                        // fails.
                                        updateFocusState(data, position, "0");
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            } else {
                                //添加关注
                                attentionPeople(uid, "2");
                                // Following sends "2" and at once marks every post by this author
                                // with "1".
                                updateFocusState(data, position, "1");
                            }
                        } else {
                            CircleDetailActivity.this.startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                    // The other circle opens as a new instance without the start flag, so backing
                    // out of it just finishes that instance.
                    case R.id.linear_go_to_circle_layout:
                        if (item != null) {
                            CircleInfo circle = item.getCircle();
                            if (circle != null) {
                                String circleId = circle.getId();
                                CircleDetailActivity.startActivity(context, circleId,false);
                            }
                        }
                        break;
                    case R.id.item_iv_avatar:
                        if (item != null) {
                            UserHomePageActivity.start(context, item.getUid());
                        }
                        break;
                    // Taps on the image grid are only tracked as a video play event; no screen is
                    // opened here.
                    case R.id.item_nine_grid_view:
                        ZhugeSDK.getInstance().track(MyApplication.getInstance(), "视频播放", AnalyticsHelper.getInstance(MyApplication.getInstance())
                                .buildVideoEvent("", "", "新闻", item.getNid(), item.getTitle(), "圈子"));
                        break;
                    case R.id.item_video_player:
                        Logger.debug(TAG, "视频播放");
                        startVideo(item);
                        break;
                }
            }
        });
    }

    /**
     * 点击item时，视频播放的逻辑
     */
    private void startVideo(MultipleDynamicItem item) {
        // Playback needs both the first entry of getVideos as the URL and the path of the first
        // image as the cover; if either is missing, or the item is null, a toast is shown instead.
        if (item != null) {
            String nid = item.getNid();
            String title = item.getTitle();
            String videoUrl = "";
            String videoPicture = "";
            if (item.getVideos() != null && item.getVideos().size() > 0) {
                videoUrl = item.getVideos().get(0);
            }
            if (item.getImages() != null && item.getImages().size() > 0) {
                videoPicture = item.getImages().get(0).getPath();
            }
            Logger.debug(TAG, "videoUrl--->" + videoUrl + "---videoPicture--->" + videoPicture);
            if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(videoPicture)) {
                ToastUtil.show("当前视频有问题不能播放");
            } else {
                PlayVideoActivity.start(context, videoUrl, videoPicture, "");
                // Applies the scale-in animation to the PlayVideoActivity transition started on
                // the line above.
                overridePendingTransition(R.anim.scale_fade_in, 0);

                //上报视频播放事件
                JSONObject params = AnalyticsHelper.getInstance(context).buildVideoEvent("", "", "新闻", nid, title, "圈子详情列表");
                ZhugeSDK.getInstance().track(context, "视频播放", params);

            }
        } else {
            ToastUtil.show("当前视频有问题不能播放");
        }
    }

    /**
     * Deletes a post for the current user. The row is removed from data and the adapter only after
     * an answer with code "1111"; any other answer shows its description, or a default message
     * when the result is null. A network failure shows nothing.
     */
    private void requestDeletePost(final String nid, final int position, final List data) {
        String uid = UserInfoPrefs.getUserInfo(context).getUid();
        ApiClient.getService(context).deletePost(uid, nid)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result != null && result.getCode().equals("1111")) {
                            updateRemoveItem(position, data);
                            ToastUtil.show(result.getDesc());
                        } else {
                            String err = result == null ? "删除帖子失败" : result.getDesc();
                            ToastUtil.show(err);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {

                    }
                });
    }

    /**
     * Likes one post. The local count and state change only after a "1111" answer, so a failed
     * like leaves the row as it was.
     */
    private void requestPraisesData(String postNid, final MultipleDynamicItem multipleDynamicItem, final int position) {
        String uid = UserInfoPrefs.getUserInfo(context).getUid();
        ApiClient.getService(context).praise(uid, postNid, "post").compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<UserPraiseResult>() {
                    @Override
                    protected void onSuccess(UserPraiseResult result) {
                        if (result != null && result.getCode().equals("1111")) {
                            //更新点赞数
                            updatePraiseNumber(multipleDynamicItem, position);
                            ToastUtil.show(result.getDesc());
                        } else {
                            String err = result == null ? "点赞失败" : result.getDesc();
                            ToastUtil.show(err);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                    }
                });
    }

    /**
     * Adds one to the post's like count and sets isPraise to "0", so later taps on this post show
     * the praise tip. The count must parse as an int: "12" becomes "13". Header rows shift adapter
     * positions, so with one header a post at data index 3 is notified at position 4.
     */
    private void updatePraiseNumber(MultipleDynamicItem multipleItem, int position) {
        String praises = multipleItem.getPraises();
        String newPraises = String.valueOf(Integer.parseInt(praises) + 1);
        multipleItem.setPraises(newPraises);
        multipleItem.setIsPraise("0");
        int currentPosition = mAdapter.getHeaderLayoutCount() + position;
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Sets the follow state on every post by the same author, not just the tapped one, because one
     * author can appear in several rows; the whole adapter range is then redrawn.
     */
    private void updateFocusState(List<MultipleDynamicItem> data, int position, String focusState) {
        MultipleDynamicItem multipleItem = data.get(position);
        String currentUid = multipleItem.getUid();
        multipleItem.setIsFocus(focusState);
        for (MultipleDynamicItem item : data) {
            String uid = item.getUid();
            if (uid.equalsIgnoreCase(currentUid)) {
                item.setIsFocus(focusState);
            }
        }
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }

    /**
     * Sends a follow ("2") or unfollow ("1") request for attUid after the caller has already
     * changed the list. previousState is what to restore on failure: an unfollow restores "1" and
     * a follow restores "0". An answer that is not ok only shows its message and does not roll
     * back.
     */
    private void attentionPeople(final String attUid, String isFocus) {
        final String previousState = "1".equals(isFocus) ? "1" : "0";
        String uid = UserInfoPrefs.getUserInfo(context).getUid();
        ApiClient.getService(context).followUser(uid, attUid, isFocus)
                .compose(RxSchedulers.ioToMain()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result != null && result.isOk()) {
                            String desc = result.getDesc();
                            ToastUtil.show(desc);
                        } else {
                            String err = result == null ? "关注失败" : result.getDesc();
                            ToastUtil.show(err);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // A network failure puts every post by this author back to previousState
                        // and redraws all rows.
                        List<MultipleDynamicItem> items = mAdapter.getData();
                        for (MultipleDynamicItem item : items) {
                            if (attUid.equalsIgnoreCase(item.getUid())) {
                                item.setIsFocus(previousState);
                            }
                        }
                        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                        ToastUtil.show("关注失败");
                    }
                });
    }

    /**
     * 删除当前position上的item
     */
    private void updateRemoveItem(int position, List<MultipleDynamicItem> data) {
        // A negative position removes nothing.
        if (position >= 0) {
            data.remove(position);
            if (data.isEmpty()) {
                // The adapter shows its empty view in place of the last post: more than one row changed.
                mAdapter.notifyDataSetChanged();
                return;
            }
            // Header rows come before data rows in the adapter, so the removed data index is
            // shifted by the header count.
            int currentPosition = mAdapter.getHeaderLayoutCount() + position;
            mAdapter.notifyItemRemoved(currentPosition);
        }
    }

    /**
     * Loading starts from the delayed refresh set up in initPtr, not here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isAutoRefresh) {

        // Page state is captured before the request: isFreshPage decides replace versus append,
        // and requestPage lets a failed load-more roll mPage back only if no other request has
        // changed it in the meantime.
        final boolean isFreshPage = mPage == 1;
        final int requestPage = mPage;
        String uid = UserInfoPrefs.getUserInfo(context).getUid();

        ApiClient.getService(context).getCircleDetail(uid, mCircleId, mPage)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<CircleDetailResult>() {
                    @Override
                    protected void onSuccess(CircleDetailResult result) {
                        if (result != null && result.isOk()) {
                            CircleDetailData data = result.getData();
                            if (!(data == null)) {
                                CircleInfo circle = data.getCircleDetail();
                                //设置圈子的头部信息，描述等
                                setHeader(circle, isFreshPage);
                                List<MultipleDynamicItem> list = data.getPostList();
                                if (list != null && list.size() > 0) {
                                    // Page 1 replaces the list and ends the pull animation; later
                                    // pages are appended and end the load-more footer.
                                    if (isFreshPage) {
                                        mAdapter.setNewData(list);
                                        mPtrRefresh.refreshComplete();
                                    } else {
                                        mAdapter.addData(list);
                                        mAdapter.loadMoreComplete();
                                    }
                                    // A page with fewer than 10 posts is taken as the last one, so
                                    // load more is switched off after the data is added.
                                    if (list.size() < 10) {
                                        mAdapter.loadMoreEnd(true);
                                    }

                                    // A circle view event is tracked each time a page with posts
                                    // arrives, including later pages.
                                    if (circle != null) {
                                        JSONObject zhugeParam = AnalyticsHelper.getInstance(context).buildCircleEvent(circle.getId(),circle.getTitle(),"");
                                        ZhugeSDK.getInstance().track(context,"社区-圈子详情", zhugeParam);
                                    }

                                } else {
                                    // A page with no posts ends the current loading state and
                                    // shows the no-data view; setHeaderAndEmpty keeps the header
                                    // above it.
                                    if (isFreshPage) {
                                        mPtrRefresh.refreshComplete();
                                    } else {
                                        mAdapter.loadMoreEnd(true);
                                    }
                                    View emptyView = getNoDataView();
                                    mAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                // A missing data object ends loading the same way and shows a
                                // fetch-failed toast; a result that is not ok ends loading with no
                                // message.
                                if (isFreshPage) {
                                    mPtrRefresh.refreshComplete();
                                } else {
                                    mAdapter.loadMoreEnd(true);
                                }
                                ToastUtil.show("拉取数据失败");
                            }
                        } else {
                            if (isFreshPage) {
                                mPtrRefresh.refreshComplete();
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // A failed refresh only stops the pull animation; a failed load-more marks
                        // the footer as failed so the user can retry.
                        if (isFreshPage) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            mAdapter.loadMoreFail();
                            // For example, if page 3 fails, mPage returns to 2 and the next
                            // load-more asks for page 3 again. If a refresh has reset mPage in the
                            // meantime, it is left alone.
                            if (mPage == requestPage) {
                                mPage = requestPage - 1;
                            }
                        }
                        // After any failure the empty view is switched to the general empty view
                        // instead of the no-data view.
                        View emptyView = getEmptyView();
                        mAdapter.setEmptyView(emptyView);
                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so requestData sees mPage above 1 and appends.
        mPage += 1;
        requestData(false);
    }

    /**
     * Fills the header from circle data on the first page only. Empty fields leave the text
     * already in the view. The attention button is found and wired here, so onClick's tv_attention
     * branch can run only after a first successful load that had circle data.
     */
    public void setHeader(CircleInfo circle, boolean isFreshPage) {
        if (circle != null) {
            if (isFreshPage) {
                View headView;
                // The header is inflated and attached once; later refreshes reuse the attached
                // header layout.
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    headView = getHeadView();
                    mAdapter.setHeaderView(headView);
                } else {
                    headView = mAdapter.getHeaderLayout();
                }

                String avatar = circle.getPath();
                String description = circle.getIntro();
                String members = circle.getJoins();
                String posts = circle.getPosts();
                String title = circle.getTitle();
                String masterName = circle.getUsername();
                mIsAttention = circle.getIsAttention();   //是否关注圈子，1：未关注，2：已关注
                mCircleMasterUid = circle.getUid();
                ImageView ivAvatar = (ImageView) headView.findViewById(R.id.iv_circle_avatar);
                TextView tvCircleName = (TextView) headView.findViewById(R.id.tv_circle_name);
                TextView tvMasterName = (TextView) headView.findViewById(R.id.tv_circle_master_name);
                TextView tvJoinNumber = (TextView) headView.findViewById(R.id.tv_join_number);
                TextView tvPostNum = (TextView) headView.findViewById(R.id.tv_post_num);
                TextView tvIntroduce = (TextView) headView.findViewById(R.id.tv_circle_introduce);
                mTvAttention = (TextView) headView.findViewById(R.id.tv_attention);
                mTvAttention.setOnClickListener(this);

                ImageLoader2.getInstance().load2(context, ivAvatar, avatar);
                if (!TextUtils.isEmpty(title)) {
                    tvCircleName.setText(SpanBuilder.of(title).bold().build());
                }

                if (!TextUtils.isEmpty(masterName)) {
                    tvMasterName.setText(String.format("%s : %s", "圈主", masterName));
                }

                if (!TextUtils.isEmpty(members)) {
                    tvJoinNumber.setText(String.format("%s%s", members, "人关注"));
                }

                if (!TextUtils.isEmpty(posts)) {
                    tvPostNum.setText(String.format("%s%s", posts, "条帖子"));
                }

                if (!TextUtils.isEmpty(description)) {
                    tvIntroduce.setText(description);
                }

                if (!TextUtils.isEmpty(mIsAttention) && !TextUtils.isEmpty(mCircleMasterUid)) {
                    setAttention(mIsAttention, mCircleMasterUid);
                }
            }
        }
    }

    /**
     * Styles the circle attention button: hidden when the current user owns the circle, an orange
     * follow label for "1", a gray followed label for "2"; any other value leaves the button
     * unchanged.
     */
    private void setAttention(String attention, String masterUid) {
        if (masterUid.equalsIgnoreCase(UserInfoPrefs.getUserInfo(context).getUid())) {
            mTvAttention.setVisibility(View.GONE);
        } else if ("1".equalsIgnoreCase(attention)) {
            mTvAttention.setVisibility(View.VISIBLE);
            mTvAttention.setText("+关注");
            mTvAttention.setTextColor(context.getResources().getColor(R.color.orange));
            mTvAttention.setBackgroundResource(R.drawable.shape_corner_orange);
        } else if ("2".equalsIgnoreCase(attention)) {
            mTvAttention.setVisibility(View.VISIBLE);
            mTvAttention.setText("已关注");
            mTvAttention.setTextColor(context.getResources().getColor(R.color.text_gray));
            mTvAttention.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
        }
    }

    /**
     * Inflated with the RecyclerView as parent for its layout params but not attached; setHeader
     * hands it to the adapter.
     */
    private View getHeadView() {
        return LayoutInflater.from(context).inflate(R.layout.circle_detail_header_layout, mRecyclerView, false);
    }

    /**
     * Sends the new circle attention state after onClick has already changed the button. On
     * network failure previousAttention, the opposite of isAtt ("2" gives "1", "1" gives "2"), is
     * written back to mIsAttention and the button. An answer that is not ok only shows its
     * message.
     */
    private void attentionCircle(String circleId, String isAtt) {
        final String previousAttention = "2".equals(isAtt) ? "1" : "2";
        CircleApi.attention(context, circleId, isAtt, bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result != null && result.isOk()) {
                            String desc = result.getDesc();
                            ToastUtil.show(desc);
                        } else {
                            String err = result == null ? "关注失败" : result.getDesc();
                            ToastUtil.show(err);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        mIsAttention = previousAttention;
                        setAttention(previousAttention, mCircleMasterUid);
                        ToastUtil.show("关注失败");
                    }
                });
    }

    /**
     * Set in onCreate from the bundle_start_activity extra; when true, leaving this screen opens
     * MainActivity.
     */
    private boolean from_start_activity = false;

    /**
     * Builds the launch Intent with the circle id and the flag that onCreate reads back; passing
     * true makes back go to MainActivity.
     */
    public static void startActivity(Context context, String circleId, boolean boo) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra(CIRCLE_ID_KEY, circleId);
        intent.putExtra("bundle_start_activity", boo);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, first opening MainActivity when the start flag is set;
        // super still receives the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(from_start_activity){
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_layout) {
            // The title's back button follows the same rule as the back key.
            if(from_start_activity){
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                finish();
            }

        } else if (id == R.id.title_right_text) {
            // The More button opens the circle info screen for a logged-in user and the login
            // screen otherwise.
            if (UserInfoPrefs.isLoggedIn(context)) {
                CircleInfoActivity.startActivity(context, mCircleId);
            } else {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                startActivity(loginIntent);
            }
        } else if (id == R.id.tv_attention) {
            if (UserInfoPrefs.isLoggedIn(context)) {
                // The circle owner cannot follow their own circle: a toast shows and the button is
                // hidden.
                if (UserInfoPrefs.getUserInfo(context).getUid().equalsIgnoreCase(mCircleMasterUid)) {
                    ToastUtil.show("圈主不能关注自己的圈子");
                    mTvAttention.setVisibility(View.GONE);
                } else if ("1".equalsIgnoreCase(mIsAttention)) {
                    setAttention("2", mCircleMasterUid);
                    mIsAttention = "2";
                    attentionCircle(mCircleId, mIsAttention);

                } else if ("2".equalsIgnoreCase(mIsAttention)) {
                    new MessageDialog(context, "", "确定不再关注此圈？", "取消", "确定", new MessageDialog.MessageDialogListener() {
                        @Override
                        public void onConfirm(int id) {
                            setAttention("1", mCircleMasterUid);
                            mIsAttention = "1";
                            attentionCircle(mCircleId, mIsAttention);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            } else {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                startActivity(loginIntent);
            }
        }
    }

    /**
     *分享hangdler
     */
    private ShareHandler mHandler;

    /**
     * Written on each share tap and read by ShareHandler when the result comes in, so they
     * describe the post of the latest share tap.
     */
    static String shareNid;
    static String shareTitle;

    /**
     * Turns share results posted by ShareDialog into toasts and analytics events: what 1 is
     * success, with msg.obj holding the platform name, and what 2 is failure. Being static, it
     * reaches the post through the static shareNid and shareTitle and the Context it was given.
     */
    private static class ShareHandler extends Handler {
        private Context context;

        ShareHandler(Context context) {
            Looper.getMainLooper();
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Logger.info(TAG, "handleMessage: 分享成功");
                // Each of the four platform names maps to its own toast and channel label; any
                // other name gives no toast and no event.
                if (msg.obj.equals(WechatMoments.NAME)) {
                    ToastUtil.show("微信朋友圈分享成功");
                    //分享帖子事件上报
                    JSONObject params = AnalyticsHelper.getInstance(context).buildShareEvent("","","圈子",shareNid,shareTitle,"朋友圈","圈子详情列表");
                    ZhugeSDK.getInstance().track(context, "内容分享", params);
                } else if (msg.obj.equals(QQ.NAME)) {
                    ToastUtil.show("QQ分享成功");
                    //分享帖子事件上报
                    JSONObject params = AnalyticsHelper.getInstance(context).buildShareEvent("","","圈子",shareNid,shareTitle,"qq好友","圈子详情列表");
                    ZhugeSDK.getInstance().track(context, "内容分享", params);
                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                    ToastUtil.show("微博分享成功");
                    //分享帖子事件上报
                    JSONObject params = AnalyticsHelper.getInstance(context).buildShareEvent("","","圈子",shareNid,shareTitle,"新浪微博","圈子详情列表");
                    ZhugeSDK.getInstance().track(context, "内容分享", params);
                } else if (msg.obj.equals(Wechat.NAME)) {
                    ToastUtil.show("微信分享成功");
                    //分享帖子事件上报
                    JSONObject params = AnalyticsHelper.getInstance(context).buildShareEvent("","","圈子",shareNid,shareTitle,"微信好友","圈子详情列表");
                    ZhugeSDK.getInstance().track(context, "内容分享", params);
                }
            } else if (msg.what == 2) {
                ToastUtil.show("分享失败,请检查客户端是否安装");
            }
        }
    }

    /**
     * Finishes each upload started by submitContent: on an ok result it shows the server's message
     * and clears the comment bar, otherwise it shows the error text. In both success and failure
     * it releases UploadTool.
     */
    private class ResultObserver extends ApiObserver<UploadResult> {

        @Override
        protected void onSuccess(UploadResult result) {
            if (result != null && result.isOk()) {
                ToastUtil.show(result.getDesc());
                clearCommentLayout();
            } else {
                String err = result == null ? "上传失败" : result.getDesc();
                ToastUtil.show(err);
            }
            mUploadTool.release();
        }

        @Override
        protected void onFailed(Throwable e) {
            mUploadTool.release();
        }

        @Override
        public void onDisposable(Disposable disposable) {
            mUploadTool.addDisposable(disposable);
        }
    }
}
