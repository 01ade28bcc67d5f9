/*
 * Keeps in-page browsing inside the activity's WebView and keeps its controls in step. Each page
 * start hides the error tip and swaps the back and forward button images by whether history allows
 * that direction. Main-frame load errors show the tip.
 */
package com.dradevia.wknews.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevia.wknews.R;

class SearchMoreWebViewClient extends WebViewClient {
    final SearchMoreActivity activity;

    SearchMoreWebViewClient(SearchMoreActivity searchMoreActivity) {
        this.activity = searchMoreActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.errorTip.setVisibility(View.GONE);
        // History is checked at page start, so the button images reflect navigation as soon as a
        // new load begins.
        if (this.activity.webView.canGoBack()) {
            this.activity.backButton.setBackgroundResource(R.mipmap.ic_backed_selected);
        } else {
            this.activity.backButton.setBackgroundResource(R.mipmap.ic_backed_unselected);
        }

        if (this.activity.webView.canGoForward()) {
            this.activity.forwardButton.setBackgroundResource(R.mipmap.ic_forward_selected);
        } else {
            this.activity.forwardButton.setBackgroundResource(R.mipmap.ic_forward_unselected);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // The tip is hidden again when the next page starts loading.
        if (webResourceRequest.isForMainFrame()) {
            this.activity.errorTip.setVisibility(View.VISIBLE);
        }
    }
}
