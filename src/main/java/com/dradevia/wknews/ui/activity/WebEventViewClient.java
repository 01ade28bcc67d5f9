/*
 * Routes link clicks inside the event web page and reflects page load state in the activity. tel:
 * links open the dialer, behind a CALL_PHONE permission check on API 23 and above. Links starting
 * with cqtnews open a topic detail and other cqt links open a new event web screen. Every other
 * link is pushed onto the activity's URL history and loaded in place. Page start, finish and error
 * toggle the progress bar, and finish also updates the title from the page.
 */
package com.dradevia.wknews.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevia.wknews.ui.listener.PermissionCallback;
import com.dradevia.wknews.util.Logger;

class WebEventViewClient extends WebViewClient {

    final WebEventActivity activity;

    WebEventViewClient(WebEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Prefix checks run in order, so cqtnews must be tested before the broader cqt prefix, or
        // topic links would be sent to the event screen.
        if (url.startsWith("tel:")) {
            // 拨打电话
            final String phone = url.substring("tel:".length());
            Logger.error("WebEventActivity", "电话号码：" + phone);
            if (Build.VERSION.SDK_INT >= 23) {
                // 进行权限的申请
                String[] perms = new String[]{Manifest.permission.CALL_PHONE};
                PermissionCallback callback = new WebEventPermissionCallback(this, phone);
                BaseFragmentActivity.checkPermissions(perms, callback);
            } else {
                // 直接拨打电话
                dialPhone(phone);
            }
        } else if (url.startsWith("cqtnews")) {
            // 跳转到话题详情页面
            openTopicDetail(url);
        } else if (url.startsWith("cqt")) {
            // 跳转到WebEventActivity，加载要跳转的url
            final String eventUrl = url.substring("cqt".length());
            // The prefix is stripped and the rest is used as the URL, e.g. "cqtABC" yields "ABC";
            // the title argument is passed empty.
            WebEventActivity.startWithUrl(activity, eventUrl, "");
        } else {
            activity.urlHistory.push(url);
            view.loadUrl(url);
        }
        // Always returns true, so WebView never follows a link by itself; only the last branch
        // loads a URL, and it does so explicitly.
        return true;
    }

    private void openTopicDetail(String url) {
        // The id is everything after the first '='; for "cqtnews?id=42" that is "42". With no '=',
        // indexOf gives -1, the substring starts at 0 and the whole URL is passed.
        int position = url.indexOf("=");
        String newsId = url.substring(position + 1, url.length());
        TopicDetailActivity.launch(activity.context, newsId);
    }

    final void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        // A non-empty page title replaces shareTitle; otherwise the earlier shareTitle is kept
        // and, if it is non-empty, is still shown in the title view.
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)) {
            activity.shareTitle = title;
        }
        if (!TextUtils.isEmpty(activity.shareTitle)) {
            activity.titleView.setText(activity.shareTitle);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On an error only the progress bar is hidden; the title and URL history are left
        // unchanged.
        activity.progressBar.setVisibility(View.GONE);
    }
}
