/*
 * Mirrors WebView load progress onto the activity's progress bar, showing and updating it below
 * 100 and hiding it once loading reaches 100.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SearchMoreChromeClient extends WebChromeClient {
    final SearchMoreActivity activity;

    SearchMoreChromeClient(SearchMoreActivity searchMoreActivity) {
        this.activity = searchMoreActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.progressBar.setProgress(newProgress);
        } else if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
