/*
 * Shows a web page for a URL passed in the launching intent, with a share button and back handling
 * that steps through page history before leaving. onCreate first checks whether the app's SQLite
 * databases can be opened; if they cannot, it hands any URL already set to an external browser and
 * finishes. initViews adds the user id, an inside flag and the device id to URLs on the app's own
 * hosts, records the URL in urlHistory, then configures and loads the WebView. Sharing takes the
 * top of urlHistory, blanks those added parameters and opens a ShareDialog, whose outcome arrives
 * at MessageHandler as a toast.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.FileUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.StringStack;
import com.dradevia.wknews.util.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class WebEventActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Names checked by checkDatabases; each is looked for under the app's databases directory with
     * a local_ prefix.
     */
    public static final String[] DATABASE_FILES = {"webview.db", "webviewCache.db",
            "webviewCookiesChromium.db", "webviewCookiesChromiumPrivate.db"};
    TextView titleView;
    ProgressBar progressBar;
    private WebView webView;
    private String url;
    private MessageHandler messageHandler;
    /**
     * Pending file-chooser callback; onActivityResult answers it once for request code 1 and then
     * clears it. Its raw type lets it take either a single Uri or a Uri array.
     */
    ValueCallback filePathCallback;
    /**
     * Shown as the share dialog's title; an empty value is replaced with a default title when
     * sharing.
     */
    String shareTitle = "";
    /**
     * Taken from the bundle_start_activity extra; the value 1 makes leaving the page open
     * MainActivity.
     */
    private String startSource = "0";
    /**
     * Mirrors WebView navigation: initViews pushes the start URL, each back step pops one entry,
     * and the share button shares whatever is on top.
     */
    StringStack urlHistory = new StringStack();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If database access fails, the page is not shown at all: an external viewer gets the URL
        // when one is set and a handler exists, and then the activity finishes.
        if (!checkDatabases(this)) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Checked first because startActivity throws when no activity matches the intent.
                if (isIntentResolvable(this, intent)) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未检测到浏览器", Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            //修改标题
            final TextView textView = (TextView) findViewById(R.id.title_text);
            textView.setText("详情");
            messageHandler = new MessageHandler(context);
        }
    }

    private void initViews() {
        // Only the first call reads the intent, so the extra parameters and the history entry are
        // added once even if the views are set up again.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
            if (isOwnHost(url)) {
                if (url.contains("?")) {
                    url += "&uid=" + UserInfoPrefs.getUserInfo(context).getUid() + "&inside=1&deviceid=" + AppUtils.getDeviceId(context);
                } else {
                    url += "?uid=" + UserInfoPrefs.getUserInfo(context).getUid() + "&inside=1&deviceid=" + AppUtils.getDeviceId(context);
                }
            }
            urlHistory.push(url);
            Logger.debug("WebEventActivity", "广告: " + url);
        }
        // Read on every call, so a missing extra sets startSource to null, which the back handling
        // treats like any value other than 1.
        startSource = getIntent().getStringExtra("bundle_start_activity");
        titleView = (TextView) findViewById(R.id.title_middle);
        webView = (WebView) findViewById(R.id.simple_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        findViewById(R.id.title_left_layout).setOnClickListener(this);
        ImageView shareButton = (ImageView) findViewById(R.id.title_right);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, HTTPS pages may not load HTTP sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The bar is built in code, hidden, set to 5 of 100, and inserted into the WebView's
        // parent, but only if that parent exists.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.demo_progress_bar_states));
        progressBar.setProgress(5);
        progressBar.setVisibility(View.GONE);
        // Full width, 6 pixels tall, placed above simple_webview.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6);
        params.addRule(RelativeLayout.ABOVE, R.id.simple_webview);
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).addView(progressBar, params);
        }
        webView.setWebViewClient(new WebEventViewClient(this));
        webView.setWebChromeClient(new WebEventChromeClient(this));
        // The clients are set before loadUrl so they see the first page load.
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the WebView pauses and resumes its extra processing along with the
        // activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is handled, and only while a callback is pending. Each branch
        // answers the callback exactly once and then clears it, with null standing for a cancelled
        // or unusable pick.
        if (requestCode == 1 && filePathCallback != null) {
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            } else {
                Logger.info("WebEventActivity", "onActivityResult" + result.toString());
                // The returned content Uri is resolved to a filesystem path and then turned back
                // into a file Uri.
                String filePath = FileUtils.getPath(this, result);
                if (TextUtils.isEmpty(filePath)) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                } else {
                    File file = new File(filePath);
                    Uri uri = Uri.fromFile(file);
                    Logger.info("UPFILE", "onActivityResult after parser uri:" + uri.toString());
                    // From Lollipop on the callback takes a Uri array; before that it takes a
                    // single Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        filePathCallback.onReceiveValue(uri);
                    }
                    filePathCallback = null;
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; pending handler messages are then
        // dropped, so no share toast is shown for a finished activity.
        webView.destroy();
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_progress;
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showDialog) {

    }

    private static boolean isOwnHost(String url) {
        // Example: news.app-server.example and APP-SERVER.example match, while
        // otherapp-server.example does not, because a subdomain must end with a dot followed by
        // the base name. A URL with no host returns false.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("app-server.example") || host.endsWith(".app-server.example")
                || host.equals("partner-site.example") || host.endsWith(".partner-site.example");
    }

    public boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept implicit intents with
        // CATEGORY_DEFAULT, which are the ones startActivity could launch.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }

    private boolean checkDatabases(Context context) {
        // exist records whether any local_ file was found; success becomes false as soon as any
        // checked database fails to open.
        boolean exist = false;
        boolean success = true;
        for (String dbFile : DATABASE_FILES) {
            File dbPath = new File(context.getFilesDir().getParentFile().getPath()
                    + "/databases/local_" + dbFile);
            if (dbPath.exists()) {
                exist = true;
                if (!canOpenDatabase(context, dbFile)) {
                    success = false;
                }
            }
        }
        // When none of the files exist, a throwaway dumyDb is opened instead, and it is deleted
        // only if opening it failed.
        if (!exist) {
            success = canOpenDatabase(context, "dumyDb");
            if (!success) {
                try {
                    context.deleteDatabase("dumyDb");
                } catch (Throwable ex) {
                }
            }
        }
        return success;
    }

    private static boolean canOpenDatabase(Context context, String dbFile) {
        SQLiteDatabase db = null;
        boolean success = true;
        try {
            // An empty name or a null context counts as failure without touching the disk.
            if (TextUtils.isEmpty(dbFile) || context == null) {
                success = false;
            } else {
                db = context.openOrCreateDatabase(dbFile, Context.MODE_PRIVATE, null);
                // getVersion runs a query against the file, so a database that opens but cannot be
                // read also fails here; any Throwable is caught.
                db.getVersion();
            }
        } catch (Throwable ex) {
            success = false;
        }

        // The handle is closed whether or not the check succeeded, and errors from close are
        // ignored.
        if (db != null) {
            try {
                db.close();
            } catch (Exception ex2) {
            }
        }
        return success;
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back step pops urlHistory along with the WebView, so the share URL follows the
            // visible page; returning true consumes the key.
            if (webView.canGoBack()) {
                urlHistory.pop();
                webView.goBack();
                return true;
            } else if (!TextUtils.isEmpty(startSource) && startSource.equals("1")) {
                startActivity(new Intent(WebEventActivity.this, MainActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Shares the top of urlHistory with the added parameters neutralised. Example:
                // ...?id=3&uid=42&inside=1&deviceid=abc is shared as
                // ...?id=3&uid=0&inside=0&deviceid=.
                String shareUrl = urlHistory.peek();
                if (!TextUtils.isEmpty(shareUrl)) {
                    if (shareUrl.contains("uid")) {
                        Uri uri = Uri.parse(shareUrl);
                        String uid = uri.getQueryParameter("uid");
                        if (!TextUtils.isEmpty(uid)) {
                            shareUrl = shareUrl.replace("uid=" + uid, "uid=0");
                        }
                    }
                    if (shareUrl.contains("inside")) {
                        Uri uri = Uri.parse(shareUrl);
                        String inside = uri.getQueryParameter("inside");
                        if (!TextUtils.isEmpty(inside)) {
                            shareUrl = shareUrl.replace("inside=" + inside, "inside=0");
                        }
                    }
                    if (shareUrl.contains("deviceid")) {
                        Uri uri = Uri.parse(shareUrl);
                        String deviceId = uri.getQueryParameter("deviceid");
                        if (!TextUtils.isEmpty(deviceId)) {
                            shareUrl = shareUrl.replace("deviceid=" + deviceId, "deviceid=");
                        }
                    }
                    // A fixed title is used while shareTitle is still empty.
                    if (TextUtils.isEmpty(shareTitle)) {
                        shareTitle = "实况分享";
                    }
                    // The dialog gets messageHandler, whose handleMessage shows the success or
                    // failure toast.
                    ShareDialog dialog = new ShareDialog(context, messageHandler);
                    dialog.setImageUrl("");
                    dialog.setTitle(shareTitle);
                    dialog.setLink(shareUrl);
                    dialog.show();
                } else {
                    ToastUtil.show("你分享的地址不存在");
                }
                break;
            case R.id.title_left_layout:
                // Same back logic as onKeyDown, applied to the title bar's back area.
                if (this.webView.canGoBack()) {
                    urlHistory.pop();
                    this.webView.goBack();
                } else if (!TextUtils.isEmpty(startSource) && startSource.equals("1")) {
                    startActivity(new Intent(WebEventActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for callers: source becomes startSource, so passing 1 makes leaving from the
     * first page open MainActivity.
     */
    public static void startWithUrl(Context context, String url, String source) {
        Intent intent = new Intent(context, WebEventActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bundle_start_activity", source);
        context.startActivity(intent);
    }

    /**
     * Turns share results into toasts: what 1 means success and carries the platform name in
     * msg.obj, and what 2 means failure.
     */
    private static class MessageHandler extends Handler {
        private Context context;

        MessageHandler(Context context) {
            Looper.getMainLooper();
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Logger.debug("WebEventActivity", "handleMessage: 分享成功");
                // For what 1, msg.obj must be non-null; platform names other than the four listed
                // get no toast.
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
