/*
 * Shows one topic's posts in a paged, pull-to-refresh list with a topic header on top, and lets a
 * logged-in user publish text or pictures to that topic. The topic id comes from the intent extra
 * or, failing that, the "params" query of the launching URI. onCreate captures the uid, the uuid
 * and the last known location; the uid and location go into every list request. requestData builds
 * the list URL from pageNum and minPostId, and load-more raises pageNum before calling it. Praise
 * and delete requests hand the target item or position to their callbacks. Publishing sends
 * handler messages 100 and 101 to show and hide a loading dialog, and compresses pictures on an io
 * thread before upload.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.http.request.PostReleaseApi;
import com.dradevia.wknews.ui.adapter.DiscoveryListAdapter;
import com.dradevia.wknews.ui.adapter.TopicImageAdapter;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.TopicDetalResult;
import com.dradevia.wknews.ui.compressor.ImageCompressor;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.ui.supports.decoration.SpacingItemDecoration;
import com.dradevia.wknews.ui.supports.imageselector.GlideLoader;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情
 */

public class TopicDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /*网络请求与数据*/
    static final String logTag = TopicDetailActivity.class.getSimpleName();
    /**
     * Page index sent as "page"; requestData treats 1 as a refresh and anything higher as an
     * append.
     */
    int pageNum = 1;
    /**
     * Stays empty when no location was known in onCreate, so the request then carries "lng=" and
     * "lat=" with no value.
     */
    private String longitude = "";
    private String latitude = "";
    String topicName = "";
    /*是否能够分享*/
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /*发帖的话题id*/
    private String topicId;
    /*控件*/
    RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    EditText topicEdit;
    TextView sendText;
    private RecyclerView uploadGrid;

    TopicImageAdapter imageGridAdapter;
    /**
     * The same list instance is given to imageGridAdapter and to the image selector as its
     * preselection, so it is refilled in place, never replaced.
     */
    ArrayList<String> selectedImages = new ArrayList<>();

    /*点击选择的图片*/
    private int selectType;
    /*发帖提交数据*/
    PostReleaseApi publishRequest;
    /**
     * Sent as "minpostid" with every list request; it starts empty.
     */
    String minPostId = "";
    String userId;
    TopicDetailHandler handler;
    String deviceUuid;
    DiscoveryListAdapter topicAdapter;
    FansApi topicListRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread during onCreate, so its messages are handled there;
        // ShareDialog also receives it to report results.
        handler = new TopicDetailHandler(this);
        userId = UserInfoPrefs.getUserInfo(context).getUid();
        deviceUuid = UuidStore.getUuid();
        AMapLocation location = MyApplication.getLocation();
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
        }
        topicListRequest = new FollowCallback(this, context);
        publishRequest = new UploadCallback(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initView() {
        LinearLayout titleLeftLayout = findViewById(R.id.title_left_layout);
        TextView titleView = findViewById(R.id.title_middle);
        assert titleView != null;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("话题详情");

        ImageView shareButton = findViewById(R.id.title_right_two);
        assert shareButton != null;
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.mipmap.ic_share);

        assert titleLeftLayout != null;
        titleLeftLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);


        ImageView reportButton = findViewById(R.id.title_right_one);
        assert reportButton != null;
        reportButton.setVisibility(View.VISIBLE);
        reportButton.setImageResource(R.mipmap.ic_discover_post_report);
        reportButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.new_ptr);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        /*发帖*/
        ImageView topicSelector = findViewById(R.id.topic_selector);
        uploadGrid = findViewById(R.id.upload_gridview);
        uploadGrid.addItemDecoration(new SpacingItemDecoration(10, 10, 10, 10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        uploadGrid.setLayoutManager(layoutManager);
        initUploadGrid();

        topicEdit = findViewById(R.id.topic_edit);
        FrameLayout sendLayout = findViewById(R.id.topic_send);
        sendText = findViewById(R.id.topic_send_text);
        assert topicSelector != null;
        topicSelector.setOnClickListener(this);
        assert sendLayout != null;
        sendLayout.setOnClickListener(this);

        // Caps post text at 360 characters.
        topicEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(360)});
        topicEdit.addTextChangedListener(new TopicInputWatcher(this));
        /*话题id*/
        topicId = getIntent().getStringExtra("topic_id_key");
        // Falls back to the URI when the extra is absent; getData() may be null, so any exception
        // is caught and topicId keeps its current value.
        if (TextUtils.isEmpty(topicId)) {
            try {
                topicId = getTopicIdFromUri();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The auto-refresh is posted with a 500 ms delay, so initAdapter has already created
        // topicAdapter by the time it runs.
        initRefresh();
        initAdapter();
    }

    private String getTopicIdFromUri() {
        Uri uri = getIntent().getData();
        // Returns null when the URI has no "params" query.
        return uri.getQueryParameter("params");
    }

    private void initUploadGrid() {
        imageGridAdapter = new TopicImageAdapter(context, selectedImages);
        imageGridAdapter.setDeleteListener(new DeleteImageListener(this));
        uploadGrid.setAdapter(imageGridAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the requestCode given to the selector in openImageSelector.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                // "select_result_type" defaults to 0 when the result does not carry it.
                selectType = data.getIntExtra("select_result_type", 0);
                selectedImages.clear();
                selectedImages.addAll(pathList);
                imageGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /*选择照片*/
    private void openImageSelector() {
        ImageConfig imageConfig =
                new ImageConfig.Builder(new GlideLoader())
                        .steepToolBarColor(getResources().getColor(R.color.blue))
                        .titleBgColor(getResources().getColor(R.color.titleBg))
                        .titleSubmitTextColor(getResources().getColor(R.color.text_black))
                        .titleTextColor(getResources().getColor(R.color.text_black))
                        .mutiSelectMaxSize(9)
                        .pathList(selectedImages)
                        // 第一个是否显示相机
                        .showCamera()
                        .requestCode(1000)
                        .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }


    @Override
    protected void initData() {


    }

    @Override
    protected void requestData(boolean cached) {
        // Captured before the request so the callback knows whether to replace or append rows.
        boolean isRefresh = (pageNum == 1);


        StringBuilder sb = new StringBuilder("https://my.newsapp.example");
        sb.append("?m=mobile&c=postapi&a=getTopicPostList");
        sb.append("&uid=").append(userId);
        // The "pageNum" parameter carries the page size of 10; the page index goes in "page".
        sb.append("&pageNum=").append("10");//pageSize
        sb.append("&page=").append(pageNum);
        sb.append("&topicId=").append(topicId);
        sb.append("&lng=").append(longitude);
        sb.append("&minpostid=").append(minPostId);
        sb.append("&lat=").append(latitude);

        Logger.info(logTag, "话题详情请求url: " + sb.toString());

        requestManager.get(sb.toString(), cached, new TopicDetailCallback(this, isRefresh));
    }

    /**
     * Builds a new header view on each call but adds it only the first time. Later calls copy just
     * the name, intro and join count into the header already attached, so its logo and avatar keep
     * their first images. Share fields and topicName are refreshed on every non-null title; a null
     * title on the first call adds a blank header.
     */
    void fillTopicHeader(TopicDetalResult.TopicTitleBean title) {


        View header = LayoutInflater.from(context).
                inflate(R.layout.topic_detail_title_layout, recyclerView, false);
        ImageView logoImage = header.findViewById(R.id.im_topic_logo);
        TextView nameText = header.findViewById(R.id.tv_topic_title);
        TextView introText = header.findViewById(R.id.tv_topic_describe);
        TextView numText = header.findViewById(R.id.tv_numbers);
        CircleImageView headImg = header.findViewById(R.id.user_logo);

        if (title != null) {
            final String userID = title.getUid();
            headImg.setOnClickListener(new UserAvatarClickListener(this, userID));
            shareUrl = title.getShareUrl();
            shareTitle = title.getShareTitle();
            shareContent = title.getShareContent();
            String logoUrl = title.getLogo();
            ImageLoader2.getInstance().loadResized(context,
                    logoImage,
                    logoUrl,
                    ScreenUtils.dpToPx(context, 100.0F),
                    ScreenUtils.dpToPx(context, 100.0F),
                    R.mipmap.ic_topic_searc_log);

            ImageLoader2.getInstance().loadWithPlaceholder(context, headImg,
                    title.getUserimg(),
                    R.mipmap.ic_discover_user_avatar);
            topicName = title.getName();
            nameText.setText(topicName);
            String intro = title.getIntro();
            // An empty intro hides its text view; the text is still set, so a later non-empty
            // intro shows again.
            if (TextUtils.isEmpty(intro)) {
                introText.setVisibility(View.GONE);
            } else {
                introText.setVisibility(View.VISIBLE);
            }
            introText.setText(intro);
            // Example: joins "12" gives "已有12参与讨论".
            numText.setText("已有" + title.getJoins() + "参与讨论");
        }

        if (topicAdapter.getHeaderLayoutCount() > 0) {
            LinearLayout header2 = topicAdapter.getHeaderLayout();
            TextView header_topicName = header2.findViewById(R.id.tv_topic_title);
            TextView header_topicDescribe = header2.findViewById(R.id.tv_topic_describe);
            TextView header_topicNumbers = header2.findViewById(R.id.tv_numbers);
            if (title != null) {
                header_topicName.setText(title.getName());
                header_topicDescribe.setText(title.getIntro());
                header_topicNumbers.setText("已有" + title.getJoins() + "参与讨论");
            }
        } else {
            topicAdapter.addHeaderView(header);
        }


    }

    final View createEmptyView() {
        // Inflated against recyclerView only for layout params; attachToRoot false leaves
        // attaching to the caller.
        return LayoutInflater.from(context)
                .inflate(R.layout.empty_view, recyclerView, false);
    }

    private void initAdapter() {
        topicAdapter = new DiscoveryListAdapter(context, new ArrayList<MultipleDynamicItem>());
        // Lets the header stay visible while the empty view is shown.
        topicAdapter.setHeaderAndEmpty(true);
        topicAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(topicAdapter);
        initScrollListener();
    }

    private void initRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.postDelayed(new TopicAutoRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new TopicRefreshHandler(this));
    }

    private void initScrollListener() {
        recyclerView.addOnItemTouchListener(new TopicItemClickAdapter(this));
    }

    /**
     * Stores the follow flag on the item, then redraws from position to the end of the list.
     */
    final void updateFocusState(MultipleDynamicItem item, int position, String isFoucs) {
        item.setIsFocus(isFoucs);
        topicAdapter.notifyItemChanged(position);
        topicAdapter.notifyItemRangeChanged(position, topicAdapter.getItemCount());
    }

    void removeItem(int position, List<MultipleDynamicItem> data) {

        // A negative position is ignored.
        if (position >= 0) {
            data.remove(position);
            if (data.isEmpty()) {
                // The adapter drops its load-more row with the last post: more than one row went.
                topicAdapter.notifyDataSetChanged();
                return;
            }
            // Adapter rows include headers, so with one header, data index 3 is adapter row 4.
            topicAdapter.notifyItemRemoved(position + topicAdapter.getHeaderLayoutCount());
        }
    }

    void praisePost(boolean cached, String nid, final MultipleDynamicItem item, final int position) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("nid", nid);

        // The callback keeps item and position so the matching row can be updated once the server
        // replies.
        requestManager.post("https://my.newsapp.example" + "?m=mobile&c=postapi&a=Praisepost",
                params, cached, new PraiseCallback(this, item, position));
    }

    void incrementPraise(MultipleDynamicItem item, int position) {
        // praises must parse as an int or parseInt throws; example: "7" becomes "8".
        String praises = item.getPraises();
        //加一
        int p = Integer.parseInt(praises) + 1;
        item.setPraises(String.valueOf(p));
        item.setIsPraise("0");
        //更新数据
        topicAdapter.notifyItemChanged(position);
        topicAdapter.notifyItemRangeChanged(position, topicAdapter.getItemCount());
    }

    void deletePost(boolean cached, String rowKey, final int position, final List data) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("nid", rowKey);

        // position and data travel to the callback so the row can be removed once the server
        // confirms.
        requestManager.post("https://my.newsapp.example" + "?m=mobile&c=postapi&a=delPost",
                params, cached, new DeletePostCallback(this, position, data));
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request, so after the first page the next call sends page=2.
        pageNum++;
        requestData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.title_right_two:
                // Sharing works only after the header has supplied a share URL.
                if (!TextUtils.isEmpty(shareUrl)) {
                    ShareDialog shareDialog = new ShareDialog(context, handler);
                    shareDialog.setTitle(shareTitle);

                    shareDialog.setDescription(shareContent);
                    shareDialog.setLink(shareUrl);
                    shareDialog.setUseDescriptionForMoments(true);
                    shareDialog.show();
                }
                break;
            case R.id.title_right_one:
                ReportActivity.start(context, "3", topicId);
                break;
            case R.id.topic_selector:
                openImageSelector();
                break;
            case R.id.topic_send:
                // A user who is not logged in goes to the login screen and nothing is sent.
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                } else {
                    // The loading dialog opens before either branch; the empty-text branch closes
                    // it again with 101.
                    handler.sendEmptyMessage(100);
                    // With pictures, the text is not checked here; the compressed files go on to
                    // PublishTopicObserver.
                    if (selectedImages != null && selectedImages.size() > 0) {//带图
                        List<File> file = new ArrayList<>();
                        for (String path : selectedImages) {
                            file.add(new File(path));
                        }
                        uploadImages(file);
                    } else {//无图
                        if (TextUtils.isEmpty(topicEdit.getText().toString())) {
                            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(101);
                        } else {
                            if (TextUtils.isEmpty(topicEdit.getText().toString())) {
                                ToastUtil.show("没有选择图片也没遇输入文字");
                                break;
                            }
                            // Prefixes the topic name: topic "旅行" and input "hi" become "#旅行#hi".
                            String text = "#" + topicName + "#" + topicEdit.getText().toString();
                            publishRequest.publishPost(false, "1", text, "2", "", null);
                        }
                    }
                }
                break;
        }
    }

    private void uploadImages(List<File> files) {
        // Compression runs on the io scheduler and its result is delivered on the main thread,
        // where the observer can touch views.
        ImageCompressor.getInstance(this).compressFiles(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PublishTopicObserver(this));
    }

    public static void launch(Context context, String topicId) {
        Intent i = new Intent(context, TopicDetailActivity.class);
        // The extra key matches the one initView reads.
        i.putExtra("topic_id_key", topicId);
        context.startActivity(i);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive;
     * after it is collected, messages are dropped. what 1 means a share succeeded, with a platform
     * name in obj that must not be null; 2 means it failed; 100 and 101 show and hide the loading
     * dialog.
     */
    static class TopicDetailHandler extends Handler {
        WeakReference<TopicDetailActivity> activityRef;

        private TopicDetailHandler(TopicDetailActivity activity) {
            Looper.getMainLooper();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TopicDetailActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {
                    Logger.verbose(logTag, "handleMessage: 分享成功");
                    if (msg.obj.equals(WechatMoments.NAME))
                        ToastUtil.show("微信朋友圈分享成功");
                    else if (msg.obj.equals(QQ.NAME))
                        ToastUtil.show("QQ分享成功");
                    else if (msg.obj.equals(SinaWeibo.NAME))
                        ToastUtil.show("微博分享成功");
                    else if (msg.obj.equals(Wechat.NAME))
                        ToastUtil.show("微信分享成功");
                } else if (msg.what == 2) {
                    ToastUtil.show("分享失败,请检查客户端是否安装");
                } else if (msg.what == 100) {//发帖信息反馈
                    AppUtils.showLoadingDialog(activity, "正在提交数据……", false);
                } else if (msg.what == 101) {//发帖信息反馈
                    AppUtils.dismissLoadingDialog();
                }
            }
        }
    }
}
