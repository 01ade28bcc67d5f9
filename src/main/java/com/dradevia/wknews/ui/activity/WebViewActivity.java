/*
 * Hosts one news article in a WebView and adds a native footer for comments, favourites and
 * sharing around it. onCreate reads the article id, configures the WebView and asks the server for
 * the article detail; that reply supplies the page URL, comment count, favourite state and whether
 * commenting is allowed, then the page is loaded. Links tapped in the page go through
 * shouldOverrideUrlLoading, which routes each one to sharing, subscribing, a topic screen, another
 * instance of this activity, or an in-place load. Page JavaScript sends back the share description
 * through the HTMLOUT bridge, and read time is reported when the user leaves.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import okhttp3.Call;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ShareHelper;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.http.request.CollectUploadRequest;
import com.dradevia.wknews.http.request.NewsChannelRequest;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.AttentionResult;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.ui.bean.CommentCount;
import com.dradevia.wknews.ui.bean.NewId;
import com.dradevia.wknews.ui.bean.NewsCommentResult;
import com.dradevia.wknews.ui.bean.NewsDetail;
import com.dradevia.wknews.ui.listener.KeyboardWatcher;
import com.dradevia.wknews.ui.widget.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the TextWatcher for the comment box and as the click listener for every footer and
 * title-bar view registered in initViews and initView.
 */
public class WebViewActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {
    private WebView webView;
    private LinearLayout shareLayout;
    private EditText commentEdit;
    private TextView commentCountView;
    private TextView submitView;
    private ImageView collectView;
    private ImageView shareView;
    private View commentFooter;
    private View shareFooter;
    /**
     * Favourite state: 1 shows the filled icon, and any other value shows the outline icon.
     * collectCallback flips it between 1 and 2, and the default 0 counts as not collected.
     */
    private int collectStatus;
    private String newsUrl;
    /**
     * Host part of newsUrl, set when the detail reply arrives. isNewsHost compares tapped links
     * against it, and it stays null until that reply is handled.
     */
    private String newsHost;
    private String newId;
    private String commentCount = "0";
    private String userId;
    /**
     * The value "1" shows the comment footer; null or any other value shows the share footer
     * instead.
     */
    private String commentEnabled;
    private String ugcId = "";
    private String shareDescription;
    /**
     * Passed to ShareDialog as the image URL and to showShare. Nothing in this class assigns it,
     * so it stays the empty string.
     */
    private String shareContent = "";
    private String shareTitle = "";
    /**
     * Receives share results on the main looper: what 1 means success with the platform name in
     * obj, and what 2 means failure.
     */
    private Handler shareHandler;
    private ProgressBar progressBar;
    /**
     * Set only after a subscribe request is sent from the page. Leaving the screen then sends the
     * channel-update broadcast.
     */
    private boolean fromShortcut = false;
    private StatsReporter statsApi;
    /**
     * startTime and endTime both come from AppUtils.getCurrentTime, and onDestroy reports their
     * difference as duration.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long duration = 0;
    private ImageView loadImage;

    /**
     * A request whose onSuccess ignores the reply. It is kept only so uploadChannels can be called
     * after a successful subscribe.
     */
    NewsChannelRequest emptyCallback = new NewsChannelRequest(this) {
        @Override
        public void onSuccess(String response) {

        }
    };


