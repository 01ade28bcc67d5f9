/*
 * Lets the user compose a post of text, several images or one video, tag it with hot topics and a
 * location, publish it, and then share the result to up to three social platforms one after
 * another. onCreate reads the mode set by start and shows either the image grid or the video
 * player. The publish click shows a loading dialog through ShareHandler, then routes to image
 * compression, video frame encoding or a direct text post. imagePaths, topicLength, location and
 * shareTargets are changed by the pickers, the text watcher and the checkboxes, and are read at
 * publish time. Given the upload result, shareResult starts the first chosen platform in the order
 * WeChat Moments, Weibo, QZone. ShareHandler then works through the rest as each share reports
 * success, failure or cancel, removing platforms from shareTargets and finishing with a broadcast
 * once the list is empty.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.PostReleaseApi;
import com.dradevia.wknews.http.request.VideoUploadApi;
import com.dradevia.wknews.ui.adapter.TopicFlowAdapter;
import com.dradevia.wknews.ui.adapter.UploadImageAdapter;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.ui.bean.UploadResult;
import com.dradevia.wknews.ui.compressor.ImageCompressor;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.supports.flowlayout.MoreTagFlowLayout;
import com.dradevia.wknews.ui.supports.flowlayout.TagAdapter;
import com.dradevia.wknews.ui.supports.imageselector.GlideLoader;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.FileUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ShareHelper;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面
 */
