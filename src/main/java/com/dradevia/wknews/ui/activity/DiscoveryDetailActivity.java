/*
 * Shows one discovery post with its comments in a RecyclerView, with pull-to-refresh, paged
 * loading, commenting, reporting and sharing. requestData builds the post-detail URL from postId
 * and userId and hands the response to DiscoveryDetailLoadCallback, while further comment pages
 * and new comments go through the CommentApi made in initRequest. userId is refreshed on every
 * onResume, and the adapter's web view follows the activity's resume, pause and destroy. A comment
 * submitted while logged out starts login first, and onActivityResult sends it once login
 * succeeds.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.adapter.DiscoveryDetailAdapter;
import com.dradevia.wknews.ui.bean.MultipleDisDetailItem;
import com.dradevia.wknews.ui.listener.KeyboardWatcher;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDetailActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Static so the static ShareHandler can use it in its log output.
     */
    static final String logTag = DiscoveryDetailActivity.class.getSimpleName();
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    DiscoveryDetailAdapter commentAdapter;
    EditText commentInput;
    TextView submitButton;
    private ShareHandler shareHandler;

    String postId,userId, shareContent, shareTitle, shareUrl, postContent;
    /**
     * Reused for every detail request and cleared at the start of each one.
     */
    private StringBuilder urlBuilder = new StringBuilder();

    TextView commentCountView;
    LinearLayout countCollectionLayout;
    /**
     * Comment page counter, starting at 1; onLoadMoreRequested raises it before each further page
     * is fetched.
     */
    int page = 1;
    ArrayList<MultipleDisDetailItem> items = new ArrayList<>();
    List commentList;

    /**
     * removeComment acts only when this index is 0 or greater.
     */
    int selectedPosition;
    boolean isFirstPage;
    LinearLayoutManager layoutManager;
    CommentApi commentRequest;

    /**
     * Entry point for other screens; the post id travels as the "post_id_key" extra that onCreate
     * reads.
     */
    public static void startDetail(Context context, String postId) {
        Intent intent = new Intent(context, DiscoveryDetailActivity.class);
        intent.putExtra("post_id_key", postId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // postId must be read before any request runs, since both the detail URL and the comment
        // calls use it.
        postId = getIntent().getStringExtra("post_id_key");
        shareHandler = new ShareHandler(context);
        initListener();
        // commentRequest is created here, before any comment submit or load-more call can use it.
        initRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discovery_detail;
    }

    @Override
    protected void initView() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.title_right_layout);

        ImageView reportImage = (ImageView) findViewById(R.id.title_right_one);
        ImageView shareImage = (ImageView) findViewById(R.id.title_right_two);
        reportImage.setImageResource(R.mipmap.ic_discover_post_report);
        reportImage.setVisibility(View.VISIBLE);
        reportImage.setOnClickListener(this);

        shareImage.setImageResource(R.mipmap.ic_share);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setOnClickListener(this);

        moreLayout.setVisibility(View.VISIBLE);

        TextView titleView = (TextView) findViewById(R.id.title_middle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("详情页面");

        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        commentInput = (EditText) findViewById(R.id.edit_input);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        SpannableStringBuilder builder = SpanBuilder.of("发表").bold().build();
        submitButton.setText(builder);

        countCollectionLayout = (LinearLayout) findViewById(R.id.count_collection_layout);
        commentCountView = (TextView) findViewById(R.id.tv_count);

        FrameLayout readCountLayout = (FrameLayout) findViewById(R.id.frame_read_count);
        readCountLayout.setOnClickListener(this);

        View shareView = findViewById(R.id.new_share);
        // The footer's share and collect controls are hidden; sharing goes through the title bar
        // icon instead.
        shareView.setVisibility(View.GONE);
        View collectionView = findViewById(R.id.new_collect);
        collectionView.setVisibility(View.GONE);

        submitButton.setOnClickListener(this);
        commentInput.addTextChangedListener(this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) findViewById(R.id.add_rv_show);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        initPullToRefresh();
        initAdapter();
    }

    @Override
    protected void initData() {

    }

    private void initListener() {
        KeyboardWatcher scrollHelper = new KeyboardWatcher(this);
        scrollHelper.setCallback(new DiscoveryScrollListener(this));
    }

    private void initAdapter() {
        // An existing adapter is reused, so a repeated call keeps the current items and only
        // rebinds the listeners.
        if (commentAdapter == null) {
            commentAdapter = new DiscoveryDetailAdapter(context, items);
        }
        commentAdapter.openLoadAnimation();
        // Binding to recyclerView makes the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(commentAdapter);
        setAdapterListeners();
    }

    private void setAdapterListeners() {
        commentAdapter.setOnItemClickListener(new DiscoveryItemClickListener(this));
        commentAdapter.setOnItemChildClickListener(new DiscoveryChildClickListener(this));
    }


    @Override
    protected void requestData(boolean isPullToRefresh) {

        // This call loads only the post detail; it reads page but never changes it, so after
        // load-more has raised page to 3, isFirstPage here is false.
        isFirstPage = page == 1;
        urlBuilder.delete(0, urlBuilder.length());
        urlBuilder.append("https://api.newsapp.example?m=mobile&c=postapi&a=getPostDetail")
                .append("&postId=").append(postId)
                .append("&uid=").append(userId);

        Logger.info(logTag, "帖子详情头部连接：" + urlBuilder.toString());

        // The pull-to-refresh flag is passed on, and DiscoveryDetailLoadCallback receives the
        // response.
        requestManager.get(urlBuilder.toString(), isPullToRefresh,
                new DiscoveryDetailLoadCallback(DiscoveryDetailActivity.this));
    }


    final View createEmptyView() {
        // Inflating with recyclerView as parent but without attaching gives the view the right
        // layout params while leaving the caller to place it.
        return LayoutInflater.from(context).inflate(R.layout.no_data_view, recyclerView, false);
    }

    private void initPullToRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // The first load is started 500 ms after setup by DiscoveryDetailRefresher, and later
        // pulls are handled by DiscoveryRefreshHandler.
        refreshLayout.postDelayed(new DiscoveryDetailRefresher(this), 500);
        refreshLayout.setPtrHandler(new DiscoveryRefreshHandler(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;

            case R.id.title_right_one:
                ReportActivity.start(context, "1", postId);
                break;

            case R.id.title_right_two:
                // The share title, link and text come from fields filled elsewhere; if they are
                // not yet set, the dialog gets null values.
                ShareDialog shareDialog = new ShareDialog(context, shareHandler);
                shareDialog.setTitle(shareTitle);
                shareDialog.setLink(shareUrl);
                shareDialog.setDescription(shareContent);
                shareDialog.setUseDescriptionForMoments(true);
                shareDialog.show();
                break;

            case R.id.tv_submit:
                String content = commentInput.getText().toString().trim();
                // Whitespace-only input counts as empty and only shows the hint.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showResId(R.string.footer_comment_hint);
                } else {
                    if (!UserInfoPrefs.isLoggedIn(context)) {
                        // Request code 100 brings the user back to onActivityResult, which
                        // re-reads the input and sends the comment after a successful login.
                        startActivityForResult(new Intent(context, LoginActivity.class), 100);
                    } else {
                        sendComment(content);
                    }
                }
                break;

            case R.id.frame_read_count:
                // Puts adapter position 2 at the top of the list with no offset.
                layoutManager.scrollToPositionWithOffset(2, 0);
                break;

            default:
                break;
        }
    }

    private void sendComment(String content) {
        Logger.verbose(logTag, "评论内容：" + content);
        commentRequest.submitComment(true, postId,
                "1", content, "");
        // The input is cleared and the keyboard hidden right after the request is issued, without
        // waiting for its result.
        commentInput.getText().clear();
        SoftInputUtils.hideKeyboard(commentInput, context);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moving to the next page first means isFirstPage is always false here; for example, page
        // 1 becomes 2 and that page is requested.
        page += 1;
        isFirstPage = page == 1;
        commentRequest.getCommentList(false,userId,postId,page);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The submit label turns orange while there is text and gray when the box is empty, so its
        // color shows whether submitting would be accepted.
        if (!TextUtils.isEmpty(commentInput.getText().toString())) {
            SpannableStringBuilder builder =
                    SpanBuilder.of("发表").bold().foregroundColor(getResources().getColor(R.color.orange)).build();
            submitButton.setText(builder);
        } else {
            SpannableStringBuilder builder =
                    SpanBuilder.of("发表").bold().foregroundColor(getResources().getColor(R.color.text_gray)).build();
            submitButton.setText(builder);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        commentAdapter.resumeWebView();
        // Re-read on every resume, so a login done on another screen is used by the next request.
        userId = UserInfoPrefs.getUserInfo(context).getUid();
    }

    @Override
    protected void onPause() {
        super.onPause();
        commentAdapter.pauseWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commentAdapter.destroyWebView();
        // Drops share results still queued, so no toast shows after the screen is gone.
        shareHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String content = commentInput.getText().toString().trim();
                    // The text is read again here, so whatever stayed in the box while the user
                    // was logging in is what gets sent.
                    sendComment(content);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // A successful result for request 101 passes the current user id to the
                    // adapter.
                    commentAdapter.sendClientUid(UserInfoPrefs.getUserInfo(context).getUid());
                }
                break;
        }
    }

    private void initRequest() {
        commentRequest = new DiscoveryDetailCallback(this,context);
    }

    final void removeComment() {
        if (selectedPosition >= 0) {
            // Removes the comment, notifies the removal, then marks everything from that index on
            // as changed so later rows rebind with their new positions.
            commentList.remove(selectedPosition);
            commentAdapter.notifyItemRemoved(selectedPosition);
            commentAdapter.notifyItemRangeChanged(selectedPosition, commentAdapter.getItemCount());
        }
    }

    /**
     * Static, so it holds no implicit reference to the enclosing activity.
     */
    private static class ShareHandler extends Handler {
        private Context context;

        /**
         * The no-argument Handler constructor binds to the looper of the calling thread, which is
         * the main thread when it is built in onCreate.
         */
        ShareHandler(Context context) {
            Looper mainLooper = Looper.getMainLooper();
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // what 1 means success, with the platform name in obj picking the toast; what 2 means
            // failure; any other value, or a name that matches no platform, shows nothing.
            if (msg.what == 1) {
                Logger.debug(logTag, "handleMessage: 分享成功");
                if (msg.obj.equals(WechatMoments.NAME)) {
                    ToastUtil.show("微信朋友圈分享成功");
                } else if (msg.obj.equals(QQ.NAME)) {
                    ToastUtil.show("QQ分享成功");
                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                    ToastUtil.show("微博分享成功");
                } else if (msg.obj.equals(Wechat.NAME)) {
                    ToastUtil.show("微信分享成功");
                }
            } else if (msg.what == 2) {
                ToastUtil.show("分享失败,请检查客户端是否安装");
            }
        }
    }


}