    /**
     * Handles the reply to the subscribe request sent by handleAttention. The TextView argument is
     * the throwaway view handleAttention creates.
     */
    UgcIndexRequest attentionCallback = new UgcIndexRequest(this) {
        @Override
        public void onUgcResult(String response, TextView textView) {
            Logger.debug("WebViewActivity", "attention" + response);
            AttentionResult attentionResult = null;
            try {
                attentionResult = gson.fromJson(response, AttentionResult.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Only a reply that parses and carries code 1111 triggers the channel upload and the
            // page callback. A parse failure leaves attentionResult null, so nothing happens.
            if (attentionResult != null && attentionResult.getCode() == 1111) {
                //关注订阅成功
                emptyCallback.uploadChannels(false);
                // Runs the page's own payAttiention function so the page can show the new
                // subscribed state.
                payAttention();//H5调用关注
            }
        }

        @Override
        public void onSuccess(String response) {

        }
    };
    /**
     * Holds the read start time until the user leaves. It is then overwritten with the elapsed
     * time, now minus start, which reportVideoViews sends.
     */
    private double readStartTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * Reset in onPageStarted, set only by a main-frame error, and read in onPageFinished to choose
     * between the page and the placeholder image.
     */
    boolean loadError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled, because onPageFinished, refreshComments and payAttention
        // all work by loading javascript: URLs.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);                      // 设置允许访问文件数据
        settings.setDisplayZoomControls(false);                 // 设置不显示缩放按钮
        settings.setBuiltInZoomControls(true);                  // 设置支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //自适应网页
        // 设置开启webkit的插件的属性，开启这个属性后可以在网页中进行视频播放。
        settings.setPluginState(WebSettings.PluginState.ON);
        // The layout algorithm is set again a few lines below, and that later call wins:
        // TEXT_AUTOSIZING on API 19 and up, NORMAL below it.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);

        //添加JS接口
        webView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http resources inside an https page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        //获取新闻id
        newId = getIntent().getStringExtra("new_id");
        // When the launching intent has no new_id extra, the id is taken from the deep-link query
        // instead. If the intent has no data Uri, the exception is caught here and newId stays
        // empty.
        if (TextUtils.isEmpty(newId)) {
            try {
                newId = getParamsFromUri();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The page is not loaded here; the detail reply supplies the URL and loads it.
        requestNewsDetail(false, newId);//根据新闻ID获取评论数，是否收藏,url，iscommend
        startTime = AppUtils.getCurrentTime();
        readStartTime = DateUtils.getTimeMillis(new Date());
        // Created before any handler callback or onDestroy needs it, since both call into it.
        statsApi = new StatsReporter(this);

        shareHandler = new Handler(getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The send time is taken as wall-clock milliseconds at the moment the result
                // arrives, not when the share started.
                String sendTime = String.valueOf(System.currentTimeMillis());
                // Action "3" is reported once per successful share, labelled by platform. An
                // unknown platform name still shows the toast but reports nothing.
                if (msg.what == 1) {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    if (msg.obj.equals(WechatMoments.NAME)) {
                        statsApi.reportNewsAction(newId, sendTime, "3", "朋友圈", "");
                    } else if (msg.obj.equals(QQ.NAME)) {
                        statsApi.reportNewsAction(newId, sendTime, "3", "QQ", "");
                    } else if (msg.obj.equals(SinaWeibo.NAME)) {
                        statsApi.reportNewsAction(newId, sendTime, "3", "微博", "");
                    } else if (msg.obj.equals(Wechat.NAME)) {
                        statsApi.reportNewsAction(newId, sendTime, "3", "微信", "");
                    }

                } else if (msg.what == 2) {
                    Toast.makeText(context, "分享失败,请检查客户端是否安装", Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the Handler's own handleMessage run as well, per the
                // Handler.Callback contract.
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("WebViewActivity", "url--->" + url);
                if (url.contains("share_quan")) {
                    ShareHelper sharedUtils = ShareHelper.getInstance(WebViewActivity.this);
                    // Shared links carry an empty uid and deviceid 0, so the user's identity is
                    // not put into the link that is sent out.
                    sharedUtils.showShare(WebViewActivity.this, WechatMoments.NAME, false, shareTitle, shareDescription, newsUrl + "&uid=&inside=&deviceid=0", shareContent,shareHandler);
                }else if (url.contains("share_wx")){
                    ShareHelper sharedUtils = ShareHelper.getInstance(WebViewActivity.this);
                    sharedUtils.showShare(WebViewActivity.this, Wechat.NAME, false, shareTitle, shareDescription, newsUrl + "&uid=&inside=&deviceid=0", shareContent, shareHandler);
                }else if (url.contains("share_qq")){
                    ShareHelper sharedUtils = ShareHelper.getInstance(WebViewActivity.this);
                    sharedUtils.showShare(WebViewActivity.this, QQ.NAME, false, shareTitle, shareDescription, newsUrl + "&uid=&inside=&deviceid=0", shareContent,shareHandler );
                }else if (url.contains("share_weib")){
                    ShareHelper sharedUtils = ShareHelper.getInstance(WebViewActivity.this);
                    sharedUtils.showShare(WebViewActivity.this, SinaWeibo.NAME, false, shareTitle, shareDescription, newsUrl + "&uid=&inside=&deviceid=0", shareContent,shareHandler );
                } else if (url.contains("attention")) {	//attention：关注专栏/订阅
                    Logger.debug("WebViewActivity", "url: " + url);
                    handleAttention(url);
                } else if (url.startsWith("cqtnews")) {
                    openTopic(url);
                } else if (url.startsWith("cqt")) {
                    // Strips the three-character prefix and opens the rest in WebProgressActivity,
                    // titled with the current page title.
                    WebProgressActivity.launch(WebViewActivity.this, url.substring(3), "",shareTitle);
                } else if (url.contains("&id=")) {
                    // Any remaining link with an &id= parameter opens a new instance of this
                    // activity for that article, rather than navigating inside this one.
                    openSubWebView(url);
                } else if (isNewsHost(url)) {
                    // A link on the article's own host gets the same uid, inside, deviceid and
                    // version parameters as the first load. Parameters are appended with '&', so
                    // the URL is expected to already have a query.
                    newsUrl = url;
                    webView.loadUrl(newsUrl + "&uid=" + userId + "&inside=1&deviceid=" + AppUtils.getDeviceId(context) + "&version=" + AppUtils.getVersionName(context));
                } else {
                    newsUrl = url;
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag at each start means an error on one page does not hide the
                // next page.
                loadError = false;
                loadImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadError) {
                    loadImage.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    loadImage.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }

                // Reads the content of the element with id description and passes it to
                // JsBridge.getDescription. If the page has no such element, the script fails
                // inside the page and shareDescription keeps its old value.
                webView.loadUrl("javascript:window.HTMLOUT.getDescription(document.getElementById('description').content);");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts or iframes are ignored; only a failed main document
                // counts as a load error.
                if (!request.isForMainFrame()) {
                    return;
                }
                loadError = true;
                progressBar.setVisibility(View.GONE);
            }
        });

        new KeyboardWatcher(this).setCallback(new KeyboardWatcher.KeyboardStateCallback() {
            @Override
            public void onKeyboardStateChanged(boolean opened, int keyboardHeight) {
                // Heights of 100 or less are treated as closed, so small changes in the window's
                // inset do not swap the footer.
                if (opened && keyboardHeight > 100) {
                    //键盘弹出
                    commentEdit.setGravity(Gravity.TOP | Gravity.LEFT);
                    shareLayout.setVisibility(View.GONE);
                    submitView.setVisibility(View.VISIBLE);
                } else {
                    //键盘隐藏
                    shareLayout.setVisibility(View.VISIBLE);
                    submitView.setVisibility(View.GONE);
                }
            }
        });

        //设置进度条的位置
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar starts at 5 of 100 so it is visible at once; onProgressChanged never moves it
        // below 5.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.demo_progress_bar_states));
        progressBar.setProgress(5);
        progressBar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 6);
        params.addRule(RelativeLayout.ABOVE, R.id.webview);
        // The bar is inserted as the parent's first child. If the WebView has no parent the bar is
        // never attached, but the page callbacks still toggle its visibility.
        ViewParent parent = webView.getParent();
        if (parent != null)
            ((ViewGroup) parent).addView(progressBar, 0, params);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Early values such as 0 to 4 are skipped, so the bar does not shrink back below
                // its initial 5.
                if (newProgress >= 5) {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title becomes the share title that both the share links and ShareDialog
                // use.
                shareTitle = title;
            }
        });

    }


