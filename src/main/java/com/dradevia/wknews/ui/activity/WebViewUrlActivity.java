/*
 * Shows any URL passed as the "url" extra by start, in a WebView with back and share buttons in
 * the title bar. onCreate wires the title buttons, then the share handler, then the WebView, which
 * loads the URL at once, and finally the progress bar, which needs the WebView's parent. The page
 * can send back a description through the HTMLOUT bridge, and the share dialog uses it with the
 * URL as the link. Back, from either the key or the title button, steps through web history before
 * finishing.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.util.Logger;

public class WebViewUrlActivity extends BaseFragmentActivity implements View.OnClickListener {

    WebView webView;
    ProgressBar progressBar;

    private ImageView backButton;
    private String url;
    /**
     * Set by the page through getDescription; it is null until then and is passed to the share
     * dialog as it stands.
     */
    private String description;
    private Handler handler;

    private ImageView shareButton;
    TextView titleView;

    /**
     * Used as the share title; it starts empty and this class never changes it.
     */
    String shareContent = "";


    private void initTitleViews() {
        backButton = (ImageView) findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.title_middle);
        shareButton = (ImageView) findViewById(R.id.title_right);
    }

    /**
     * These base-class hooks are left empty; all setup happens in onCreate.
     */
    @Override
    protected void initView() {}

    @Override
    protected void initData() {}

    @Override
    protected void requestData(boolean isShow) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        initTitleViews();
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.mipmap.ic_share);
        shareButton.setOnClickListener(this);


        initHandler();
        initWebView();
        initProgressBar();
    }


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewUrlActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_more;
    }

    /**
     * A hidden horizontal bar 6 pixels high, set to 5 of 100, inserted at index 0 of the WebView's
     * parent and placed above the WebView.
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
                RelativeLayout.LayoutParams.MATCH_PARENT, 6);
        lp.addRule(RelativeLayout.ABOVE, R.id.webview);
        ViewParent viewParent = webView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).addView(progressBar, 0, lp);
        }

    }

    private void initHandler() {
        // ShareDialog results are handled on the main looper by WebViewUrlShareHandler.
        handler = new Handler(getMainLooper(), new WebViewUrlShareHandler(this));
    }

    /**
     * Enables JavaScript, DOM storage and the HTMLOUT bridge, blocks mixed content from Lollipop
     * on, and uses text autosizing from KitKat on. The URL is loaded last, after both clients are
     * set, so they see the first load.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.simple_webview);
        webView.setHorizontalScrollBarEnabled(false);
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
        webView.addJavascriptInterface(new WebViewJsInterface(), "HTMLOUT");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebViewClient(new WebViewUrlClient(this));
        webView.setWebChromeClient(new WebViewUrlChromeClient(this));
        Logger.log("WebViewUrlActivity", "mUrl-----------> " + url);
        webView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Shares with no image, the description supplied by the page, and the URL the
                // activity was started with as the link.
                ShareDialog shareDialog = new ShareDialog(context, handler);
                shareDialog.setImageUrl("");
                shareDialog.setTitle(shareContent);
                shareDialog.setDescription(description);
                shareDialog.setLink(url);
                shareDialog.show();
                break;
            case R.id.title_left:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it steps back in web history when possible, otherwise
        // it finishes. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released when the activity is destroyed.
        if (webView != null) {
            webView.destroy();
        }
    }


    /**
     * getDescription is the only method exposed to the page; a null argument keeps the previous
     * description.
     */
    private class WebViewJsInterface {

        @JavascriptInterface
        public void getDescription(String description) {
            if (description != null) {
                WebViewUrlActivity.this.description = description;
            }
        }
    }


}
