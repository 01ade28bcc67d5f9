/*
 * Connects WebView progress and file-chooser events to the event web activity. Progress updates
 * drive the activity's progress bar. A file input in the page launches a system content picker
 * whose result comes back to the activity under request code 1. The activity's filePathCallback
 * field is the shared slot where the pending WebView callback waits until that result is
 * delivered.
 */
package com.dradevia.wknews.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradevia.wknews.util.Logger;

class WebEventChromeClient extends WebChromeClient {

    final WebEventActivity activity;

    WebEventChromeClient(WebEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Values below 5 are skipped, so the bar keeps its default starting level until loading
        // passes 5 percent.
        if (newProgress >= 5) {// 设置默认的进度
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A callback still pending from an earlier chooser is answered with null first, so that
        // request is closed before the new callback replaces it.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }

        Logger.debug("WebEventActivity", "file chooser params：" + fileChooserParams.toString());
        activity.filePathCallback = filePathCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            i.setType(fileChooserParams.getAcceptTypes()[0]);
        } else {
            i.setType("*/*");
        }
        activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        // Returning true tells WebView that the selection will be delivered later through
        // filePathCallback.
        return true;
    }
}
