/*
 * Feeds WebView loading progress into the news activity's progress bar and stores each received
 * page title as the activity's shareContent.
 */
package com.dradevia.wknews.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebNewsChromeClient extends WebChromeClient {

    final WebNewsActivity activity;

    WebNewsChromeClient(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress under 5 is ignored, so the bar keeps its default starting value until loading
        // passes that point.
        if (newProgress >= 5) {// 设置默认的进度
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.shareContent = title;
    }
}
