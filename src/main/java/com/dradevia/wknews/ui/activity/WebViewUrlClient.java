/*
 * Keeps links that pass through shouldOverrideUrlLoading inside WebViewUrlActivity's own WebView.
 * It also drives the progress bar: shown when a page starts, and hidden when a page finishes or an
 * error is reported.
 */
package com.dradevia.wknews.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevia.wknews.util.Logger;

class WebViewUrlClient extends WebViewClient {
    final WebViewUrlActivity activity;

     WebViewUrlClient(WebViewUrlActivity webViewUrlActivity) {
        this.activity = webViewUrlActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("WebViewUrlActivity", "url--->" + url);
        // Loading the URL here and returning true tells the WebView the navigation is handled, so
        // it stays in this WebView instead of going to another app.
        activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This runs after every finished page, including pages reached through clicked links.
        super.onPageFinished(view, url);
        // Passes the page's description meta content to the HTMLOUT JavaScript interface
        activity.webView.loadUrl("javascript:window.HTMLOUT.getDescription(document.getElementById('description').content);");
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // An error also hides the progress bar, so it doesn't stay visible after a failed load.
        activity.progressBar.setVisibility(View.GONE);
    }
}
