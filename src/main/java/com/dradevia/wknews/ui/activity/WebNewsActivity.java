/*
 * Shows one news article in a WebView and places a native title bar and footer around it, with
 * comment, collect, share and report actions. The news id comes from the "new_id" extra, or else
 * from the "params" query of the launching URI. onCreate posts the detail request and sets up the
 * WebView, progress bar, share handler, keyboard watcher and comment requester. Page scripts call
 * back through the HTMLOUT JavaScript bridge, and the activity pushes state into the page through
 * javascript: URLs. Actions that need an account open LoginActivity for a result, and
 * onActivityResult resumes the matching action by request code.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CollectUploadRequest;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.ui.bean.NewId;
import com.dradevia.wknews.ui.listener.KeyboardWatcher;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻WebView
 */

public class WebNewsActivity extends BaseFragmentActivity implements TextWatcher,
        View.OnClickListener {
    /**
     * Built by initProgressBar, starts hidden, and is inserted into the WebView's parent above the
     * WebView.
     */
    ProgressBar progressBar;
    /**
     * Handler on the main looper that is passed to ShareDialog; its messages are handled by
     * WebNewsShareHandler.
     */
    Handler handler;

    String newsType = "0";

    String shareTitle = "";
    String newsTitle = "";
    /**
     * Base share link; onClick appends uid, inside and deviceid query parameters to it before
     * sharing.
     */
    String shareUrl;
    /**
     * Id of the shown article, sent as nid or id in requests and passed to the report and
     * comment-detail screens.
     */
    String newsId;
    /**
     * "1" shows the comment footer; any other value, null included, shows the share footer (see
     * updateFooter).
     */
    String footerType;
    /**
     * Set only when the user is logged in at initView, otherwise it stays null.
     */
    String uid;

    TextView readCountView;
    TextView submitView;

    WebView webView;

    private CommentApi commentRequester;

    /**
     * Created in onCreate. onDestroy uses it to send the read report, then unregisters its battery
     * receiver.
     */
    StatsReporter newsReadReporter;

    private ImageView shareImage;
    ImageView collectImage;

    private View footerCommendView;
    private View footerShareView;

    /**
     * Becomes true once an attention link is handled. After that, leaving with the back key sends
     * the channel-update broadcast instead of the video-views report.
     */
    private boolean isCommenting = false;
    /**
     * A value of 1 shows the collected icon; every other value shows the plain icon.
     */
    int collectStatus;

    ImageView loadImage;

    /**
     * Timestamps from AppUtils.getCurrentTime, taken in onCreate and onDestroy; duration is end
     * minus start.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long duration = 0;


    String description;
    String shareContent = "";

    /**
     * Both requesters are built when the activity is constructed, with this activity passed twice;
     * their replies are handled by the WebNews*Callback subclasses.
     */
    UgcIndexRequest replyRequester = new WebNewsAttentionCallback(this, this);
    CollectUploadRequest collectRequester = new WebNewsCollectCallback(this, this);

    EditText commentInput;
    LinearLayout countCollectionLayout;
    /**
     * Holds the Unix-seconds time from onCreate. On leaving, it is overwritten with the elapsed
     * seconds, which reportVideoViews sends as read_long.
     */
    private double readDuration = 0;

    boolean isReady = false;

    /**
     * Looks up the title bar, comment box and footer views and registers this activity as their
     * click or text listener. The asserts only run when assertions are enabled.
     */
    private void initViews() {
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        ImageView rightButton = (ImageView) findViewById(R.id.title_right);
        assert rightButton != null;
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.ic_discover_post_report);
        rightButton.setOnClickListener(this);
        assert leftLayout != null;
        leftLayout.setOnClickListener(this);

        countCollectionLayout = (LinearLayout) findViewById(R.id.count_collection_layout);

        TextView titleText = (TextView) findViewById(R.id.title_middle);
        collectImage = (ImageView) findViewById(R.id.new_collect);
        shareImage = (ImageView) findViewById(R.id.new_share);

        assert titleText != null;
        titleText.setText("详情");

        commentInput = (EditText) findViewById(R.id.edit_input);
        assert commentInput != null;
        commentInput.addTextChangedListener(this);

        FrameLayout readCountLayout = (FrameLayout) findViewById(R.id.frame_read_count);
        assert readCountLayout != null;
        readCountLayout.setOnClickListener(this);

        readCountView = (TextView) findViewById(R.id.tv_count);
        submitView = (TextView) findViewById(R.id.tv_submit);
        // The submit label starts bold with no colour; onTextChanged later recolours it orange or
        // gray.
        SpannableStringBuilder submitSpanBuilder = SpanBuilder.of("发表")
                .bold()
                .build();
        submitView.setText(submitSpanBuilder);
        assert submitView != null;
        submitView.setOnClickListener(this);

        footerCommendView = findViewById(R.id.footer_commend);

        footerShareView = findViewById(R.id.footer_share);
        assert footerShareView != null;
        footerShareView.setOnClickListener(this);

        loadImage = (ImageView) findViewById(R.id.web_load_image);
    }

    @Override
    public void initView() {
        // The view lookups must run first so that collectImage and shareImage exist before their
        // listeners are set.
        initViews();
        if (UserInfoPrefs.isLoggedIn(this)) {
            uid = UserInfoPrefs.getUserInfo(this).getUid();
        }

        collectImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Posts the comment box text as a comment on this article. It is called by the submit button
     * and again when login returns with request code 1000.
     */
    @Override
    protected void requestData(boolean isShow) {
        commentRequester.submitComment(false, newsId, "1",
                commentInput.getText().toString(),
                "");
    }

    /**
     * Posts the user's uid and the news id to the detail endpoint; WebNewsDetailCallback handles
     * the reply.
     */
    private void loadNewsDetail(boolean isShow, String newsId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("nid", newsId);
        requestManager.post(
                "https://api.news.example?m=mobile&c=index&a=getnewsdetail", params,
                isShow, new WebNewsDetailCallback(this));
    }

    /**
     * After each call exactly one of the two footers is visible.
     */
    final void updateFooter() {
        if (footerType != null && footerType.equals("1")) {
            footerCommendView.setVisibility(View.VISIBLE);
            footerShareView.setVisibility(View.GONE);
        } else {
            footerCommendView.setVisibility(View.GONE);
            footerShareView.setVisibility(View.VISIBLE);
        }
    }

    final void updateCollectIcon() {
        if (collectStatus == 1) {
            collectImage.setImageResource(R.mipmap.ic_new_collected);
        } else {
            collectImage.setImageResource(R.mipmap.ic_new_collect);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView must exist before initProgressBar, which inserts the bar into the WebView's
        // parent.
        initWebView();
        newsId = getIntent().getStringExtra("new_id");

        // A launch by URI carries no extra, so the id falls back to the URI's params query. Any
        // exception, such as a missing data URI, is printed and newsId stays empty or null.
        if (TextUtils.isEmpty(newsId)) {
            try {
                newsId = getNewsIdFromUri();
                Log.e("WebNewsActivity", "mNid2222222: " + newsId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadNewsDetail(false, newsId);
        // Two clocks start here: startTime feeds the read report sent from onDestroy, and
        // readDuration feeds the video-views report.
        startTime = AppUtils.getCurrentTime();
        readDuration = DateUtils.toUnixSeconds(new Date());

        newsReadReporter = new StatsReporter(this);
        initHandler();
        initActivityListener();
        initProgressBar();
        initCommentRequester();
    }

    private void initCommentRequester() {
        commentRequester = new WebNewsCommentCallback(this, context);
    }

    private void initActivityListener() {
        // Keyboard changes are reported to WebNewsScrollListener.
        new KeyboardWatcher(this).setCallback(new WebNewsScrollListener(this));
    }


    /**
     * Creates a horizontal bar 6 pixels high, with a max of 100 and a custom drawable. It is
     * inserted at index 0 of the WebView's parent, with a RelativeLayout rule placing it above the
     * WebView.
     */
    private void initProgressBar() {
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.demo_progress_bar_states));
        progressBar.setProgress(5);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 6);
        lp.addRule(RelativeLayout.ABOVE, R.id.webview);
        ViewParent viewParent = webView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).addView(progressBar, 0, lp);
        }

    }

    private void initHandler() {
        handler = new Handler(getMainLooper(), new WebNewsShareHandler(this));
    }

    /**
     * Enables JavaScript and DOM storage and registers the bridge that the page reaches as
     * HTMLOUT. Pinch zoom is on but the on-screen controls are hidden. Mixed content is blocked
     * from Lollipop on. Text autosizing is used from KitKat on, with the NORMAL layout algorithm
     * below that.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setUseWideViewPort(true);
        webView.addJavascriptInterface(new WebJsInterface(), "HTMLOUT");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebViewClient(new WebNewsViewClient(this));
        webView.setWebChromeClient(new WebNewsChromeClient(this));
    }

    /**
     * Takes everything after the first "=" as the topic id. For example, "x?id=42" has "=" at
     * index 4, so substring(5) gives "42". With no "=", indexOf returns -1 and the whole URL is
     * used.
     */
    final void openTopicDetail(String url) {
        String topicId = url.substring(url.indexOf("=") + 1,
                url.length());
        TopicDetailActivity.launch(context, topicId);

    }

    /**
     * Reads the "id" query parameter and opens another WebNewsActivity with it as the news id. If
     * an exception is thrown, the user sees an error toast.
     */
    final void openMoreNews(String url) {
        Logger.log("WebNewsActivity", "更多新闻地址 " + url);
        try {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("id");
            WebNewsActivity.start(context, type);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("出错啦!");
        }

    }

    /**
     * Posts a views record for this article: device type "2", empty region, city and country
     * fields, the AppUtils.getIsp value and the read time. WebNewsLogCallback receives the reply.
     */
    private void reportVideoViews(boolean isShow) {

            Map<String, String> params = new HashMap<>();
            params.put("id", newsId);
            params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
            params.put("devicetype", "2");
            params.put("region", "");
            params.put("city", "");
            params.put("contry", "");
            params.put("read_long", String.valueOf(readDuration / 1000));
            params.put("isp", AppUtils.getIsp(context));

            requestManager.post("https://api.news.example?m=mobile&c=index&a=video_views",
                    params, isShow, new WebNewsLogCallback(this));

    }

    /**
     * Expects "attention" plus one separator character, then a uid, then optionally "/" and a
     * URL-encoded username. For example, "…/attention/77/abc%20d" gives temp "77/abc%20d", so uid
     * is "77" and username is "abc d". Without "/", the username is empty. A logged-out user is
     * only sent to login, and the link is not replayed afterwards.
     */
    final void handleAttentionLink(String url) {
        if (!UserInfoPrefs.isLoggedIn(context)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            String temp = url.substring(url.indexOf("attention") + 10, url.length());
            int index = temp.indexOf("/");
            // This local uid hides the field of the same name.
            String uid = index < 0 ? temp : temp.substring(0, index);
            String username;
            try {
                username = URLDecoder.decode(index < 0 ? "" : temp.substring(index + 1), "UTF-8");
                isCommenting = true;
                replyRequester.requestUgcIndex(false, uid, username, "2",
                        new TextView(context));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity, and the analytics page
        // start and end calls bracket the time the screen is visible.
        webView.onResume();
        MobclickAgent.onPageStart("新闻详情页面");
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView, computes duration from startTime, sends the read report, then
        // releases the reporter's battery receiver.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        endTime = AppUtils.getCurrentTime();
        duration = endTime - startTime;
        newsReadReporter.reportNewsRead(newsId, String.valueOf(startTime),
                String.valueOf(endTime), String.valueOf(duration));
        if (newsReadReporter != null) {
            newsReadReporter.unregisterBatteryReceiver();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code resumes the action that needed login. 1000 sends the pending comment,
        // 1001 collects the article, 1002 may reload a comment's detail in the page, and 1003
        // passes the new uid to the page.
        switch (requestCode) {
            case 1000:
                // 评论和回复后的登录返回

                if (resultCode == RESULT_OK) {
                    requestData(false);
                }
                break;
            case 1001:
                // 收藏文章后的登录返回
                if (resultCode == RESULT_OK) {
                    ArrayList<NewId> newids = new ArrayList<>();
                    newids.add(new NewId(newsId, newsTitle));
                    collectRequester.uploadCollects(false, newids);
                }

                break;
            case 1002:
                // 评论详情的回复后登录返回

                if (resultCode == RESULT_OK) {
                    // 评论详情页面
                    String commentedNid = data.getStringExtra("commented_key");
                    String commentedCid = data.getStringExtra("commented_cidKey");
                    // The reload runs only when commented_key is "1"; the cid comes from the same
                    // result intent.
                    if (commentedNid.equals("1")) {
                        loadCommentDetail(commentedCid);
                    }
                }

                break;
            case 1003:
                if (resultCode == RESULT_OK) {
                    loadClientUid(UserInfoPrefs.getUserInfo(context).getUid());
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("新闻详情页面");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only at the start of that history does it
        // leave, either broadcasting the channel update after an attention link or reporting the
        // read time. The back key is always consumed, and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (isCommenting) {
                sendUpdateChannelBroadcast();
                finish();
            } else {
                readDuration = DateUtils.toUnixSeconds(new Date()) - readDuration;
                reportVideoViews(false);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
    /**
     * Sends a broadcast that carries only the fixed channel-update action, with no extras.
     */
    private void sendUpdateChannelBroadcast(){
            Intent intent =new Intent();
            intent.setAction("com.cqtimes.cqtnews.action_update_channel");
            sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (isCommenting) {
                    sendUpdateChannelBroadcast();
                    finish();
                } else {
                    finish();
                }
                // This button reports the read time on every press, including presses that only
                // step back in web history.
                readDuration = DateUtils.toUnixSeconds(new Date()) - readDuration;
                reportVideoViews(false);
                break;

            case R.id.title_right:
                ReportActivity.start(context, "4", newsId);
                break;

            case R.id.frame_read_count:
                goComment2();
                break;

            case R.id.footer_share:
            case R.id.new_share:
                // The dialog posts its results to handler. The link is shareUrl with an empty uid,
                // inside=0 and an empty deviceid appended.
                ShareDialog shareDialog = new ShareDialog(context, handler);
                shareDialog.setImageUrl(shareTitle);
                shareDialog.setTitle(shareContent);
                shareDialog.setDescription(description);
                shareDialog.setLink(shareUrl + "&uid=" + "&inside=0&deviceid=");
                shareDialog.show();
                break;

            case R.id.new_collect:
                // Without login, the upload waits for request 1001 in onActivityResult; otherwise
                // the article is collected at once as a one-item list.
                if (!UserInfoPrefs.isLoggedIn(this)) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 1001);
                } else {
                    ArrayList<NewId> newids = new ArrayList<>();
                    newids.add(new NewId(newsId, newsTitle));
                    collectRequester.uploadCollects(false, newids);
                }

                break;
            case R.id.tv_submit:
                // Blank or whitespace-only input is refused before the login check. A logged-out
                // user is sent to login with request 1000, and the comment is sent on return.
                if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    ToastUtil.show("请输入评论类容");
                } else {
                    if (!UserInfoPrefs.isLoggedIn(this)) {
                        Intent i = new Intent(this, LoginActivity.class);
                        startActivityForResult(i, 1000);
                    } else {
                        requestData(true);
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The label turns orange as soon as the box holds any text, spaces included, and gray when
        // the box is empty.
        if (!TextUtils.isEmpty(commentInput.getText().toString())) {
            SpannableStringBuilder submitSpanBuilder = SpanBuilder.of("发表")
                    .bold()
                    .foregroundColor(getResources().getColor(R.color.orange))
                    .build();
            submitView.setText(submitSpanBuilder);
        } else {
            SpannableStringBuilder submitSpanBuilder = SpanBuilder.of("发表")
                    .bold()
                    .foregroundColor(getResources().getColor(R.color.text_gray))
                    .build();
            submitView.setText(submitSpanBuilder);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    final void refreshComment2() {
        // Calls functions that the loaded page defines by loading a javascript: URL; nothing
        // happens natively beyond the load.
        webView.loadUrl("javascript:refreshComment()");
    }

    private void loadCommentDetail(String cid) {
        // The cid, and the uid in loadClientUid, are inserted as single-quoted string arguments.
        webView.loadUrl("javascript:getCommentDetailList('" + cid +
                "')");
    }

    private void loadClientUid(String uid) {
        webView.loadUrl("javascript:getClientUid('" + uid + "')");
    }


    final void payAttention() {
        webView.loadUrl("javascript:payAttiention()");
    }

    private void goComment2() {
        webView.loadUrl("javascript:goComment()");
    }

    private String getNewsIdFromUri() {
        // Throws when the activity was started without a data URI; onCreate catches this.
        return getIntent().getData().getQueryParameter("params");
    }

    /**
     * The page calls these methods as HTMLOUT.name(...). Android runs them on a background thread,
     * not the UI thread.
     */
    public class WebJsInterface {

        @JavascriptInterface
        public void getContentWidth(final String width) {
            // Whatever the name says, the value sets the WebView's height: the page's number times
            // the display density. For example, 300 at density 3.0 gives 900 pixels. A non-numeric
            // string throws NumberFormatException.
            if (width != null) {
                int w = Integer.parseInt(width);
                int height = (int) (w * getResources().getDisplayMetrics()
                        .density);
                webView.getLayoutParams().height = height;
            }
        }

        @JavascriptInterface
        public void getDescription(String description) {
            if (description != null) {
                WebNewsActivity.this.description = description;
            }
        }

        @JavascriptInterface
        public void startLoginActivity() {
            // Opens login with request 1003 only when the user is logged out; onActivityResult
            // then passes the uid to the page.
            if (!UserInfoPrefs.isLoggedIn(context)) {
                Intent intent = new Intent(WebNewsActivity.this,
                        LoginActivity.class);
                startActivityForResult(intent,
                        1003);
            }
        }

        @JavascriptInterface
        public void getCommentId(String cid) {
            if (cid != null) {
                // Assigns the inherited intent field, then opens the comment detail with request
                // 1002.
                intent = new Intent(WebNewsActivity.this, CommentDetailActivity.class);
                intent.putExtra("nidKey", newsId);
                intent.putExtra("cidKey", cid);
                startActivityForResult(intent,
                        1002);
            }

        }
    }

    /**
     * Puts the id under "new_id", the extra that onCreate reads first.
     */
    public static void start(Context context, String nid) {
        Intent intent = new Intent(context, WebNewsActivity.class);
        intent.putExtra("new_id", nid);
        context.startActivity(intent);
    }
}