    /**
     * Case-insensitive host match. It returns false while newsHost is still null, so before the
     * detail reply no link counts as the article's host.
     */
    private boolean isNewsHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && newsHost != null && host.equalsIgnoreCase(newsHost);
    }

    private void openTopic(String url) {
        // Takes everything after the first '='. For example, cqtnews?tag=abc gives the tag abc; a
        // URL with no '=' passes the whole URL.
        String tag = url.substring(url.indexOf("=") + 1, url.length());
        TopicDetailActivity.launch(context,tag);
    }

    /**
     * Opens another article in a fresh WebViewActivity. The intent gets the full link, the parsed
     * id, a decoded title, and fixed iscommend and url_inside values.
     */
    private void openSubWebView(String url) {
        String subUrl = url.substring(url.indexOf("&id=") + 4);
        Logger.debug("WebViewActivity", "sub:" + subUrl);
        // The id ends at the next '&', or at the end of the string. For example, a link ending
        // &id=123&title=Foo gives subNid 123.
        String subNid = subUrl.contains("&") ? subUrl.substring(0, subUrl.indexOf("&")) : subUrl;
        Logger.debug("WebViewActivity", "subNid:" + subNid);
        intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("new_id", subNid);
        try {
            String titleSubUrl = url.substring(url.indexOf("&title=") + 7);
            Logger.debug("WebViewActivity", "titleSubUrl:" + titleSubUrl);
            // Everything after &title= is URL-decoded as the title. If decoding throws, the app
            // name resource id is put as the title extra instead.
            String newTitle = URLDecoder.decode(titleSubUrl, "utf-8");
            intent.putExtra("new_title", newTitle);
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("new_title", R.string.app_name);
        }
        intent.putExtra("new_iscommend", "2");
        intent.putExtra("url_inside", "0");
        startActivity(intent);
    }


    /**
     * Registered under the name HTMLOUT. WebView runs these methods on its own background thread,
     * not the UI thread, so they only assign fields and layout params.
     */
    class JsBridge {
        @JavascriptInterface
        public void getContentWidth(String width) {
            if (width != null) {
                // A non-numeric width throws NumberFormatException out of this call. The value is
                // scaled by density: width "300" at density 2.0 gives a height of 600 px.
                int intWidth = Integer.parseInt(width);
                android.view.ViewGroup.LayoutParams params = webView.getLayoutParams();
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                final float screenDensity = displayMetrics.density;
                params.height = (int) (intWidth * screenDensity);
            }
        }

        @JavascriptInterface
        public void getDescription(String description) {
            if (description != null) {
                // A null description leaves the previous value, so a page without the meta element
                // keeps the last one it saw.
                shareDescription = description;
            }
        }
    }

    /**
     * Refreshes the comment count and favourite state with a GET after a comment is posted. The
     * uid is read fresh, so it reflects a login that happened on this screen.
     */
    private void requestCommentCount(boolean showLoading) {
        String url = "https://my.news.example/index.php?m=mobile&c=comment&a=count&nid=" + newId + "&uid=" + UserInfoPrefs.getUserInfo(context).getUid();
        requestManager.get(url, showLoading, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onSuccess(String response) {
                Logger.debug("WebViewActivity", "requestCount: " + response);
                CommentCount commentCount = null;
                try {
                    commentCount = gson.fromJson(response, CommentCount.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only code 1111 updates the UI; any other reply, or one that fails to parse,
                // leaves the footer as it was.
                if (commentCount != null && commentCount.getCode() == 1111) {
                    WebViewActivity.this.commentCount = commentCount.getCount();
                    commentCountView.setText(commentCount.getCount());
                    collectStatus = commentCount.getCollect_is();
                    if (collectStatus == 1) {
                        collectView.setImageResource(R.mipmap.ic_new_collected);
                    } else {
                        collectView.setImageResource(R.mipmap.ic_new_collect);
                    }
                }
            }
        });
    }

    /**
     * 发表评论
     */
    @Override
    protected void requestData(boolean showLoading) {
        // Posts the text of the comment box as a new comment. Callers check that the text is not
        // blank and that the user is logged in before calling.
        Map<String, String> params = new HashMap<>();
        params.put("nid", newId);
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("content", commentEdit.getText().toString());
        Logger.debug("WebViewActivity", "---------uid----------> " + UserInfoPrefs.getUserInfo(context).getUid());
        requestManager.post("https://my.news.example?m=mobile&c=comment&a=index", params, showLoading, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                Logger.debug("WebViewActivity", "onSuccess: " + response);
                NewsCommentResult newsCommentResult = null;
                try {
                    newsCommentResult = gson.fromJson(response, NewsCommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // getCode is compared with equals, so a reply that parses but has no code field
                // would throw here.
                if (newsCommentResult != null && newsCommentResult.getCode().equals("1111")) {
                    commentEdit.getText().clear();
                    //刷新页面阅读数,评论数;
                    ToastUtil.show("评论成功");
                    // After a successful post the keyboard is closed, the footer count is
                    // refreshed, and the page is told to reload its comment list.
                    hideSoftInput();
                    requestCommentCount(false);
                    refreshComments();
                    String cid = newsCommentResult.getCid();

                    String sendTime = String.valueOf(System.currentTimeMillis());
                    // Action "5" is reported with the new comment's cid, so each posted comment is
                    // counted once.
                    statsApi.reportNewsAction(newId, sendTime, "5", "", cid);

                } else {

                    // A reply that fails to parse shows a generic failure toast; otherwise the
                    // server's own description is shown.
                    String desc = newsCommentResult == null ? "评论失败" : newsCommentResult.getDesc();
                    ToastUtil.show(desc);
                    Logger.error("WebViewActivity", desc);
                }
            }
        });
    }

    /**
     * Both calls run JavaScript functions the article page defines; if the page lacks them,
     * nothing happens on the native side.
     */
    private void refreshComments() {
        webView.loadUrl("javascript:refreshComment()");
    }

    private void payAttention() {//关注成功后，调用H5关注
        webView.loadUrl("javascript:payAttiention()");
    }

    /**
     * Reads the params query value from the intent's data Uri. A missing Uri throws
     * NullPointerException, which onCreate catches.
     */
    private String getParamsFromUri() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        return uri.getQueryParameter("params");
    }

    /**
     * isCanceled is passed in the same position where requestData passes showLoading.
     */
    private void requestNewsDetail(boolean isCanceled, String newId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("nid", newId);
        requestManager.post("https://my.news.example?m=mobile&c=index&a=getnewsdetail", params, isCanceled, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                Log.e("WebViewActivity", "requestNewsDetail: " + response);
                NewsDetail newsDetail = null;
                try {
                    newsDetail = gson.fromJson(response, NewsDetail.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only a reply with code 1111 fills in the screen; any other reply leaves the
                // WebView blank with no URL loaded.
                if (newsDetail != null && newsDetail.getCode().equals("1111")) {
                    commentCount = newsDetail.getData().getComments();
                    commentCountView.setText(commentCount);
                    if (!TextUtils.isEmpty(newsDetail.getData().getIsCollected())) {
                        // An empty favourite flag keeps the current collectStatus; a non-numeric
                        // value would throw NumberFormatException.
                        collectStatus = Integer.parseInt(newsDetail.getData().getIsCollected());
                        updateCollectIcon();
                    }
                    newsUrl = newsDetail.getData().getUrl();
                    // The host is stored so later in-page links to the same host get the app's
                    // tracking parameters.
                    newsHost = newsUrl == null ? null : Uri.parse(newsUrl).getHost();
                    commentEnabled = newsDetail.getData().getIscomment();
                    updateCommentVisibility();
                    ugcId = newsDetail.getData().getUgcid();
                    // userId is null when no one was logged in at initView, so the URL then
                    // carries the text uid=null.
                    webView.loadUrl(newsUrl + "&uid=" + userId + "&inside=1&deviceid=" + AppUtils.getDeviceId(context) + "&version=" + AppUtils.getVersionName(context));
                }
            }
        });
    }

    /**
     * Exactly one of the two footers is visible at a time.
     */
    private void updateCommentVisibility() {
        if (commentEnabled != null && commentEnabled.equals("1")) {
            commentFooter.setVisibility(View.VISIBLE);
            shareFooter.setVisibility(View.GONE);
        } else {
            commentFooter.setVisibility(View.GONE);
            shareFooter.setVisibility(View.VISIBLE);
        }
    }

    private void updateCollectIcon() {
        if (collectStatus == 1){
            collectView.setImageResource(R.mipmap.ic_new_collected);
        }else {
            collectView.setImageResource(R.mipmap.ic_new_collect);
        }
    }
    
    /**
     * Looks up the title bar and footer views and wires their listeners. These fields must be set
     * before any server reply or keyboard callback touches them.
     */
    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        ImageView reportImage = (ImageView) findViewById(R.id.title_right);
        // These assert statements only run when assertions are enabled; on a normal device build a
        // missing view shows up as a NullPointerException on the next line instead.
        assert reportImage != null;
        reportImage.setVisibility(View.VISIBLE);
        reportImage.setImageResource(R.mipmap.ic_discover_post_report);
        reportImage.setOnClickListener(this);
        assert backLayout != null;
        backLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.voice_share_linear);
        TextView titleView = (TextView) findViewById(R.id.title_middle);
        collectView = (ImageView) findViewById(R.id.new_collect);
        shareView = (ImageView) findViewById(R.id.new_share);
        assert titleView != null;
        titleView.setText("详情");
        commentEdit = (EditText) findViewById(R.id.edittext_edit);
        assert commentEdit != null;
        commentEdit.addTextChangedListener(this);
        FrameLayout countLayout = (FrameLayout) findViewById(R.id.frame_read_count);
        assert countLayout != null;
        countLayout.setOnClickListener(this);
        commentCountView = (TextView) findViewById(R.id.textview_count);
        submitView = (TextView) findViewById(R.id.textview_submit);
        // The submit label starts bold with the default colour; onTextChanged later switches it
        // between orange and gray.
        SpannableStringBuilder commentText = SpanBuilder.of("发表").bold().build();
        submitView.setText(commentText);
        assert submitView != null;
        submitView.setOnClickListener(this);
        commentFooter = findViewById(R.id.footer_commend);
        shareFooter = findViewById(R.id.footer_share);
        assert shareFooter != null;
        shareFooter.setOnClickListener(this);
        loadImage = (ImageView) findViewById(R.id.web_load_image);
    }

    /**
     * A logged-out user is sent to login without a request code, so the subscribe is not retried
     * when they return.
     */
    private void handleAttention(String url) {
        if (!UserInfoPrefs.isLoggedIn(context)) {
            startActivity(new Intent(this,LoginActivity.class));
        } else {
            // Skips "attention" plus one separator character. For example, attention/42/Name gives
            // rest 42/Name, id 42 and name Name; with no further slash the name is empty.
            String rest = url.substring(url.indexOf("attention") + 10);
            int firstIndex = rest.indexOf("/");
            String id = firstIndex < 0 ? rest : rest.substring(0, firstIndex);
            String name = firstIndex < 0 ? "" : rest.substring(firstIndex + 1);
            try {
                name = URLDecoder.decode(name, "UTF-8");
                // Marks that a subscription happened, so leaving the screen later sends the
                // channel-update broadcast.
                fromShortcut = true;
                //调用关注接口
                attentionCallback.requestUgcIndex(false, id, name, "2", new TextView(context));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so this relies on the keyboard being open when
        // a comment succeeds. The footer is also reset to its one-line look.
        if (imm.isActive()) {
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            commentEdit.setBackgroundResource(R.drawable.shape_corner_gray_radius);
            commentEdit.setMinLines(1);
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the read time; devicetype is fixed at "2" and region, city and contry are left empty.
     */
    private void reportVideoViews(boolean showLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("id", newId);
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("devicetype", "2");
        params.put("region", "");
        params.put("city", "");
        params.put("contry", "");
        // readStartTime must already hold the elapsed time, not the start time. For example, 12500
        // becomes "12.5".
        params.put("read_long", String.valueOf(readStartTime / 1000.0));
        params.put("isp", AppUtils.getIsp(context));
        requestManager.post("https://my.news.example?m=mobile&c=index&a=video_views", params, showLoading, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                Logger.debug("WebViewActivity", "onSuccess: " + response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pausing and resuming the WebView with the activity stops page timers and media while the
        // screen is in the background.
        webView.onResume();
        //友盟统计开始
        MobclickAgent.onPageStart("新闻详情页面");
    }

    @Override
    protected void onDestroy() {
        // Read time is reported on every destroy, including after finish from the back key or the
        // title bar.
        super.onDestroy();
        endTime = AppUtils.getCurrentTime();
        duration = endTime - startTime;
        statsApi.reportNewsRead(newId, String.valueOf(startTime), String.valueOf(endTime), String.valueOf(duration));
        if (statsApi != null) {
            statsApi.unregisterBatteryReceiver();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the two startActivityForResult calls in onClick: 1000 comes from the
        // submit button and 1001 from the favourite icon. A login only counts if login_success_key
        // is "success".
        switch (requestCode) {
            case 1000:
                String loginKey = data == null ? null : data.getStringExtra("login_success_key");
                if (resultCode == RESULT_OK && "success".equals(loginKey)) {
                    // Resends the comment still in the box, so the text typed before login is not
                    // lost.
                    requestData(false);
                }
                break;
            case 1001:
                String loginKey2 = data == null ? null : data.getStringExtra("login_success_key");
                if (resultCode == RESULT_OK && "success".equals(loginKey2)) {
                    ArrayList<NewId> newIds = new ArrayList<>();
                    newIds.add(new NewId(newId, ugcId));
                    collectCallback.uploadCollects(false, newIds);
                }
                break;
        }
    }

    /**
     * Each successful upload flips the local state and icon. The server reply does not say which
     * way it went, so local state and server can drift if a toggle is missed.
     */
    CollectUploadRequest collectCallback = new CollectUploadRequest(this) {
        @Override
        public void onSuccess(String response) {
            Logger.debug("WebViewActivity", "requestCollectData: " + response);
            BaseMode baseMode = null;
            try {
                baseMode = gson.fromJson(response, BaseMode.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (baseMode != null && baseMode.getCode().equals("1111")) {
                if (collectStatus == 1) {
                    collectStatus = 2;
                    collectView.setImageResource(R.mipmap.ic_new_collect);
                    ToastUtil.show("取消收藏成功");
                } else {
                    collectStatus = 1;
                    collectView.setImageResource(R.mipmap.ic_new_collected);
                    ToastUtil.show("收藏成功");
                }
            } else {
                ToastUtil.show("收藏失败");
            }
        }
    };

    @Override
    public void initView() {
        initViews();
        // userId is captured once here; logging in later on this screen does not update it for
        // page URLs.
        if (UserInfoPrefs.isLoggedIn(this)) {
            userId = UserInfoPrefs.getUserInfo(this).getUid();
        }
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause; the Umeng page end pairs with the
        // onPageStart in onResume.
        webView.onPause();
        super.onPause();
        //友盟统计离开
        MobclickAgent.onPageEnd("新闻详情页面");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only on the first page does it leave, and it
        // always consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (fromShortcut) {
                sendUpdateChannelBroadcast();
                finish();
            } else {
                // Read time is reported only on this branch; after a subscribe, the broadcast is
                // sent instead.
                readStartTime = DateUtils.getTimeMillis(new Date()) - readStartTime;
                reportVideoViews(false);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendUpdateChannelBroadcast() {
        Intent intent = new Intent();
        // Sent so that another screen which listens for this action can reload its channel list
        // after a subscribe.
        intent.setAction("com.cqtimes.cqtnews.action_update_channel");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_share:
            case R.id.new_share:
                // The link uses inside=0 with an empty uid and deviceid, unlike the shareHandler
                // links built in shouldOverrideUrlLoading.
                ShareDialog dialog = new ShareDialog(context, shareHandler);
                dialog.setImageUrl(shareContent);
                dialog.setTitle(shareTitle);
                dialog.setDescription(shareDescription);
                dialog.setLink(newsUrl + "&uid=&inside=0&deviceid=");
                dialog.show();
                break;
            case R.id.frame_read_count:
                Intent countIntent = new Intent(this, CommentListActivity.class);
                countIntent.putExtra("new_id", newId);
                countIntent.putExtra("new_commend_count", commentCount);
                startActivity(countIntent);
                break;
            case R.id.new_collect:
                // When logged out, the upload is deferred until onActivityResult receives request
                // code 1001.
                if (!UserInfoPrefs.isLoggedIn(this)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1001);
                } else {
                    ArrayList<NewId> newIds = new ArrayList<>();
                    newIds.add(new NewId(newId, ugcId));
                    collectCallback.uploadCollects(false, newIds);
                }
                break;
            case R.id.textview_submit:
                // Whitespace-only text is rejected before the login check, so a user is not sent
                // to log in for an empty comment.
                if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入评论类容");
                } else if (!UserInfoPrefs.isLoggedIn(this)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                } else {
                    requestData(true);
                }
                break;
            case R.id.title_right:
                ReportActivity.start(context,"4",newId);
                break;
            case R.id.title_left_layout:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (fromShortcut) {
                        sendUpdateChannelBroadcast();
                        finish();
                    } else {
                        finish();
                    }
                }
                // Runs after every title-bar back tap, including one that only goes back in
                // WebView history, and subtracts from readStartTime each time.
                readStartTime = DateUtils.getTimeMillis(new Date()) - readStartTime;
                reportVideoViews(false);
                break;
        }
    }

    /**
     * Packs the extras for launching this screen. Of these, only new_id is read in this class.
     */
    public static void start(Context context, String url, String newId, String iconUrl, String title, String commendCount, String ugcId, String iscommend, String url_inside, String vote) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("new_id", newId);
        intent.putExtra("image_url", iconUrl);
        intent.putExtra("new_title", title);
        intent.putExtra("new_commend_count", commendCount);
        intent.putExtra("new_ugcid", ugcId);
        intent.putExtra("new_iscommend", iscommend);
        intent.putExtra("url_inside", url_inside);
        intent.putExtra("new_vote", vote);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the full box text rather than the changed range: any text gives an orange label,
        // and an empty box gives gray.
        if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
            SpannableStringBuilder commentText = SpanBuilder.of("发表")
                    .bold()
                    .foregroundColor(getResources().getColor(R.color.orange))
                    .build();
            submitView.setText(commentText);
        } else {
            SpannableStringBuilder commentText = SpanBuilder.of("发表")
                    .bold()
                    .foregroundColor(getResources().getColor(R.color.text_gray))
                    .build();
            submitView.setText(commentText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
