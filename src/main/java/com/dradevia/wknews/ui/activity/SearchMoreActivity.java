/*
 * Shows web search results for a query passed in the "paramer" extra, inside a WebView. The title
 * bar closes the screen, and bottom buttons go back, forward or refresh. onCreate uses views bound
 * in initView right after super.onCreate, so the base class must run initView during its onCreate.
 * The errorTip, progressBar and navigation button fields are package-visible for the page and
 * chrome client classes built with this activity.
 */
package com.dradevia.wknews.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevia.wknews.R;

public class SearchMoreActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances. Each onCreate overwrites it with the app name.
     */
    private static String title;
    WebView webView;
    TextView errorTip;
    private TextView titleText;
    ProgressBar progressBar;
    ImageButton forwardButton;
    ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebSettings settings = webView.getSettings();
        title = context.getResources().getString(R.string.app_name);

        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The extra is the query text, not a URL. Uri.encode percent-encodes it, so "a b&c"
        // becomes "a%20b%26c" and cannot break the query string.
        String url = getIntent().getStringExtra("paramer");

        titleText.setText(title);

        // Page events go to SearchMoreWebViewClient and progress events to SearchMoreChromeClient,
        // both given this activity.
        webView.setWebViewClient(new SearchMoreWebViewClient(this));
        webView.setWebChromeClient(new SearchMoreChromeClient(this));
        webView.loadUrl("https://www.baidu.com/s?wd=" + Uri.encode(url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_more;
    }

    @Override
    protected void initView() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        webView = (WebView) findViewById(R.id.asm_webview);
        errorTip = (TextView) findViewById(R.id.asm_webview_error_tip);
        titleText = (TextView) findViewById(R.id.title_middle);
        forwardButton = (ImageButton) findViewById(R.id.asm_bottom_forward);
        backButton = (ImageButton) findViewById(R.id.asm_bottom_back);
        ImageButton refreshButton = (ImageButton) findViewById(R.id.asm_bottom_refresh);
        progressBar = (ProgressBar) findViewById(R.id.asm_progress_bar);
        backLayout.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData(boolean isProgress) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:   // 回退
                finish();
                break;
            case R.id.asm_bottom_forward:  // 前进
                // Guarded so a tap with no forward history does nothing.
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case R.id.asm_bottom_back: // 后退
                // Guarded the same way: with no back history the tap is ignored, and closing is
                // left to the title bar.
                if (webView.canGoBack())
                    webView.goBack();
                break;
            case R.id.asm_bottom_refresh:  // 刷新
                webView.reload();
                break;
            default:
                break;
        }
    }
}
