/*
 * Shows a web page passed by intent in a WebView with a thin progress bar, special handling for
 * "tel:" and "cqtnews" links, a bridge from the page's file inputs to the system picker, and
 * sharing of the current page. onCreate first probes WebView's local databases and, if they cannot
 * be opened, hands the URL to an external browser and finishes. Otherwise initView runs
 * initWebView, which reads the extras, tags own-host URLs with uid and inside parameters and
 * pushes them on urlHistory. Link clicks push onto that stack and back navigation pops it, so its
 * top is the URL the share button sends. Share results return to ShareHandler as message codes 1
 * and 2.
 */
package com.dradevia.wknews.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.FileUtils;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.StringStack;
import com.dradevia.wknews.ui.listener.PermissionCallback;
import com.dradevia.wknews.ui.widget.ShareDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 网页
 */
public class WebProgressActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String url;
    /**
     * "1" means the page was opened as an entry point, so leaving it starts MainActivity first.
     */
    private String startFlag = "0";
    /**
     * Pending upload callback from the page. It is raw-typed because onActivityResult delivers
     * either a Uri[] or a single Uri depending on the SDK level, and it is cleared after each
     * delivery.
     */
    private ValueCallback filePathCallback;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Title used for sharing. It comes from the "title" extra, is replaced by each finished page's
     * document title, and falls back to "实况分享" when empty at share time.
     */
    private String pageTitle = "";
    private ShareHandler shareHandler;
    /**
     * Mirrors navigation: links loaded through shouldOverrideUrlLoading are pushed and each goBack
     * pops, so peek gives the page currently shown.
     */
    private StringStack urlHistory = new StringStack();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a WebView database exists but cannot be opened, or the probe database fails, a
        // WebView is not built; the URL goes to an external ACTION_VIEW handler when url is set,
        // with a toast if none can handle it.
        if (!hasWebViewDatabases(this)) {
            if (!TextUtils.isEmpty(url)) {
                Intent loadUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (canResolveIntent(this, loadUrlIntent)) {
                    startActivity(loadUrlIntent);
                } else {
                    Toast.makeText(this, "未检测到浏览器", Toast.LENGTH_SHORT).show();
                }
            }
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        ((TextView) findViewById(R.id.title_text)).setText("详情");
        shareHandler = new ShareHandler(context);
    }

    private void initWebView() {
        // The URL is read and tagged only while url is still empty, so a second call does not
        // append the parameters twice.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
            if (isOwnHost(url)) {
                //如果有参数则拼接好参数,否则直接拼接参数
                if (url.contains("?")) {
                    url += "&uid=" + UserInfoPrefs.getUserInfo(context).getUid();
                    url += "&inside=" + 1;
                } else {
                    url += "?uid=" + UserInfoPrefs.getUserInfo(context).getUid();
                    url += "&inside=" + 1;
                }
            }
            urlHistory.push(url);
            Logger.debug("WebProgressActivity", "广告: " + url);
        }
        startFlag = getIntent().getStringExtra("bundle_start_activity");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            pageTitle = title;
        }
        TextView titleTextView = (TextView) findViewById(R.id.title_middle);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleTextView.setText(pageTitle);
        }
        webView = (WebView) findViewById(R.id.simple_webview);
        // Software layering is set on the view even though onCreate asks for window hardware
        // acceleration; the view-level setting applies to this WebView.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        findViewById(R.id.title_left_layout).setOnClickListener(this);
        ImageView rightImage = (ImageView) findViewById(R.id.title_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //设置进度条
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.demo_progress_bar_states));
        progressBar.setProgress(5);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.simple_webview);
        ViewParent viewParent = webView.getParent();
        if (viewParent != null) {
            ViewGroup view = (ViewGroup) viewParent;
            view.addView(progressBar, layoutParams);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    final String phone = url.substring("tel:".length());
                    Logger.info("WebProgressActivity", "电话号码：" + phone);
                    // From Android M on, CALL_PHONE is requested at runtime before dialing; denial
                    // only logs. Older versions dial straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        BaseFragmentActivity.checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                dialPhone(phone);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                Logger.info("WebProgressActivity", "打电话权限被拒绝");
                            }
                        });
                    } else {
                        dialPhone(phone);
                    }
                } else if (url.startsWith("cqtnews")) {
                    openTopic(url);
                } else {
                    urlHistory.push(url);
                    view.loadUrl(url);
                }
                return true;
            }

            private void openTopic(String url) {
                String tid = url.substring(url.indexOf("=") + 1, url.length());
                TopicDetailActivity.launch(context, tid);
            }

            private void dialPhone(String phone) {
                // ACTION_DIAL only fills in the dialer with the number; the user still places the
                // call.
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Values below 5 are ignored so the bar never drops under its initial sliver.
                if (newProgress >= 5) {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // A still-pending callback is answered with null first, so the earlier file input
                // is released before the new one takes over.
                if (WebProgressActivity.this.filePathCallback != null) {
                    WebProgressActivity.this.filePathCallback.onReceiveValue(null);
                }
                Logger.verbose("WebProgressActivity", "file chooser params：" + fileChooserParams.toString());
                WebProgressActivity.this.filePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only the first accepted MIME type is passed to the picker; with none given, any
                // type is allowed.
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    intent.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    intent.setType("*/*");
                }
                // Request code 1 is the one onActivityResult checks to route the picked file back
                // to filePathCallback.
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
                return true;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 将选择的文件回传给网页的文件选择器
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (filePathCallback != null) {
                Uri result = null;
                // A cancelled pick, missing data or a URI that FileUtils cannot turn into a path
                // all answer the page with null, so its file input stops waiting.
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                if (result == null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                } else {
                    Logger.verbose("WebProgressActivity", "onActivityResult" + result.toString());
                    String fileName = FileUtils.getPath(this, result);
                    if (TextUtils.isEmpty(fileName)) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    } else {
                        Uri fileUri = Uri.fromFile(new File(fileName));
                        Logger.verbose("UPFILE", "onActivityResult after parser uri:" + fileUri.toString());
                        if (Build.VERSION.SDK_INT >= 21) {
                            Uri[] uris = new Uri[1];
                            uris[0] = fileUri;
                            filePathCallback.onReceiveValue(uris);
                        } else {
                            filePathCallback.onReceiveValue(fileUri);
                        }
                        filePathCallback = null;
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown. Pending share messages are then
        // dropped so ShareHandler shows no toasts after the screen is gone.
        webView.destroy();
        super.onDestroy();
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_progress;
    }

    @Override
    protected void initView() {
        initWebView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showLoading) {

    }


    private static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("news.example") || host.endsWith(".news.example")
                || host.equals("partner.example") || host.endsWith(".partner.example");
    }

    /**
     * True when at least one activity can handle the intent as a default action; used before
     * starting a browser so startActivity does not fail.
     */
    public boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfo =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 用于检查的WebView数据库文件名
     */
    public static final String[] webViewDatabaseNames = {
            "webview.db",
            "webviewCache.db",
            "webviewCookiesChromium.db",
            "webviewCookiesChromiumPrivate.db",
    };

    /**
     * 检查本地WebView相关数据库能否正常打开
     */
    private boolean hasWebViewDatabases(Context context) {
        // Each listed database whose "local_" file exists is opened by its plain name, and any
        // failure gives false. If none of the files exists, a throwaway "dumyDb" is opened instead
        // as a probe, and it is deleted if the open fails. Errors from the delete are ignored.
        boolean hasAllWebViewDatabases = true;
        boolean hasDatabaseInLocal = false;
        String path = context.getFilesDir().getParentFile().getPath() + "/databases/local_";
        for (String name : webViewDatabaseNames) {
            if (new File(path + name).exists()) {
                hasDatabaseInLocal = true;
                if (!canOpenDatabase(context, name)) {
                    hasAllWebViewDatabases = false;
                }
            }
        }
        if (!hasDatabaseInLocal) {
            hasAllWebViewDatabases = canOpenDatabase(context, "dumyDb");
            if (!hasAllWebViewDatabases) {
                try {
                    context.deleteDatabase("dumyDb");
                } catch (Throwable e) {
                }
            }
        }
        return hasAllWebViewDatabases;
    }

    /**
     * 检测数据库是否可以打开
     */
    private static boolean canOpenDatabase(Context context, String dbName) {
        // Any failure while opening, or while reading the version (which forces a real read),
        // gives false. An empty name or null context is also false. The handle is closed in every
        // case, and errors from close are ignored.
        boolean canOpen = true;
        SQLiteDatabase database = null;
        if (TextUtils.isEmpty(dbName) || context == null) {
            canOpen = false;
        } else {
            try {
                database = context.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
                database.getVersion();
            } catch (Throwable e) {
                canOpen = false;
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                }
            }
        }
        return canOpen;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks WebView history, popping urlHistory in step. With no history left
            // it leaves the screen, going to MainActivity first when startFlag is "1".
            if (webView.canGoBack()) {
                urlHistory.pop();
                webView.goBack();
                return true;
            } else {
                if (!TextUtils.isEmpty(startFlag) && startFlag.equals("1")) {
                    startActivity(new Intent(this, MainActivity.class));
                    this.finish();
                } else {
                    this.finish();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                // The title-bar back button follows the same rules as the hardware back key.
                if (webView.canGoBack()) {
                    urlHistory.pop();
                    webView.goBack();
                } else {
                    if (!TextUtils.isEmpty(startFlag) && startFlag.equals("1")) {
                        startActivity(new Intent(this, MainActivity.class));
                        this.finish();
                    } else {
                        this.finish();
                    }
                }
                break;

            case R.id.title_right:
                // Shares the top of urlHistory with the uid and inside values reset to 0. For
                // example, "...?uid=42&inside=1" becomes "...?uid=0&inside=0". An empty stack top
                // shows an error toast instead.
                String shareUrl = urlHistory.peek();
                if (!TextUtils.isEmpty(shareUrl)) {
                    if (shareUrl.contains("uid")) {
                        String shareUid = Uri.parse(shareUrl).getQueryParameter("uid");
                        if (!TextUtils.isEmpty(shareUid)) {
                            // String.replace changes every occurrence of "uid=<value>", which also
                            // covers any longer parameter name ending in "uid" that has the same
                            // value.
                            shareUrl = shareUrl.replace("uid=" + shareUid, "uid=" + 0);
                        }
                    }

                    if (shareUrl.contains("inside")) {
                        String inside = Uri.parse(shareUrl).getQueryParameter("inside");
                        if (!TextUtils.isEmpty(inside)) {
                            shareUrl = shareUrl.replace("inside=" + inside, "inside=" + 0);
                        }
                    }

                    if (TextUtils.isEmpty(pageTitle)) pageTitle = "实况分享";
                    ShareDialog dialog = new ShareDialog(context, shareHandler);
                    dialog.setImageUrl("");
                    dialog.setTitle(pageTitle);
                    dialog.setLink(shareUrl);
                    dialog.show();
                } else {
                    ToastUtil.show("你分享的地址不存在");
                }
                break;
        }

    }

    /**
     * Static nested class, so it holds only the Context passed in and not the activity itself.
     */
    private static class ShareHandler extends Handler {
        private Context context;

        ShareHandler(Context context) {
            Looper.getMainLooper();
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // What 1 means success, with msg.obj holding the share platform name compared against
            // each platform's NAME; what 2 means failure. Other codes are ignored.
            if (msg.what == 1) {
                Logger.debug("WebProgressActivity", "handleMessage: " + "分享成功");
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

    /**
     * Builds the intent whose extras initWebView reads: the URL to open, the start flag ("1"
     * returns to MainActivity on exit) and an optional initial title.
     */
    public static void launch(Context context, String url, String startFlag, String pageTitle) {
        Intent intent = new Intent(context, WebProgressActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bundle_start_activity", startFlag);
        intent.putExtra("title", pageTitle);
        context.startActivity(intent);
    }
}