public class UploadActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    static final String logTag = UploadActivity.class.getSimpleName();
    private RecyclerView imageGrid;
    private TagAdapter topicAdapter;
    private MoreTagFlowLayout tagLayout;

    private int transmitType;               // 转发请求类型，0为仅转发、1为转发视频、2为转发图片
    private TextView positionText;
    private ImageView deleteButton;

    EditText inputEdit;
    VideoView videoPlayer;
    TextView publishText;
    TextView hotTopicTips;                  // 热门话题标题
    private UploadImageAdapter imageAdapter;

    /**
     * The adapter and the image selector config are both given this list; every change to it
     * (intent extras, selector result, removal) is followed by notifyDataSetChanged so the grid
     * shows it.
     */
    ArrayList<String> imagePaths = new ArrayList<>();                   // 选择图片路径集合
    List<ItemTopic> topics = new ArrayList<>();                         // 热门话题标签集合
    /**
     * Set from the type the topic picker returns and reset to topic_none by afterTextChanged
     * whenever the input becomes blank; the value topic_creat makes the picked topic replace the
     * whole input.
     */
    String topicType = "topic_none";                                    // 当前话题类型，none为非话题发布
    String videoPath;                                                   // 视频地址
    private ArrayList<String> shareTargets = new ArrayList<>();                 // 分享目标
    /**
     * An empty string means no location. The position click fills it from the application's cached
     * location as district·street, the delete icon clears it, and the text-only post sends it
     * unchanged.
     */
    String location = "";
    /**
     * Running sum of the trimmed lengths of topics appended to the input. Publish compares it with
     * the trimmed input length to reject posts that hold only topics; for example, topics of 4 and
     * 3 characters give 7.
     */
    int topicLength = 0;

    VideoUploadApi topicListApi;
    /**
     * Read by ShareHandler on every message to refresh its cached URL, logo and text; while this
     * is null the handler keeps the values it cached from earlier messages, which start as null.
     */
    UploadResult shareResult;
    PostReleaseApi postApi;
    ShareHandler handler;


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread posts to
     * it. It reaches the activity through a weak reference and drops messages once the activity is
     * gone. Codes 1, 2 and 3 report share success, failure and cancel with the platform name in
     * obj, and they advance the WeChat Moments, Weibo, QZone chain; codes 10 and 11 show and
     * dismiss the publishing dialog.
     */
    class ShareHandler extends Handler {

        private WeakReference<UploadActivity> activityRef;
        private String shareUrl, shareText, shareLogo;

        ShareHandler(UploadActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UploadActivity upload = activityRef.get();
            if (upload == null) return;
            if (upload.shareResult != null) {
                shareUrl = upload.shareResult.getShareUrl();
                shareLogo = upload.shareResult.getShareLogo();
                // Example: share content X becomes the fixed prefix, then X, then the fixed
                // suffix. This text is the Weibo body, followed by a space and the URL, and it is
                // the QZone title.
                shareText = "分享" + upload.shareResult.getShareContent() + "的实况";
            }
            if (msg.what == 1) {
                // 分享成功
                if (msg.obj.equals(WechatMoments.NAME)) {
                    // 微信朋友圈分享成功，继续分享微博
                    Logger.info(logTag, "微信分享成功");
                    // The finished platform is removed first so the emptiness check below is
                    // accurate and the activity finishes only after the last chosen platform
                    // reports.
                    upload.shareTargets.remove(WechatMoments.NAME);
                    ToastUtil.show("微信朋友圈分享成功");
                    if (upload.shareTargets.contains(SinaWeibo.NAME)) {
                        upload.shareTo(SinaWeibo.NAME, "", shareText + " " + shareUrl, shareUrl, shareLogo, upload.handler);
                    }
                    if (upload.shareTargets.size() == 0) {
                        upload.finishWithBroadcast();
                    }
                } else if (msg.obj.equals(QZone.NAME)) {
                    // QQ空间分享成功
                    ToastUtil.show("QQ空间分享成功");
                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                    // 微博分享成功，继续分享QQ空间
                    Logger.info(logTag, "微博分享成功");
                    upload.shareTargets.remove(SinaWeibo.NAME);
                    // QZone is started next only when it was also chosen; if Weibo was the last
                    // target, the emptiness check below finishes the activity instead.
                    if (upload.shareTargets.contains(QZone.NAME)) {
                        upload.shareTo(QZone.NAME, shareText, "", shareUrl, shareLogo, upload.handler);
                        upload.finishWithBroadcast();
                    }
                    if (upload.shareTargets.size() == 0) {
                        upload.finishWithBroadcast();
                    }
                    ToastUtil.show("微博分享成功");
                }
            } else if (msg.what == 2) {
                // 分享失败，检查是否安装有客户端
                ToastUtil.show("分享失败,请检查客户端是否安装");
                // On failure the platform is still removed and the chain moves on, so one failing
                // client does not stop the remaining shares; WeChat goes straight to QZone when
                // Weibo was not chosen.
                if (msg.obj.equals(WechatMoments.NAME)) {
                    // 微信朋友圈分享失败，继续分享微博
                    upload.shareTargets.remove(WechatMoments.NAME);
                    if (upload.shareTargets.size() == 0) {
                        upload.finishWithBroadcast();
                    }
                    Logger.warn(logTag, "朋友圈分享失败");
                    if (upload.shareTargets.contains(SinaWeibo.NAME)) {
                        upload.shareTo(SinaWeibo.NAME, "", shareText + " " + shareUrl, shareUrl, shareLogo, upload.handler);
                    } else if (upload.shareTargets.contains(QZone.NAME)) {
                        // 未选中微博时分享到QQ空间
                        upload.shareTo(QZone.NAME, shareText, "", shareUrl, shareLogo, upload.handler);
                        upload.finishWithBroadcast();
                    }
                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                    upload.shareTargets.remove(SinaWeibo.NAME);
                    if (upload.shareTargets.size() == 0) {
                        upload.finishWithBroadcast();
                    }
                    Logger.warn(logTag, "微博分享失败");
                    if (upload.shareTargets.contains(QZone.NAME)) {
                        upload.shareTo(QZone.NAME, shareText, "", shareUrl, shareLogo, upload.handler);
                        upload.finishWithBroadcast();
                    }
                }
            } else if (msg.what == 3) {
                // 分享取消
                if (msg.obj.equals(WechatMoments.NAME)) {
                    // 微信取消，继续分享微博
                    upload.shareTargets.remove(WechatMoments.NAME);
                    // Cancel is handled like failure: the platform is dropped, the activity
                    // finishes if nothing is left, and otherwise the next chosen platform is
                    // started.
                    if (upload.shareTargets.size() == 0) {
                        upload.finishWithBroadcast();
                    }
                    Logger.warn(logTag, "朋友圈取消分享");
                    if (upload.shareTargets.contains(SinaWeibo.NAME)) {
                        upload.shareTo(SinaWeibo.NAME, "", shareText + " " + shareUrl, shareUrl, shareLogo, upload.handler);
                    } else if (upload.shareTargets.contains(QZone.NAME)) {
                        upload.shareTo(QZone.NAME, shareText, "", shareUrl, shareLogo, upload.handler);
                        upload.finishWithBroadcast();
                    }
                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                    upload.shareTargets.remove(SinaWeibo.NAME);
                    if (upload.shareTargets.size() == 0) {
                        upload.finishWithBroadcast();
                    }
                    Logger.warn(logTag, "微博取消分享");
                    if (upload.shareTargets.contains(QZone.NAME)) {
                        upload.shareTo(QZone.NAME, shareText, "", shareUrl, shareLogo, upload.handler);
                        upload.finishWithBroadcast();
                    }
                }
            } else if (msg.what == 10) {
                // 数据发送中，显示提交进度条
                AppUtils.showLoadingDialog(upload, "正在提交数据……", false);
            } else if (msg.what == 11) {
                // 数据请求已发送成功或者失败，取消发布按钮禁用
                AppUtils.dismissLoadingDialog();
                // publishText is re-enabled only here, so any publish attempt that ends without
                // finishing the activity must send 11 to make the button usable again.
                publishText.setEnabled(true);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the extras are read because every later publish and share step posts to
        // it.
        handler = new ShareHandler(this);
        Intent intent = getIntent();
        transmitType = intent.getIntExtra("transmit_type_key", 0);
        // Mode values follow start: 2 means images, 1 means video, and anything else means text
        // only. super.onCreate must already have run initView, because imageGrid, videoPlayer and
        // imageAdapter are created there and used here.
        if (transmitType == 2) {
            setTransmitMode(2);
            ArrayList<String> paths = intent.getStringArrayListExtra("transmit_image_key");
            // Type 2 needs a non-null list in the extras; start always puts one for that type, and
            // addAll throws on null.
            imagePaths.addAll(paths);
            imageAdapter.notifyDataSetChanged();
        } else if (transmitType == 1) {
            setTransmitMode(1);
            videoPath = intent.getStringExtra("transmit_video_key");
            playVideo(videoPath);
        } else {
            setTransmitMode(0);
        }
        // 加载热门话题
        loadHotTopics(false);
        // postApi must exist before any publish click, since the text-only branch of onClick calls
        // it directly; both objects receive this activity for both constructor arguments.
        topicListApi = new UploadFileCallback(this, this);
        postApi = new ImageUploadCallback(this, this);
    }

    // 设置转发类型为纯文本、带视频、带图片
    private void setTransmitMode(int type) {
        // Only mode 1 shows the player; modes 0 and 2 both show the image grid, so a text-only
        // post can still pick images.
        if (type == 1) {
            // video mode
            imageGrid.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            // image and text mode
            imageGrid.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
        }
    }

    // 播放传入的视频
    private void playVideo(String videoPath) {
        try {
            // The window is set to a translucent format before the path is given to the player.
            // The catch covers only exceptions thrown during this setup; playback errors are
            // handled by the error listener.
            this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            videoPlayer.setVideoPath(videoPath);
            videoPlayer.requestFocus();
            videoPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            videoPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            videoPlayer.setOnErrorListener(new VideoErrorListener(this));
        } catch (Exception e) {
            ToastUtil.show("播放出错");
        }
    }

    // 设置选择图片列表
    private void initImageGrid() {
        // The adapter is created once and reused on later calls, so rebinding keeps a single
        // adapter over imagePaths.
        if (imageAdapter == null) {
            imageAdapter = new UploadImageAdapter(this, imagePaths);
        }
        imageGrid.setAdapter(imageAdapter);
        bindImageGridListener();
    }

    private void bindImageGridListener() {
        imageAdapter.setOnImageActionListener(new UploadItemClickListener(this));
    }

    /**
     * 打开图片选择器
     */
    final void openImageSelector() {
        // Request code 1000 must match the check in onActivityResult. The selector allows at most
        // 9 images and shows the camera entry, and the current paths are passed in so the returned
        // list can replace them.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.titleBg))
                .titleSubmitTextColor(getResources().getColor(R.color.text_black))
                .titleTextColor(getResources().getColor(R.color.text_black))
                .mutiSelectMaxSize(9)
                .pathList(imagePaths)
                .showCamera().requestCode(1000)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    // 刪除选中图片
    public void removeImage(int position) {
        // position must be a valid index or get throws. Removal is by value, so when paths repeat,
        // the first equal entry is removed, which is not necessarily the one at position.
        String path = imagePaths.get(position);
        if (imagePaths.contains(path)) {
            imagePaths.remove(path);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload;
    }

    @Override
    protected void initView() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        publishText = (TextView) findViewById(R.id.title_right_text);
        assert publishText != null;
        publishText.setText("发布");
        publishText.setVisibility(View.VISIBLE);
        publishText.setTextColor(context.getResources().getColor(R.color.text_black));
        assert backLayout != null;
        backLayout.setOnClickListener(this);
        publishText.setOnClickListener(this);

        imageGrid = (RecyclerView) findViewById(R.id.upload_grid_view);
        // Four columns. The layout manager is set and the adapter is bound only after imageGrid is
        // found, since initImageGrid uses it.
        imageGrid.setLayoutManager(new GridLayoutManager(context, 4));
        initImageGrid();
        tagLayout = (MoreTagFlowLayout) findViewById(R.id.upload_tag_flow_layout);
        hotTopicTips = (TextView) findViewById(R.id.tv_hot_topic_tips);

        inputEdit = (EditText) findViewById(R.id.edit_input);
        assert inputEdit != null;
        inputEdit.addTextChangedListener(this);

        positionText = (TextView) findViewById(R.id.tv_show_position);
        assert positionText != null;
        positionText.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        assert deleteButton != null;
        deleteButton.setOnClickListener(this);
        videoPlayer = (VideoView) findViewById(R.id.video_player);

        CheckBox cbQZone = (CheckBox) findViewById(R.id.cb_qq_zone);
        assert cbQZone != null;
        cbQZone.setOnCheckedChangeListener(this);
        CheckBox cbChat = (CheckBox) findViewById(R.id.cb_we_chat_moments);
        assert cbChat != null;
        cbChat.setOnCheckedChangeListener(this);
        CheckBox cbWeibo = (CheckBox) findViewById(R.id.cb_wei_bo);
        assert cbWeibo != null;
        cbWeibo.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // The first call builds the topic adapter over the shared topics list and attaches the tag
        // click listener; later calls only notify the existing adapter.
        if (topicAdapter == null) {
            topicAdapter = new TopicFlowAdapter(context, topics);
            tagLayout.setAdapter(topicAdapter);
            tagLayout.setTwoLineAndMore(true);
            tagLayout.setOnTagClickListener(new TopicTagClickListener(this));
        } else {
            topicAdapter.notifyDataChanged();
        }
    }

    @Override
    protected void requestData(boolean pulldown) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector result: the returned list replaces the current selection entirely, so
        // deselected images disappear from the grid.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pr = data.getStringArrayListExtra("select_result");
            imagePaths.clear();
            imagePaths.addAll(pr);
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Topic picker result under request code 100; the returned intent must carry both type
            // and title.
            topicType = data.getStringExtra("type");
            String topic = data.getStringExtra("title");
            // A created topic replaces everything typed so far and restarts the topic length count
            // at zero.
            if (topicType.equals("topic_creat")) {
                inputEdit.getText().clear();
                topicLength = 0;
            }
            // The duplicate check is a plain substring test on the whole input, so a topic already
            // typed by hand also counts as added.
            if (inputEdit.getText().toString().contains(topic)) {
                ToastUtil.show("已经添加该话题不能重复添加");
            } else {
                SpannableStringBuilder builder = SpanBuilder.of("").append(topic)
                        .foregroundColor(context.getResources().getColor(R.color.orange)).build();
                // The orange span is appended to the existing text, which keeps earlier spans. The
                // cursor then moves to the end so typing continues after the topic.
                inputEdit.setText(inputEdit.getText().append(builder));
                // Only the trimmed length is added, so a topic with a trailing space adds one less
                // than the characters it occupies; afterTextChanged sets this back to zero when
                // the input is cleared.
                topicLength += topic.trim().length();
                inputEdit.setSelection(inputEdit.getText().length());
            }
        }
    }

    // 发送完成广播
    private void finishWithBroadcast() {
        // The broadcast goes out before finish so any registered receiver is told, even though the
        // activity closes right after.
        Intent intent = new Intent();
        intent.setAction("com.cqtimes.cqtnews.action_discover");
        sendBroadcast(intent);
        finish();
    }


    // 加载热门话题
    protected void loadHotTopics(boolean showLoading) {
        // Requests the first page of hot topics with an empty keyword, keyed by the stored user's
        // uid; TopicListCallback handles the response.
        requestManager.get("https://api.news.example?m=mobile&c=postapi&a=getHotTopicList&uid="
                + UserInfoPrefs.getUserInfo(context).getUid() + "&keywords=&page=1", showLoading, new TopicListCallback(this));
    }

    // 上传图片
    private void uploadImages(List<File> files) {
        // Compression runs on the io scheduler, and TagSubscriber receives the compressed files on
        // the main thread, where it can update views.
        ImageCompressor.getInstance(this).compressFiles(files)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TagSubscriber(this));
    }

    // 上传视频
    private void uploadVideo(String path) {
        // Observable.just takes a value that is already computed, so getVideoFrame runs on the
        // calling thread when this line executes. Only the BitmapEncoder map moves to the io
        // scheduler, and the result is delivered on the main thread.
        Observable.just(FileUtils.getVideoFrame(path))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new BitmapEncoder(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UploadTextSubscriber(this));
    }

    final void shareResult(UploadResult result) {
        // Starts only the first chosen platform in the order WeChat Moments, Weibo, QZone, and
        // ShareHandler chains the rest as results arrive. The activity finishes right after
        // starting that share, so later chain steps run only while ShareHandler's weak reference
        // still resolves.
        if (!shareTargets.isEmpty()) {
            String shareUrl = result.getShareUrl();
            String shareLogo = result.getShareLogo();
            String shareTitle = result.getShareTitle();
            String shareCont = "分享" + result.getShareContent() + "的实况";
            // An empty logo becomes null here; the handler chain does not do this and passes its
            // cached logo unchanged.
            if (TextUtils.isEmpty(shareLogo)) {
                shareLogo = null;
            }
            // 分享到第一个选中的平台
            if (shareTargets.contains(WechatMoments.NAME)) {
                shareTo(WechatMoments.NAME, shareTitle, shareCont, shareUrl, shareLogo, handler);
            } else if (shareTargets.contains(SinaWeibo.NAME)) {
                // Weibo alone gets the URL appended to its body: the content, a space, then the
                // share URL.
                shareTo(SinaWeibo.NAME, shareTitle, shareCont + " " + shareUrl, shareUrl, shareLogo, handler);
            } else if (shareTargets.contains(QZone.NAME)) {
                shareTo(QZone.NAME, shareTitle, shareCont, shareUrl, shareLogo, handler);
            }
            // 结束当前发布页面
            finishWithBroadcast();
        } else {
            finishWithBroadcast();
        }
    }

    // 分享
    private void shareTo(String target, String title, String text, String url, String logo, Handler handler) {
        ShareHelper.getInstance(context).showShare(context, target, false, title, text, url, logo, handler);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the page on its own; leaving depends on
        // UploadCloseListener handling the dialog choice.
        MessageDialog dialog = new MessageDialog(context, null, "退出此次编辑？", context.getResources().getString(R.string.string_upload_cancel),
                context.getResources().getString(R.string.string_upload_yes));
        dialog.setListener(new UploadCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:
                // The button is disabled and the loading message is posted before any branch runs;
                // the branches that reject the input send 11 to undo both.
                publishText.setEnabled(false);
                handler.sendEmptyMessage(10);       // 传送数据
                // Video mode takes precedence over images, and images take precedence over text,
                // so typed text with images goes through the image upload path rather than
                // publishPost.
                if (transmitType == 1) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        uploadVideo(videoPath);
                    } else {
                        Logger.warn(logTag, "视频地址为空");
                    }
                } else if (imagePaths.size() > 0) {
                    // 上传多张图片
                    List<File> files = new ArrayList<>();
                    for (String url : imagePaths) {
                        files.add(new File(url));
                    }
                    uploadImages(files);
                } else {
                    // 上传文字
                    String text = inputEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        // text为空
                        handler.sendEmptyMessage(11);
                        ToastUtil.show("需添加文字或图片");
                        return;
                    } else {
                        // text不为空，判断是否只添加了话题
                        if (text.length() == topicLength) {
                            // Example: one 5-character topic with nothing else typed gives a
                            // trimmed text of length 5, which equals topicLength, so the post is
                            // rejected.
                            handler.sendEmptyMessage(11);
                            ToastUtil.show("添加话题，需添加文字或图片");
                        } else {
                            // 真正上传
                            postApi.publishPost(false, "1", text, "1", location, null);
                        }
                    }
                }
                break;
            case R.id.title_left_layout:
                onBackPressed();
                break;
            case R.id.tv_show_position:
                AMapLocation aMapLocation = MyApplication.getLocation();
                if (aMapLocation != null) {
                    // Formatted as the district, a middle dot, then the street, from the location
                    // the application last cached; with no cached location the field is cleared
                    // and the user is pointed to the permission settings.
                    location = String.format("%s·%s", aMapLocation.getDistrict(), aMapLocation.getStreet());
                    positionText.setText(location);
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_positon_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    positionText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    positionText.setTextColor(getResources().getColor(R.color.position_text_selected_color));
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    location = "";
                    ToastUtil.show("不能展示位置信息，请到设置中-" + getString(R.string.app_name) + "-权限中查看定位权限是否被允许");
                }
                break;
            case R.id.iv_delete:
                // Returns the field, text, colour and icon to the unselected state, so the next
                // publish sends an empty location.
                location = "";
                positionText.setText(getResources().getString(R.string.string_upload_position_tips));
                positionText.setTextColor(getResources().getColor(R.color.text_gray));
                deleteButton.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_position_unselected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                positionText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Only a blank input resets the topic state; partial deletions leave topicType and
        // topicLength unchanged.
        if (text.trim().length() == 0) {
            topicType = "topic_none";
            topicLength = 0;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A platform is accepted only if its client passes isClientValid. Otherwise the box is
        // unchecked and the method returns before shareTargets changes, so the list holds only
        // platforms whose client was valid when checked.
        switch (buttonView.getId()) {
            case R.id.cb_qq_zone:
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                if (!qZone.isClientValid()) {
                    ToastUtil.show("QQ 版本过低或者没有安装，需要升级或安装QQ才能使用");
                    buttonView.setChecked(false);
                    return;
                }
                if (isChecked) {
                    shareTargets.add(QZone.NAME);
                } else {
                    shareTargets.remove(QZone.NAME);
                }
                break;
            case R.id.cb_we_chat_moments:
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                if (!wechat.isClientValid()) {
                    ToastUtil.show("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                    buttonView.setChecked(false);
                    return;
                }
                if (isChecked) {
                    shareTargets.add(WechatMoments.NAME);
                } else {
                    shareTargets.remove(WechatMoments.NAME);
                }
                break;
            case R.id.cb_wei_bo:
                Platform weiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (!weiBo.isClientValid()) {
                    ToastUtil.show("目前您的微博版本过低或未安装微博，需要安装微博才能使用");
                    buttonView.setChecked(false);
                    return;
                }
                if (isChecked) {
                    shareTargets.add(SinaWeibo.NAME);
                } else {
                    shareTargets.remove(SinaWeibo.NAME);
                }
                break;
        }
    }

    /**
     * 启动方法
     *
     * @param context    从某个上下文启动
     * @param type       转发类型
     * @param imagePaths 图片转发时的图片路径
     * @param videoPath  视频转发媒体地址，无视频设为空即可
     */
    public static void start(Context context, int type, ArrayList<String> imagePaths, String videoPath) {
        // Only the extra that matches the type is added. For type 2 the list should be non-null
        // because onCreate adds it without a check, and any other type sends neither extra.
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("transmit_type_key", type);
        if (type == 2) {
            intent.putStringArrayListExtra("transmit_image_key", imagePaths);
        } else if (type == 1) {
            intent.putExtra("transmit_video_key", videoPath);
        }
        context.startActivity(intent);
    }
}
