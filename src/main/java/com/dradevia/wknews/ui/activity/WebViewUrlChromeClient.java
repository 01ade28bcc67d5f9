/*
 * Passes the WebView's loading progress and page title on to WebViewUrlActivity's progress bar and
 * title view.
 */
package com.dradevia.wknews.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewUrlChromeClient extends WebChromeClient {
    final WebViewUrlActivity activity;

    WebViewUrlChromeClient(WebViewUrlActivity webViewUrlActivity) {
        this.activity = webViewUrlActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress below 5 is skipped, so the bar keeps its last value until loading reaches 5.
        if (newProgress >= 5) {
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title is also stored as the share text before being shown as the title.
        activity.shareContent = title;
        activity.titleView.setText(activity.shareContent);
    }
}
